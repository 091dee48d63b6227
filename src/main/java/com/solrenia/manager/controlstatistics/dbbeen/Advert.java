/*
 * A LitePal model for one advert event. Because it extends DataSupport, each non-static field maps
 * to a column of a table named after the class. Every value is held as a String, so callers must
 * format numbers such as latitude, longitude and times before setting them. Only ad_id can be read
 * back directly; the other fields have setters only and are written out when DataSupport saves the
 * row.
 */
package com.solrenia.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

public class Advert extends DataSupport {

	private String ctime;
	private String sp;
	private String network_state;
	private String visit_id;
	private String visit_start_time;
	private String latitude;
	private String longitude;
	/**
	 * MCC and MNC keep their upper-case names, and LitePal uses field names as column names, so
	 * renaming a field renames its column.
	 */
	private String MCC;
	private String MNC;
	private String isoCC;
	private String user_name;
	private String user_type;
	private String user_id;
	private String event_name;
	private String ad_id;
	private String ad_title;
	private String operate_time;
	private String state;
	private String advert_position;

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public void setNetwork_state(String network_state) {
		this.network_state = network_state;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	public void setVisit_start_time(String visit_start_time) {
		this.visit_start_time = visit_start_time;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMCC(String MCC) {
		this.MCC = MCC;
	}

	public void setMNC(String MNC) {
		this.MNC = MNC;
	}

	public void setIsoCC(String isoCC) {
		this.isoCC = isoCC;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	/**
	 * This is the only getter, so ad_id is the one value code outside the class can read from an
	 * instance.
	 */
	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public void setOperate_time(String operate_time) {
		this.operate_time = operate_time;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAdvert_position(String advert_position) {
		this.advert_position = advert_position;
	}

}
