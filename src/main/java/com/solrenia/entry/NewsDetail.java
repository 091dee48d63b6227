/*
 * Serializable detail of one news article: identity and category, titles and description, cover,
 * link and publish time, authors and source, counts, share data, body content, a Webview block, a
 * guest list, an image list, organisation id and logo, and a list of Media attachments. Only id,
 * category_id, type, title, cover, share_url and share_slogan can be changed after the object is
 * filled; every other field has only a getter.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String category_id;
	private String type;
	private String title;
	private String short_title;
	private String description;
	private String cover;
	private String news_link;
	private String news_datetime;
	/**
	 * The datetime and the timestamp are both kept as raw strings, and nothing here converts one
	 * into the other.
	 */
	private String news_timestamp;
	private String authors;
	private String copyfrom;
	/**
	 * The three counts are strings, so any arithmetic needs parsing first, and a null or
	 * non-numeric value makes Integer.parseInt throw.
	 */
	private String comment_count;
	private String likes_count;
	private String subscribe_count;
	private String share_url;
	private String share_logo;
	private String share_slogan;
	private String showtitle;
	private String introduction;
	private String content;
	/**
	 * Primitive boolean, so it reads false whenever no value was given.
	 */
	private boolean downLoad;
	private Webview web_view;
	private List<Guest> guestlist;
	private List<DetailImage> imgall;
	private String orgid;
	private String orglogo;
	/**
	 * Typed as ArrayList, and getMedias returns this same list object, so changes made through it
	 * show up in this detail.
	 */
	private ArrayList<Media> medias;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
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

	public String getShort_title() {
		return short_title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getNews_datetime() {
		return news_datetime;
	}

	public String getNews_timestamp() {
		return news_timestamp;
	}

	public String getAuthors() {
		return authors;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public String getSubscribe_count() {
		return subscribe_count;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public String getShare_slogan() {
		return share_slogan;
	}

	public void setShare_slogan(String share_slogan) {
		this.share_slogan = share_slogan;
	}

	public String getShowtitle() {
		return showtitle;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getContent() {
		return content;
	}

	public boolean isDownLoad() {
		return downLoad;
	}

	public Webview getWeb_view() {
		return web_view;
	}

	public List<Guest> getGuestlist() {
		return guestlist;
	}

	public List<DetailImage> getImgall() {
		return imgall;
	}

	public String getOrgid() {
		return orgid;
	}

	public String getOrglogo() {
		return orglogo;
	}

	public ArrayList<Media> getMedias() {
		return medias;
	}

}
