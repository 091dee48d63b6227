/*
 * Serializable question entry whose eight string fields, status and times included, are read
 * through getters only, so values come from deserialization.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Ask implements Serializable {

	/**
	 * A fixed version id lets serialized copies be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String errCode;
	private String updateTime;
	private String title;
	private String type;
	private String status;
	private String governmentName;
	private String questionTime;

	public String getCode() {
		return code;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getGovernmentName() {
		return governmentName;
	}

	public String getQuestionTime() {
		return questionTime;
	}

}
