/*
 * Holds per-category message counts (ask, help, subscription, comment) plus a separate total, and
 * can be stored through LitePal because it extends DataSupport. It is a plain holder: callers set
 * each count, and only getters and setters read or write them.
 */
package com.solrenia.entry;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * @ClassName: MessageData
 * @Description: 各类消息的数量
 *
 */
public class MessageData extends DataSupport implements Serializable{

	private static final long serialVersionUID = 5016822966122638630L;
	private int ask; 
	private int help;
	private int subscription; //关注
	private int comment; //评论
	/**
	 * Nothing in this class derives this total from the four counts above, so whoever fills the
	 * object must set it too.
	 */
	private int allCount;

	public int getAsk() {
		return ask;
	}

	public void setAsk(int ask) {
		this.ask = ask;
	}

	public int getHelp() {
		return help;
	}

	public void setHelp(int help) {
		this.help = help;
	}

	public int getSubscription() {
		return subscription;
	}

	public void setSubscription(int subscription) {
		this.subscription = subscription;
	}

	@Override
	public String toString() {
		// Lists the four category counts for logging; allCount is not included in the text.
		return "Message----"+
                "ask="+ask+"  ,"+
                "help=  "+help+"  ,"+
                "sub="+subscription+","+
                "comemnt="+comment
                ;
	}

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
