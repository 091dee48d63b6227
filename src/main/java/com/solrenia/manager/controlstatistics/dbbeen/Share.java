/*
 * A LitePal model for one share record: news id and title, share way, state and end time, all as
 * strings. The class has setters only, so its values are written through DataSupport persistence.
 */
package com.solrenia.manager.controlstatistics.dbbeen;

import org.litepal.crud.DataSupport;

public class Share extends DataSupport {

	// 一次分享 (StatisticUtils.setShareDb -> ControlDb.setShareDb); 分享结束时 ShareManager 按 endtime 更新 state

	private String news_id;
	private String news_title;
	private String share_way;
	private String state;
	private String endtime;

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public void setShare_way(String share_way) {
		this.share_way = share_way;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
