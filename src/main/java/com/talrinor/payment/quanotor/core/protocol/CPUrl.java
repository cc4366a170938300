package com.talrinor.payment.quanotor.core.protocol;

import com.talrinor.payment.quanotor.core.RunningContext;

/**
 * 协议URL定义<br>
 * Each URL is a base setting of RunningContext, read when the URL is built, followed by the
 * action's path; the bases end with "/". Protocols build their URLs when they register their
 * actions, so a changed base takes effect at the next registration (e.g. a reload).
 */
public class CPUrl {

	/** The inner counter: URL_COUNTER + action. */
	public static String counterUrl(String action) {
		return RunningContext.URL_COUNTER + action;
	}

	/** The counter as reached from an external order or app: URL_COUNTER_EXTERNAL + action. */
	public static String counterOpenUrl(String action) {
		return RunningContext.URL_COUNTER_EXTERNAL + action;
	}

	/** The payment code server: URL_COUNTER_PAY_CODE + action. */
	public static String baseUrl(String action) {
		return RunningContext.URL_COUNTER_PAY_CODE + action;
	}

	/** Visit control of external orders and accesses: URL_VISIT_CONTROL + action. */
	public static String getVisitControlUrl(String action) {
		return RunningContext.URL_VISIT_CONTROL + action;
	}

	/** SMS services: URL_SMS + action. */
	public static String smsUrl(String action) {
		return RunningContext.URL_SMS + action;
	}

	/** Real-name services: URL_REAL_NAME + action. */
	public static String realNameUrl(String action) {
		return RunningContext.URL_REAL_NAME + action;
	}

	/** H5 route judging: URL_H5_JUDGE + action. */
	public static String h5Judge(String action) {
		return RunningContext.URL_H5_JUDGE + action;
	}

	/** Face pay and its SMS: URL_FACE_PAY + action, e.g. "facePay/facepayOpen". */
	public static String facePayUrl(String action) {
		return RunningContext.URL_FACE_PAY + action;
	}
}
