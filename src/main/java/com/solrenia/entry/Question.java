/*
 * Models one question that a user has asked, as string fields for status, follow-up step, reminder
 * flag, follow flag, reply texts and share data. The STATUS_, STEP_, ISPRESSED and CONCERNED
 * constants are the string codes those fields are compared against. getLike_num is the one
 * accessor with logic: it merges the like count from the data with a count held locally by
 * DataCountsUtils and reports whichever is higher.
 */
package com.solrenia.entry;

import com.solrenia.manager.AskManager;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;

import java.io.Serializable;

/**
 * @ClassName: Question
 * @Description: 我的提问-数据内容 
 * 
 */
public class Question implements Serializable {

	private static final long serialVersionUID = -1186617809986177934L;
	
	/**
	 * Status codes for the status field, running from 0 (no mark) to 3 (formal reply).
	 */
	public static final String  STATUS_UNKNOW="0";  //状态未知 ，即没有此标记
	public static final String  STATUS_CHECKSUSCESS="1";  //审核成功
	public static final String  STATUS_COMMITGOV="2";     //提交政务
	public static final String  STATUS_REPLYED="3";  //正式回复
	
	/**
	 * Follow-up step codes for the step field: 1 and 2 are the first and second round, 0 means no
	 * follow-up and 3 means follow-up is over.
	 */
	public static final String STEP_FIRST = "1";
	public static final String STEP_SECOND = "2";
	public static final String STEP_NO = "0"; //没有追问
	public static final String STEP_OVER = "3"; //结束追问
	
	
	public static final String  ISNOTPRESSED="0";  //没催办
	public static final String  ISPRESSED="1";  //是催办
	
	
	
	public static final String  UNCONCERNED="0";  //不关注
	public static final String  CONCERNED="1";  //关注
	
	
	/**
	 * Many fields default to a single space rather than an empty string, so a check for emptiness
	 * will not treat an unset value as empty.
	 */
	private String returnCode = " ";// 1
	private String count = " ";// 全部提问数量 10
	private String updateTime = " ";// 1420017467
	private String status = " ";// 状态
	private String commentsNum = " ";// NO, 评论数
	private String ispress = " ";// NO, 是否催办
	private String type = " ";// NO, 回复类型
	private String id = " ";// 1420017467
	private String title = " ";//NO,
	private String questionTime = " ";// 1417164558
	private String governmentName = " ";// NO
	private String organization = " ";// NO
	private String governmentId = " ";// 1
	private String userName = " ";// 1
	private String reply = " ";// NO
	private String step = " ";// NO
	/**
	 * Unlike the fields above, this defaults to an empty string, and getLike_num depends on that
	 * empty case.
	 */
	private String like_num = "";//点赞数
	private String share_url = "";
	/**
	 * share_slogan and share_logo have no default and stay null until they are set.
	 */
	private String share_slogan;
	private String img_url = "";
	private String replyContent = "";//回复内容
	private String secReplyContent = "";//二次提问的回复内容
	private String isConcerned = ""; //是否关注
	private String news_link = ""; //详情页地址
	private String share_logo; //分享logo

	public String getShare_slogan() {
		return share_slogan;
	}

	public void setShare_slogan(String share_slogan) {
		this.share_slogan = share_slogan;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCommentsNum() {
		return commentsNum;
	}

	public void setCommentsNum(String commentsNum) {
		this.commentsNum = commentsNum;
	}

	public String getIspress() {
		return ispress;
	}

	public void setIspress(String ispress) {
		this.ispress = ispress;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(String questionTime) {
		this.questionTime = questionTime;
	}

	public String getGovernmentName() {
		return governmentName;
	}

	public void setGovernmentName(String governmentName) {
		this.governmentName = governmentName;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getGovernmentId() {
		return governmentId;
	}

	public void setGovernmentId(String governmentId) {
		this.governmentId = governmentId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getLike_num() {
		// Converts id through AskManager before the lookup, so the local count is keyed by the
		// converted id rather than the raw one.
		String tempId = AskManager.getInstance().formateQuestionId(id);
		int count = DataCountsUtils.getInstance().getLikeCount(tempId);
		// When like_num is non-empty it must hold a decimal integer, because Integer.valueOf
		// throws NumberFormatException otherwise. Example: like_num "5" with a local count of 7
		// returns "7", and with a local count of 3 returns "5".
		if(CheckUtils.isNoEmptyStr(like_num)){
			if(count > Integer.valueOf(like_num)){
				return count + "";
			}
		}else{
			// When CheckUtils.isNoEmptyStr rejects like_num, a non-zero local count such as 2
			// returns "2". A count of 0 falls through and returns like_num unchanged.
			if(count != 0){
				return count + "";
			}
		}
		return like_num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getSecReplyContent() {
		return secReplyContent;
	}

	public void setSecReplyContent(String secReplyContent) {
		this.secReplyContent = secReplyContent;
	}

	public String getIsConcerned() {
		return isConcerned;
	}

	public void setIsConcerned(String isConcerned) {
		this.isConcerned = isConcerned;
	}

	public String getNews_link() {
		return news_link;
	}

	public void setNews_link(String news_link) {
		this.news_link = news_link;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }
}
