/*
 * Collects the scheme name, the link kinds and the parameter key strings used to build or read
 * external links into the news client. The private fields mirror those keys one for one.
 */
package com.solrenia.entry;

/**
 * @ClassName: PDScheme
 * @Description: 跳转到外部的scheme
 * 
 */
public class PDScheme {
	//打开新闻客户端，协议名
	public static final String SCHEME = "peopledailymob";
	//list都打开第一条，content打开详情
	public static final String KIND_LIST = "list";
	public static final String KIND_CONTENT = "content";
	
	/**
	 * Each key constant below matches the name of one of the private fields, for example
	 * INSTITUTION_ID and institution_id.
	 */
	public static final String NEWS_LINK = "news_link";
	
	public static final String REDIRECT_ID = "redirect_id";
	public static final String IS_GOV_DETAIL = "isGovDetail";
	
	public static final String INSTITUTION_ID = "institution_id";
	public static final String TYPE = "type";
	public static final String INSTITUTION_NAME = "institution_name";
	public static final String INSTITUTION_URL = "institution_url";
	
	public static final String TITLE = "title";
	public static final String CATEGORY_ID = "categoryId";

	/**
	 * Declared as a boolean, although its key CATEGORY_ID is a plain string name.
	 */
	private boolean categoryId;
	private String institution_id;
	private String institution_name;
	private String institution_url;
	private boolean isGovDetail;
	private String news_link;
	private String redirect_id;
	private String title;
	private String type;
}
