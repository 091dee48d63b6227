/*
 * Pairs a result string with a UserCenterResponse; both can only be read here.
 */
package com.solrenia.manager.usercenter.entry;

public class UserCenterResult {

	private String result;
	private UserCenterResponse responseObj;

	public String getResult() {
		return result;
	}

	public UserCenterResponse getResponseObj() {
		return responseObj;
	}

}
