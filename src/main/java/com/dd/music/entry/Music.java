/*
 * Serializable record of one track, carried as the "current_music" extra of the service's
 * broadcasts and passed between the service and the manager. musicId is what identifies a track:
 * playByPosition compares ids to decide whether to resume, and positions are looked up by id. path
 * is used for playback when it names a downloaded file; otherwise url is used.
 */
package com.dd.music.entry;

import java.io.Serializable;

public class Music implements Serializable {

	/**
	 * A fixed value keeps the serialized form readable even if the computed default would change
	 * after the class is edited.
	 */
	private static final long serialVersionUID = 1L;

	private String musicId;
	private String musicName;
	private String url;
	private String path;
	private String newsId;
	private String newsTagId;
	private String newsType;
	private String newsLink;

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTagId() {
		return newsTagId;
	}

	public void setNewsTagId(String newsTagId) {
		this.newsTagId = newsTagId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getNewsLink() {
		return newsLink;
	}

	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}

}
