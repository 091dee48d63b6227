/*
 * Represents a followed department, in a form meant for the local database. Every constructor
 * fills the fields through createSubscription, which also sets is_del to ADD, stamps time with the
 * current epoch seconds and clears isOffLine. The flag isOffLine marks entries cached locally so
 * that they can be followed together later.
 */
package com.solrenia.entry;

import java.io.Serializable;

/**
 * @ClassName: Subscription
 * @Description: 数据库使用的关注部门
 * 
 */
public class Subscription implements Serializable {
    private static final long serialVersionUID = -6300111848999287352L;

    /**
     * String codes for is_del: "0" means followed and "1" means unfollowed.
     */
    public static final String  ADD = "0"; // 添加
	public static final String  DEL = "1"; // 删除


    /**
     * @Fields !!!!!!!!!!如果添加,修改实体,要记得修改方法createSubscription!!!!!!!!!!!!!!!
     */
    
    private String org_id;
    private String org_name;
    private String org_logo;
    private String org_wap_url;
    private String org_likes; // 关注人数
    private String is_del; // 删除标志默认为"0"，取消关注为"1"
    /**
     * Epoch seconds as a decimal string. For example, 12345678 ms divided by 1000 gives "12345".
     */
    private String time; // 时间戳
    private boolean isOffLine; // 是否离线；为了缓存到本地后统一进行关注，加上此标记；本地使用是无用的值；

    /**
     * The no-argument constructor leaves is_del empty rather than ADD, unlike the constructors
     * that go through createSubscription.
     */
    public Subscription() {
        org_id            = "";
        org_name          = "";
        org_logo          = "";
        org_wap_url       = "";
        org_likes         = "";
        is_del            = "";
        time            = String.valueOf(System.currentTimeMillis() / 1000);
        isOffLine = false;
    }

    // 通过Institution2获得数据库关注部门数据
    public Subscription(Institution2 ins) {
        // When ins is null nothing is assigned, so every string field, time included, stays null
        // and isOffLine is false.
        if (ins != null) {
            createSubscription(ins.getId(), ins.getName(), ins.getLogo(), ins.getWap_url(), ins.getLikes());
        }
    }

    // 用来获得数据库关注部门数据，logo不使用传入值
    public Subscription(String org_id, String org_name, String org_logo, String org_wap_url, String org_likes) {
    	// The org_logo argument is dropped and an empty string is stored instead.
    	createSubscription(org_id, org_name, "", org_wap_url, org_likes);
    }

    /**
     * Overwrites every field, so calling it on an existing entry also resets is_del to ADD,
     * refreshes time and clears isOffLine.
     */
    public void createSubscription(String org_id, String org_name, String org_logo, String org_wap_url, String org_likes){
        this.org_id            = org_id;
        this.org_name          = org_name;
        this.org_logo          = org_logo;
        this.org_wap_url       = org_wap_url;
        this.org_likes         = org_likes;
        this.is_del            = Subscription.ADD;
        this.time            = String.valueOf(System.currentTimeMillis() / 1000);
        this.isOffLine = false;
    }
    
    public boolean isOffLine() {
        return isOffLine;
    }

    public void setOffLine(boolean isOffLine) {
        this.isOffLine = isOffLine;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_logo() {
        return org_logo;
    }

    public void setOrg_logo(String org_logo) {
        this.org_logo = org_logo;
    }

    public String getOrg_wap_url() {
        return org_wap_url;
    }

    public void setOrg_wap_url(String org_wap_url) {
        this.org_wap_url = org_wap_url;
    }

    public String getOrg_likes() {
        return org_likes;
    }

    public void setOrg_likes(String org_likes) {
        this.org_likes = org_likes;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}
}
