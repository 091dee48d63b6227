/*
 * Models a push notification: a title, a body text and a nested NotifyCustomContent that carries
 * the routing data. getDemo builds a filled sample, logs its JSON form through the shared Gson
 * instance and returns it.
 */
package com.solrenia.entry;

import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.MLog;

import java.io.Serializable;

/**
 * @ClassName: NotificationEntry
 * @Description: 推送的消息实体类
 * 
 */
public class NotificationEntry implements Serializable {

	private static final long serialVersionUID = 5796635995569282798L;

	private String title; // 通知标题
	private String description; // 通知内容
	/**
	 * May be null on an entry built with the default constructor; getDemo is the only shown code
	 * that fills it.
	 */
	private NotifyCustomContent custom_content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public NotifyCustomContent getCustom_content() {
		return custom_content;
	}

	public void setCustom_content(NotifyCustomContent custom_content) {
		this.custom_content = custom_content;
	}

	@Override
	public String toString() {
		return "NotificationEntry [title=" + title + ", description="
				+ description + ", custom_content=" + custom_content + "]";
	}

	// 此类的演示数据
	public static NotificationEntry getDemo() {
		// Only nid and tagId are set on the nested content, so every other custom field in the
		// sample stays null.
		NotificationEntry en = new NotificationEntry();
		en.setDescription("描述");
		en.setTitle("标题");
		NotifyCustomContent contentEntry = new NotifyCustomContent();
		contentEntry.setNid("1111111");
		contentEntry.setTagId("88888");
		en.setCustom_content(contentEntry);
		// Serializes the whole sample, nested content included, with the Gson instance from
		// HttpParseUtils, so the log shows the JSON shape this class produces.
		MLog.i("getDemo="+HttpParseUtils.getGsonInstance().toJson(en));
		return en;
	}
}
