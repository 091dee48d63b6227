/*
 * Serializable article record that carries identity, titles, links, source, time, media, counter,
 * event, help, survey and nesting data for one item, plus the ACTIVITY_* groups of type strings.
 * Most values are strings, so any numeric or date use needs parsing; the status_* fields are ints,
 * and downLoadTime and pushTimeStamp are longs. Fields with setters can be changed after loading,
 * while those with getters only keep whatever value they were filled with.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupData implements Serializable {

	private static final long serialVersionUID = 1L;

	// 按文章类型打开的详情页 (DetailsDispatcher 用 StringUtils.contains 判断)
	public static final String[] ACTIVITY_NORMAL = { "normal", "news", "audio", "video", "government" };
	/**
	 * No string appears in two of these arrays, so an exact match on a type points to a single
	 * group.
	 */
	public static final String[] ACTIVITY_ASK = { "ask" };
	public static final String[] ACTIVITY_IMG = { "img" };
	/**
	 * live and interview share one group, as do collection and enroll below.
	 */
	public static final String[] ACTIVITY_LIVING = { "live", "interview" };
	public static final String[] ACTIVITY_COLLECTION = { "collection", "enroll" };
	public static final String[] ACTIVITY_ASK_TOPIC = { "asktopic" };
	public static final String[] ACTIVITY_RANK = { "rank" };
	public static final String[] ACTIVITY_VRVIDEO = { "vrvideo" };

	/**
	 * id and category_id both have setters, so a record built in code can be given an identity;
	 * column_id has only a getter.
	 */
	private String id;
	private String category_id;
	private String type;
	private String view_type;
	private String short_title;
	/**
	 * Three title variants are stored side by side; list_title has no setter, while short_title
	 * and show_title do.
	 */
	private String list_title;
	private String show_title;
	private String description;
	private String news_link;
	private String source_id;
	private String source_link;
	private String copyfrom;
	private String authors;
	private String categories;
	private String column_id;
	/**
	 * news_datetime and news_timestamp are two separate strings; neither setter updates the other,
	 * so a caller changing one must change both to keep them consistent.
	 */
	private String news_datetime;
	private String news_timestamp;
	/**
	 * image is a list of image strings, while img_count is a separate string with no setter; it is
	 * not derived from the list's size.
	 */
	private List<String> image;
	private String img_count;
	private String icon;
	private String tags;
	/**
	 * Counters are strings: to bump one, parse it, add, and write it back through its setter,
	 * which exists only for comment_count and likes_count.
	 */
	private String comment_count;
	private String likes_count;
	private String join_count;
	private String reply_count;
	private String subscribe_count;
	private String share_url;
	private String share_logo;
	private String audio_link;
	/**
	 * video_link_1 can only be read, unlike audio_link, which has a setter.
	 */
	private String video_link_1;
	private String medias_times;
	private String listen;
	/**
	 * Start and end times and dates are four independent strings with getters only; nothing here
	 * checks that start comes before end.
	 */
	private String start_time;
	private String end_time;
	private String start_date;
	private String end_date;
	private String show_time;
	private String show_joins;
	private String address;
	private String price;
	private String telephone;
	private String help_state;
	/**
	 * The status_* fields are ints, so they read 0 until filled; of the four, only status_help has
	 * a setter.
	 */
	private int status_help;
	private int status_ask;
	private int status_live;
	private int status_performance;
	private String survey_id;
	private String survey_endtime;
	/**
	 * survey_choice holds SurveyChoice entries alongside survey_id and survey_endtime; all three
	 * are read-only here.
	 */
	private List<SurveyChoice> survey_choice;
	private List<Button> buttons;
	/**
	 * items nests further GroupData of the same shape, so one record can hold a whole group of
	 * child records, each with its own items.
	 */
	private ArrayList<GroupData> items;
	/**
	 * downLoadTime and pushTimeStamp are longs, 0 until set through their setters; nothing here
	 * gives their unit.
	 */
	private long downLoadTime;
	private long pushTimeStamp;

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

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getList_title() {
		return list_title;
	}

	public String getShow_title() {
		return show_title;
	}

	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNews_link() {
		return news_link;
	}

	public void setNews_link(String news_link) {
		this.news_link = news_link;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getSource_link() {
		return source_link;
	}

	public void setSource_link(String source_link) {
		this.source_link = source_link;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getCategories() {
		return categories;
	}

	public String getColumn_id() {
		return column_id;
	}

	public String getNews_datetime() {
		return news_datetime;
	}

	public void setNews_datetime(String news_datetime) {
		this.news_datetime = news_datetime;
	}

	public String getNews_timestamp() {
		return news_timestamp;
	}

	public void setNews_timestamp(String news_timestamp) {
		this.news_timestamp = news_timestamp;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this record.
	 */
	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getImg_count() {
		return img_count;
	}

	public String getIcon() {
		return icon;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}

	public String getJoin_count() {
		return join_count;
	}

	public String getReply_count() {
		return reply_count;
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

	public void setShare_logo(String share_logo) {
		this.share_logo = share_logo;
	}

	public String getAudio_link() {
		return audio_link;
	}

	public void setAudio_link(String audio_link) {
		this.audio_link = audio_link;
	}

	public String getVideo_link_1() {
		return video_link_1;
	}

	public String getMedias_times() {
		return medias_times;
	}

	public void setMedias_times(String medias_times) {
		this.medias_times = medias_times;
	}

	public String getListen() {
		return listen;
	}

	public void setListen(String listen) {
		this.listen = listen;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getShow_time() {
		return show_time;
	}

	public String getShow_joins() {
		return show_joins;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getHelp_state() {
		return help_state;
	}

	public int getStatus_help() {
		return status_help;
	}

	public void setStatus_help(int status_help) {
		this.status_help = status_help;
	}

	public int getStatus_ask() {
		return status_ask;
	}

	public int getStatus_live() {
		return status_live;
	}

	public int getStatus_performance() {
		return status_performance;
	}

	public String getSurvey_id() {
		return survey_id;
	}

	public String getSurvey_endtime() {
		return survey_endtime;
	}

	public List<SurveyChoice> getSurvey_choice() {
		return survey_choice;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	/**
	 * Returns the stored ArrayList itself, not a copy; edits through it change this record's
	 * children.
	 */
	public ArrayList<GroupData> getItems() {
		return items;
	}

	public long getDownLoadTime() {
		return downLoadTime;
	}

	public void setDownLoadTime(long downLoadTime) {
		this.downLoadTime = downLoadTime;
	}

	public long getPushTimeStamp() {
		return pushTimeStamp;
	}

	public void setPushTimeStamp(long pushTimeStamp) {
		this.pushTimeStamp = pushTimeStamp;
	}

}
