/*
 * Mutable bag of thirteen string fields describing a question and the person behind it: ids,
 * title, content, domain, type, an upload file reference, mobile and real name, an is_unknown_user
 * flag, questionId and leader_name. Each field has a plain getter and setter with no checks, and
 * toString prints most of them.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AskEditForm implements Serializable {

    /**
     * Fields start null, unlike the entry classes that default to empty strings, so a getter can
     * return null until its setter runs.
     */
    private String gid;
    private String title;
    private String content;
    private String uid;
    private String domain;
    private String type;
    private String rmw_uid;
    private String uploadfile;
    private String mobile;
    private String userrealname;
    /**
     * A flag kept as a String; nothing here limits its values or converts it to a boolean.
     */
    private String is_unknown_user;
    private String questionId;
    private String leader_name;
    
    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRmw_uid() {
        return rmw_uid;
    }

    public void setRmw_uid(String rmw_uid) {
        this.rmw_uid = rmw_uid;
    }

    public String getUploadfile() {
        return uploadfile;
    }

    public void setUploadfile(String uploadfile) {
        this.uploadfile = uploadfile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserrealname() {
        return userrealname;
    }

    public void setUserrealname(String userrealname) {
        this.userrealname = userrealname;
    }

    public String getIs_unknown_user() {
        return is_unknown_user;
    }

    public void setIs_unknown_user(String is_unknown_user) {
        this.is_unknown_user = is_unknown_user;
    }

    /**
     * Prints ten fields in declaration order, from gid to userrealname. It leaves out
     * is_unknown_user, questionId and leader_name, and unset fields print as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "AskEditForm{" +
                "gid='" + gid + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", uid='" + uid + '\'' +
                ", domain='" + domain + '\'' +
                ", type='" + type + '\'' +
                ", rmw_uid='" + rmw_uid + '\'' +
                ", uploadfile='" + uploadfile + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userrealname='" + userrealname + '\'' +
                '}';
    }

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getLeader_name() {
		return leader_name;
	}

	public void setLeader_name(String leader_name) {
		this.leader_name = leader_name;
	}
}
