/*
 * One flat response shape holding every field the user-center calls return: identity and session,
 * contact and verification, profile entries as id/name pairs, alipay token data, and a region
 * list. It has only getters and nothing here assigns the fields. Fields that a given response does
 * not carry keep Java defaults: null for strings and the list, 0 for ints. Callers should
 * therefore check for those defaults rather than assume that every field is filled.
 */
package com.solrenia.manager.usercenter.entry;

import java.util.List;

public class UserCenterResponse {

	private String userId;
	private String userName;
	private String nickName;
	private String sessionId;
	private String thirdpartyId;
	private String avatar;
	private String email;
	private String authEmail;
	private String authPhone;
	private String errorMsg;
	/**
	 * gender is a numeric code, and genderName carries its display text separately.
	 */
	private int gender;
	private String genderName;
	private String birthday;
	/**
	 * Home region is an up/child id pair, and regionName holds its text. The job fields below use
	 * the same up/child pattern.
	 */
	private int homeRegionUpId;
	private int homeRegionChildId;
	private String regionName;
	private int jobUpId;
	private int jobChildId;
	private String jobName;
	/**
	 * Education and income levels are each an id plus a display name.
	 */
	private int educationLevelId;
	private String educationLevelName;
	private int incomeLevelId;
	private String incomeLevelName;
	/**
	 * The snake_case names match the alipay parameter keys that UserCenterHttpRequest sends.
	 * expires_in and auth_timestamp stay strings here.
	 */
	private String access_token;
	private String alipay_user_id;
	private String auth_timestamp;
	private String expires_in;
	/**
	 * This is null when a response has no region list.
	 */
	private List<Regions> regions;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getThirdpartyId() {
		return thirdpartyId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}

	public String getAuthEmail() {
		return authEmail;
	}

	public String getAuthPhone() {
		return authPhone;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getGender() {
		return gender;
	}

	public String getGenderName() {
		return genderName;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getHomeRegionUpId() {
		return homeRegionUpId;
	}

	public int getHomeRegionChildId() {
		return homeRegionChildId;
	}

	public String getRegionName() {
		return regionName;
	}

	public int getJobUpId() {
		return jobUpId;
	}

	public int getJobChildId() {
		return jobChildId;
	}

	public String getJobName() {
		return jobName;
	}

	public int getEducationLevelId() {
		return educationLevelId;
	}

	public String getEducationLevelName() {
		return educationLevelName;
	}

	public int getIncomeLevelId() {
		return incomeLevelId;
	}

	public String getIncomeLevelName() {
		return incomeLevelName;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getAlipay_user_id() {
		return alipay_user_id;
	}

	public String getAuth_timestamp() {
		return auth_timestamp;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public List<Regions> getRegions() {
		return regions;
	}

}
