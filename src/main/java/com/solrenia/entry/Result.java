/*
 * Serializable status block of a server response: error code and message, a more-data flag, a
 * response timestamp, and the live_status, envid, probability and limitnum values.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers treat 0 as success; addOrDelSubscription in HttpRequestUtils starts its follow-up
	 * sync only when it reads 0 here.
	 */
	private int errorCode;
	private String errorMsg;
	private boolean hasMoreData;
	private String responseTimestamp;
	private int live_status;
	private String envid;
	private int probability;
	private int limitnum;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public boolean isHasMoreData() {
		return hasMoreData;
	}

	public String getResponseTimestamp() {
		return responseTimestamp;
	}

	public int getLive_status() {
		return live_status;
	}

	public String getEnvid() {
		return envid;
	}

	public int getProbability() {
		return probability;
	}

	public int getLimitnum() {
		return limitnum;
	}

}
