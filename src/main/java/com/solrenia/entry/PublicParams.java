/*
 * Plain, non-serializable holder of a user name, user type, user id and a latitude and longitude
 * pair, all as settable strings.
 */
package com.solrenia.entry;

public class PublicParams {

	private String userName;
	private String userType;
	private String userId;
	/**
	 * Coordinates are strings, so whatever text is set is kept as it is and must be parsed before
	 * any numeric use.
	 */
	private String latitude;
	private String lontitude;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLontitude() {
		return lontitude;
	}

	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}

}
