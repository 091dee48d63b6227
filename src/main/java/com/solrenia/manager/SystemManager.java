/*
 * Holds process-wide app state, such as news refresh intervals, paper lists, flags and open detail
 * activities, and offers helpers that fetch data over the network. getInstance creates one
 * instance lazily under the class lock. Most fetch methods call BaseManager.getWebObj with a JSON
 * parser. The hot-app fetch posts directly and parses the "data" field with Gson. Static
 * preference helpers track the first install, and the cutomType predicates switch page features by
 * a page-type string.
 */
package com.solrenia.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.AskGovernment;
import com.solrenia.entry.HotApp;
import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperHistory;
import com.solrenia.entry.Recommend;
import com.solrenia.entry.SearchResult;
import com.solrenia.entry.Version;
import com.solrenia.http.HttpBot;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.parser.json.RecommendJsonParser;
import com.solrenia.manager.parser.json.SearchListJsonParser;
import com.solrenia.manager.parser.json.VersionJsonParser;
import com.solrenia.manager.usercenter.Utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class SystemManager extends BaseManager {

	/**
	 * The single instance, created by getInstance on its first call.
	 */
	private static SystemManager manager = null;
	// 新闻间隔
	private Map<String, Long> newsInterval = new HashMap<String, Long>();
	// 搜索间隔
	private long searchKeyWordInterval;
	private ArrayList<Paper> paperList;
	private ArrayList<PaperHistory> historyList;
	private AskGovernment forum;
	// app是否在运行
	private boolean isAppRunning;

	// http is success by url 根据url进行http数据请求成功
	private boolean isRefreshLocalByWeb = false;

	// define channel name
	public static String CHANNEL_NAME = "闻";

	// 已打开的详情页Activity
	private ArrayList<Activity> detailActivity = new ArrayList<Activity>();

	// 是否已经定位
	private boolean isGetLocate = false;
	public static final String USER_FIRST_INSTALL = "user_first_install";
	private boolean isValid = true;

	public synchronized static SystemManager getInstance() {
		if (manager == null)
			manager = new SystemManager();
		return manager;
	}

	public Map<String, Long> getNewsInterval() {
		return newsInterval;
	}

	public void setItemNewsInterval(String key, long interval) {
		newsInterval.put(key, interval);
	}

	public void setNewsInterval(Map<String, Long> newsInterval) {
		this.newsInterval = newsInterval;
	}

	public long getSearchKeyWordInterval() {
		return searchKeyWordInterval;
	}

	public void setSearchKeyWordInterval(long searchKeyWordInterval) {
		this.searchKeyWordInterval = searchKeyWordInterval;
	}

	public ArrayList<Paper> getPaperList() {
		return paperList;
	}

	public void setPaperList(ArrayList<Paper> paperList) {
		this.paperList = paperList;
	}

	public ArrayList<PaperHistory> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(ArrayList<PaperHistory> historyList) {
		this.historyList = historyList;
	}

	public AskGovernment getForum() {
		return forum;
	}

	public void setForum(AskGovernment forum) {
		this.forum = forum;
	}

	public boolean isAppRunning() {
		return isAppRunning;
	}

	public void setAppRunning(boolean isAppRunning) {
		this.isAppRunning = isAppRunning;
	}

	public boolean isRefreshLocalByWeb() {
		return isRefreshLocalByWeb;
	}

	public void setRefreshLocalByWeb(boolean isRefreshLocalByWeb) {
		this.isRefreshLocalByWeb = isRefreshLocalByWeb;
	}

	public boolean isGetLocate() {
		return isGetLocate;
	}

	public void setGetLocate(boolean isGetLocate) {
		this.isGetLocate = isGetLocate;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}


	/**
	 * Appends the activity. Once more than two are held, the one just before the newest is removed
	 * and finished. Example: [A,B] plus C gives size 3, so index 1 (B) is finished, leaving [A,C].
	 * The first entry stays, and exceptions from finish are ignored.
	 */
	public void addDetailActivity(Activity activity) {

		detailActivity.add(activity);
		int size = detailActivity.size();
		if (size > 2) {

			try {
				Activity activity2 = detailActivity.remove(size - 2);
				activity2.finish();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Drops the newest entry without finishing it; an empty list is left unchanged.
	 */
	public void removeDetailActivity() {

		try {
			int size = detailActivity.size();
			if (size > 0) {
				detailActivity.remove(size - 1);

			}

		} catch (Exception e) {

		}
	}


	/**
	 * Casts the result of getWebObj and rethrows any exception unchanged; the two fetch methods
	 * below follow the same pattern with their own parsers.
	 */
	public Version getVersionByWeb(final String url,
			final Map<String, String> map, final String logName)
			throws Exception {
		try {
			Version mNewsList = (Version) getWebObj(url, map, logName,
					new VersionJsonParser());
			return mNewsList;
		} catch (Exception e) {
			throw e;
		}
	}

	public Recommend getRecommendByWeb(final String url,
			final Map<String, String> map, final String logName)
			throws Exception {
		try {
			Recommend mNewsList = (Recommend) getWebObj(url, map, logName,
					new RecommendJsonParser());
			return mNewsList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Posts the params through HttpBot and reads the top-level JSON object. Its "data" field
	 * (optString gives "" when it is absent) is parsed into a HotApp list. The TypeToken keeps the
	 * list's generic type for Gson. A response whose top level is not an object fails the cast,
	 * and the exception propagates.
	 */
	public Recommend getHotRecommendByWeb(final String url,final Map<String, String> params)throws Exception{

		try {

			String result = HttpBot.getInstance().post(url, params);

			JSONTokener jsonParser = new JSONTokener(result);

			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String mString = jsonObject.optString("data");

			Type listType = new TypeToken<ArrayList<HotApp>>() {
			}.getType();
			ArrayList<HotApp> mNewsList = HttpParseUtils.getGsonInstance()
					.fromJson(mString, listType);
			Recommend recommend=new Recommend();
			recommend.setHotApp(mNewsList);
			return recommend;
		} catch (Exception e) {
			throw e;
		}
	}
	public SearchResult getSearchNewsByWeb(final String url,
			final Map<String, String> map, final String logName)
			throws Exception {
		try {
			SearchResult mNewsList = (SearchResult) getWebObj(url, map, logName,
					new SearchListJsonParser());
			return mNewsList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Stays true until setFirstInstall saves false under USER_FIRST_INSTALL.
	 */
	public static boolean isFirstInstall(Context mContext) {
		return PreferenceUtils.getBoolPreference(USER_FIRST_INSTALL, true,
				mContext);
	}

	public static void setFirstInstall(Context mContext) {
		PreferenceUtils.saveBoolPreference(USER_FIRST_INSTALL, false,
				mContext);

	}

	/**
	 * The result depends only on cutomType being "homenews"; isHomeNews and isShowNavigationCard
	 * use the same test.
	 */
	public boolean isShowSearchView(String allId,String cutomType){

		return "homenews".equals(cutomType);

	}

	public boolean isHomeNews(String allId,String cutomType){

		return "homenews".equals(cutomType);

	}

	public boolean isShowNavigationCard(String cutomType) {
		return "homenews".equals(cutomType);
	}
	/**
	 * True for both "homenews" and "homezixun"; isHideTopMessage is true only for "homezixun".
	 */
	public boolean isShowTopTitle(String cutomType){

		return "homenews".equals(cutomType)||"homezixun".equals(cutomType);

	}


	public boolean isHideTopMessage(String cutomType){

		return "homezixun".equals(cutomType);

	}

	public boolean isSecondNewslist(String cutomType){

		return "second_list".equals(cutomType);

	}
}
