/*
 * Serializable detail record for one question: string fields for id, status, title, type, counts
 * and sharing, plus four AskDetailReply parts. The comment and like getters do not simply return
 * their stored strings; each asks DataCountsUtils for the count held under question_id and returns
 * whichever of the two is larger. The other getters return the stored values unchanged.
 */
package com.solrenia.entry;

import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CheckUtils;

import java.io.Serializable;

public class AskDetailData implements Serializable {

    private static final long serialVersionUID = 1090979429222703717L;

    /**
     * Strings default to empty, which the count getters read as no stored value; question_id is
     * also the DataCountsUtils lookup key.
     */
    private String question_id = "";
    private String status = "";
    private String title = "";
    private String type = "";
    private String like_num = "";
    private String comment_num = "";
    private String follow_num = "";
    private String share_url = "";
    private String share_logo = "";
    private String share_slogan = "";
    /**
     * The reply parts start null and stay null until set.
     */
    private AskDetailReply question = null;
    private AskDetailReply answer = null;
    private AskDetailReply sec_question = null;
    private AskDetailReply sec_answer = null;

    public String getShare_slogan() {
		return share_slogan;
	}

	public void setShare_slogan(String share_slogan) {
		this.share_slogan = share_slogan;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public void setShare_logo(String share_logo) {
		this.share_logo = share_logo;
	}

	public AskDetailReply getSec_answer() {
        return sec_answer;
    }

    public void setSec_answer(AskDetailReply sec_answer) {
        this.sec_answer = sec_answer;
    }

    public AskDetailReply getSec_question() {
        return sec_question;
    }

    public void setSec_question(AskDetailReply sec_question) {
        this.sec_question = sec_question;
    }

    public AskDetailReply getAnswer() {
        return answer;
    }

    public void setAnswer(AskDetailReply answer) {
        this.answer = answer;
    }

    public AskDetailReply getQuestion() {
        return question;
    }

    public void setQuestion(AskDetailReply question) {
        this.question = question;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    /**
     * Example: stored "5" with a counted 7 gives "7"; stored "5" with 3 gives "5"; stored "" with
     * 2 gives "2"; stored "" with 0 returns the empty string itself.
     */
    public String getComment_num() {
    	int count = DataCountsUtils.getInstance().getCommentCount(question_id);
    	if(CheckUtils.isNoEmptyStr(comment_num)){
    		// A non-empty comment_num must be a decimal integer, because Integer.valueOf throws
    		// NumberFormatException otherwise.
    		if(count > Integer.valueOf(comment_num)){
    			return count+"";
    		}
    	}else{
    		if(count != 0){
    			return count + "";
    		}
    	}
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Follows the same larger-of-two rule as getComment_num, except that an empty stored value
     * with a zero count yields "0" rather than an empty string.
     */
    public String getLike_num() {
    	int count = DataCountsUtils.getInstance().getLikeCount(question_id);
    	if(CheckUtils.isNoEmptyStr(like_num)){
    		if(count > Integer.valueOf(like_num)){
    			return count+"";
    		}
    	}else{
    		if(count != 0){
    			return count + "";
    		}
    	}
        // Reached when the stored value is at least the count, or when it is empty and the count
        // is zero.
        return CheckUtils.isEmptyStr(like_num) ? "0" : like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
