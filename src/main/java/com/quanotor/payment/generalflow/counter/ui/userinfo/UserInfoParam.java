package com.quanotor.payment.generalflow.counter.ui.userinfo;

import com.quanotor.payment.generalflow.counter.entity.UserInfoResult;
import com.quanotor.payment.generalflow.counter.protocol.CPQueryUserInfoParam;

/**
 * What the user info page shows: a title, the server's user info and the query it answered.
 */
public class UserInfoParam {

	/** page title; null for the page's default */
	public final String title;
	public final UserInfoResult userInfo;
	public final CPQueryUserInfoParam queryParam;

	private UserInfoParam(String title, UserInfoResult userInfo, CPQueryUserInfoParam queryParam) {
		this.title = title;
		this.userInfo = userInfo;
		this.queryParam = queryParam;
	}

	public static UserInfoParam create(String title, UserInfoResult userInfo, CPQueryUserInfoParam queryParam) {
		return new UserInfoParam(title, userInfo, queryParam);
	}
}
