/*
 * Serializable container for four audio sections: an AudioLayouts, an AudioFocus and two
 * AudioGroup fields named news and hot. All four start null, and the class adds nothing beyond
 * plain getters and setters.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AudioData implements Serializable {

	private static final long serialVersionUID = -8219511386588995980L;

	private AudioLayouts layouts;
	private AudioFocus focus;
	private AudioGroup news;
	private AudioGroup hot;
	
	public AudioLayouts getLayouts() {
		return layouts;
	}

	public void setLayouts(AudioLayouts layouts) {
		this.layouts = layouts;
	}

	public AudioFocus getFocus() {
		return focus;
	}

	public void setFocus(AudioFocus focus) {
		this.focus = focus;
	}

	public AudioGroup getNews() {
		return news;
	}

	public void setNews(AudioGroup news) {
		this.news = news;
	}

	public AudioGroup getHot() {
		return hot;
	}

	public void setHot(AudioGroup hot) {
		this.hot = hot;
	}
}
