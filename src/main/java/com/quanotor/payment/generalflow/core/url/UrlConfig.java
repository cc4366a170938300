package com.quanotor.payment.generalflow.core.url;

/**
 * Server addresses of the general flow. Both are public so the host (or a test) can point them at
 * another server; each must end with "/", the action name is appended as is.
 */
public class UrlConfig {

	/**
	 * Real-name service, e.g. REAL_NAME_URL + "queryUserInfo".
	 */
	public static String REAL_NAME_URL = "https://paygate.example/generalflow/realname/";

	/**
	 * Counter service (bank card queries), e.g. COUNTER_URL + "queryBankCard".
	 */
	public static String COUNTER_URL = "https://paygate.example/generalflow/counter/";

	public static String realNameUrl(String action) {
		return REAL_NAME_URL + action;
	}

	public static String counterUrl(String action) {
		return COUNTER_URL + action;
	}
}
