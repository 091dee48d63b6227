package com.solrenia.manager.usercenter.entry;

import java.io.Serializable;

public class UserCenterResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private UserCenterResponse responseObj;

	public String getResult() {
		return result;
	}

	public UserCenterResponse getResponseObj() {
		return responseObj;
	}

}
