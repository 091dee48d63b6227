/*
 * Runs one of a fixed set of network requests on a background thread and hands the outcome back on
 * the UI thread. The integer tag given at construction selects the request. doInBackground
 * switches on that tag, reads the positional params in the order that case expects, calls
 * HttpRequestUtils and keeps what it returns. onPostExecute then passes the tag and that value to
 * the IBindData3 listener. Tags with no case, or whose case assigns nothing, deliver null.
 */
package com.solrenia.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.solrenia.base.App;
import com.solrenia.entry.CollectionItem;
import com.solrenia.entry.GovRecommendRequestResult;
import com.solrenia.entry.Institution;
import com.solrenia.entry.InstitutionAbout;
import com.solrenia.entry.InstitutionChild;
import com.solrenia.entry.InstitutionParent;
import com.solrenia.entry.LocalCity;
import com.solrenia.entry.MyComment;
import com.solrenia.entry.SearchRecommend;
import com.solrenia.entry.Subscription;
import com.solrenia.entry.Weather;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NetTask3 extends AsyncTask<Object, Integer, Object> {

	public static final String TAG = "tag";
	/**
	 * Both constructors overwrite this through createNetTask, so -1 is never the tag a task runs
	 * with.
	 */
	private int mTag = -1;
	private Context mContext;
	private App app;
	private HttpRequestUtils httpRequestUtils;
	/**
	 * Receives (mTag, result) after the request finishes; when null, the result is dropped.
	 */
	private IBindData3 mBindData;
	/**
	 * 1.获取地方机构
	 */
	public static final int TAG_GET_GOV_AREA = 1;
	/**
	 * 2.获取对应地方机构的部门
	 */
	public static final int TAG_GET_GOV_INSTITUTION = 2;
	/**
	 * 3.获取新闻/视频信息TAG
	 */
	public static final int TAG_GET_NEWS_DETAIL = 3;
	/**
	 * 4.获取关键字TAG
	 */
	public static final int TAG_GET_KEY_WORD = 4;
	/**
	 * 5.关键字模糊查询TAG
	 */
	public static final int TAG_GET_GOV_INSTITUTION_BY_KEY = 5;
	/**
	 * 8.提交投票结果
	 */
	public static final int TAG_SUBMIT_SUVERY = 8;
	/**
	 * 9.订阅
	 */
	public static final int TAG_SUBSCRIBE = 9;

	/**
	 * 11.同步订阅
	 */
	public static final int TAG_SUBSCRIPTION_SYN = 11;

	/**
	 * 13.获取系统机构
	 */
	public static final int TAG_GET_INSTITUTION_BY_SYSTEM = 13;
	/**
	 * 14.获取地方机构
	 */
	public static final int TAG_GET_INSTITUTION_BY_AREA = 14;
	/**
	 * 15.获取机构信息
	 */
	public static final int TAG_GET_INSTITUTION_ABOUT = 15;
	/**
	 * 16.获取机构子级
	 */
	public static final int TAG_GET_INSTITUTION_BY_SYSTEM_KEY = 16;
	/**
	 * 17.获取机构子级
	 */
	public static final int TAG_GET_INSTITUTION_BY_AREA_KEY = 17;
	/**
	 * 18.获取机构子级更多
	 */
	public static final int TAG_GET_INSTITUTION_MORE = 18;

	/**
	 * 19.添加收藏
	 */
	public static final int TAG_COLLECT_ADD = 19;

	/**
	 * 20.单个取消收藏
	 */
	public static final int TAG_COLLECT_CANCEL_SINGLE = 20;

	/**
	 * 21.批量取消收藏
	 */
	public static final int TAG_COLLECT_CANCEL_MUTI = 21;

	/**
	 * 22.批量同步收藏
	 */
	public static final int TAG_COLLECT_SYN = 22;

	/**
	 * 23.批量获取收藏
	 */
	public static final int TAG_COLLECT_GET = 23;

	/**
	 * 24.获取天气
	 */
	public static final int TAG_WEATHER = 24;

	/**
	 * 25.获取本地城市id
	 */
	public static final int TAG_LOCAL_CITY = 25;
	/**
	 * 26.获取我的评论
	 */
	public static final int TAG_GET_MY_COMMENT = 26;
	/**
	 * 27.删除我的评论
	 */
	public static final int TAG_DEL_MY_COMMENT = 27;

	/**
	 * 28.获取搜索提示
	 */
	public static final int TAG_GET_SEARCH_RECOMMEND = 28;

	/**
	 * 29.获取推荐机构
	 */
	public static final int TAG_GET_GOV_RECOMMEND_INSTITUTION = 29;

	/**
	 * params[0] is the article id and params[1] the article type; the listener gets the returned
	 * Result.
	 */
	public static final int TAG_SUPPORT = 31;

	/**
	 * doInBackground has no case for this tag, so a task built with it delivers null.
	 */
	public static final int TAG_SYN_MY_ASK_ATTENDTION = 32;

	public NetTask3(Context pContext, int pTag, IBindData3 pBindData) {
		super();
		createNetTask(pContext, pTag, pBindData);
	}

	/**
	 * Derives both context and listener from one object. A Fragment gives its getActivity(), which
	 * is null while it is detached; an Activity is its own context. Any object implementing
	 * IBindData3 also becomes the listener, so an Activity implementing it serves as both.
	 */
	public NetTask3(Object pObject, int pTag) {
		super();
		Context tempContext = null;
		IBindData3 tempBindData = null;
		if (pObject != null) {
			showFrom(pObject);
			if (pObject instanceof Fragment) {
				Fragment f = (Fragment) pObject;
				tempContext = f.getActivity();
			} else if (pObject instanceof Activity) {
				tempContext = (Context) pObject;
			}

			if (pObject instanceof IBindData3) {
				tempBindData = (IBindData3) pObject;
			}
		}

		// A non-Activity Context passed here matches neither branch, so mContext stays null.
		createNetTask(tempContext, pTag, tempBindData);
	}

	/**
	 * Each call builds a fresh HttpRequestUtils, so tasks never share request state.
	 */
	public void createNetTask(Context pContext, int pTag, IBindData3 pBindData) {
		mContext = pContext;
		mBindData = pBindData;
		mTag = pTag;
		app = App.getInstance();
		httpRequestUtils = new HttpRequestUtils();
		// From the Object constructor this logs a second time, now for the derived context.
		showFrom(pContext);
	}

	public void showFrom(Object pObject) {
		if (pObject != null) {
			MLog.s("网络请求页面::" + pObject.getClass().getName());
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		MLog.s("NetWorkTask=doInBackground=" + mTag);
		// Stays null for tags without a case, and for the survey case, which never assigns it.
		Object b = null;
		switch (mTag) {

		// params are articleId, choice and surveyId. Only the first two go to the server, as
		// "articleid" and "pollid"; surveyId goes only into the local record saved afterwards,
		// whatever the send returned.
		case TAG_SUBMIT_SUVERY: {
			HashMap<String, String> map = new HashMap<String, String>();
			String articleId = (String) params[0];
			String choice = (String) params[1];
			String surveyId = (String) params[2];
			map.put("articleid", articleId);
			map.put("pollid", choice);
			httpRequestUtils.sendSueryChoices(map);
			NewsDetailManager.getInstance().saveSuveryId(articleId, surveyId,
					choice);

		}
			break;
		case TAG_SUBSCRIBE: {
			Subscription item = (Subscription) params[0];
			b = httpRequestUtils.addOrDelSubscription(item);
		}
			break;
		case TAG_SUBSCRIPTION_SYN: {
			String flag = "";
			// params must hold at least one slot; a null entry falls back to the empty flag.
			if (params[0] != null) {
				flag = (String) params[0];
			}
			b = httpRequestUtils.synSubscription(null, flag);
		}
			break;
		case TAG_GET_GOV_INSTITUTION_BY_KEY: {
			String key = (String) params[0];
			ArrayList<Institution> tempList = httpRequestUtils
					.getSearchSubscribeList(key);
			b = tempList;
		}
			break;
		case TAG_GET_INSTITUTION_BY_SYSTEM: {
			InstitutionParent tempList = httpRequestUtils
					.getInstitutionParent(TAG_GET_INSTITUTION_BY_SYSTEM);
			b = tempList;
		}
			break;

		case TAG_GET_INSTITUTION_BY_AREA: {
			InstitutionParent tempList = httpRequestUtils
					.getInstitutionParent(TAG_GET_INSTITUTION_BY_AREA);
			b = tempList;
		}
			break;
		// params[0] is a map with "parentid" and "timestamp", and params[1] is the cache file
		// path. The fresh list is written to that path only when the server timestamp differs from
		// the sent one: sent "100" and got "100" skips the write, got "101" rewrites it. The
		// listener gets [parentid, list or null] so it can match the reply to its parent.
		case TAG_GET_INSTITUTION_BY_SYSTEM_KEY: {
			Map<String, String> paramsMap = (Map<String, String>) params[0];
			String pathChild = "" + params[1];
			String id = paramsMap.get("parentid");
			String timestampChild = paramsMap.get("timestamp");
			String url = "http://api.example:80/government/gettaglist";
			InstitutionChild tempList = httpRequestUtils.getInstitutionChild(url,
					paramsMap);
			if (tempList != null) {
				// The response must carry a result with a timestamp here, because equals is called
				// on it.
				String webtimestamp = tempList.getResult().getResponseTimestamp();
				if (!webtimestamp.equals(timestampChild)) {
					FileUtils.serializeObject(pathChild, tempList);
				}
			}
			List<Object> all = new ArrayList<Object>();
			all.add(id);
			all.add(tempList);
			b = all;
		}
			break;
		// Same endpoint and caching as the system-key case; only the tag the listener receives
		// differs.
		case TAG_GET_INSTITUTION_BY_AREA_KEY: {
			Map<String, String> paramsMap = (Map<String, String>) params[0];
			String pathChild = "" + params[1];
			String id = paramsMap.get("parentid");
			String timestampChild = paramsMap.get("timestamp");
			String url = "http://api.example:80/government/gettaglist";
			InstitutionChild tempList = httpRequestUtils.getInstitutionChild(url,
					paramsMap);
			if (tempList != null) {
				String webtimestamp = tempList.getResult().getResponseTimestamp();
				if (!webtimestamp.equals(timestampChild)) {
					FileUtils.serializeObject(pathChild, tempList);
				}
			}
			List<Object> all = new ArrayList<Object>();
			all.add(id);
			all.add(tempList);
			b = all;
		}
			break;
		// params[0] is the full url and params[1] the query map. Nothing is cached here, and the
		// reply is again paired with its "parentid".
		case TAG_GET_INSTITUTION_MORE: {
			String url = "" + params[0];
			Map<String, String> paramsMap = (Map<String, String>) params[1];
			String currentid = paramsMap.get("parentid");
			InstitutionChild tempList = httpRequestUtils.getInstitutionChild(url,
					paramsMap);
			List<Object> all = new ArrayList<Object>();
			all.add(currentid);
			all.add(tempList);
			b = all;
		}
			break;
		case TAG_GET_INSTITUTION_ABOUT: {
			HashMap<String, String> pass = new HashMap<String, String>();
			// params[0] is the institution id, sent under the key "id".
			pass.put("id", (String) params[0]);
			InstitutionAbout institutionabout = httpRequestUtils
					.getInstitutionAbout(pass);
			b = institutionabout;
		}
			break;

		case TAG_COLLECT_ADD: {// 添加收藏
			CollectionItem cItem = (CollectionItem) params[0];
			// State 0 marks an add. It is set on the caller's own object, which is then sent as a
			// one-item batch.
			cItem.setCollectState(0);
			ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
			items.add(cItem);
			b = httpRequestUtils.synCollections(items);
		}
			break;
		case TAG_COLLECT_CANCEL_SINGLE: {// 单个取消收藏
			CollectionItem cItem = (CollectionItem) params[0];
			// State 1 marks a cancel, sent through the same batch call as adding.
			cItem.setCollectState(1);
			ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
			items.add(cItem);
			b = httpRequestUtils.synCollections(items);
		}
			break;
		case TAG_COLLECT_CANCEL_MUTI: {// 批量取消收藏
			// The caller's list is sent as is, so each item must already carry its state.
			ArrayList<CollectionItem> items = (ArrayList<CollectionItem>) params[0];
			b = httpRequestUtils.synCollections(items);
		}
			break;
		case TAG_COLLECT_SYN: {// 批量同步收藏
			// This case and the next make the same call; only the tag handed to the listener tells
			// them apart.
			b = httpRequestUtils.synCollections(null);
		}
			break;
		case TAG_COLLECT_GET: {// 批量获取收藏
			b = httpRequestUtils.synCollections(null);
		}
			break;
		case TAG_WEATHER: {// 获取天气
			Map<String, String> localMap = (Map<String, String>) params[0];
			Weather weather = httpRequestUtils.requestLocalWeather(localMap);
			b = weather;
		}
			break;

		case TAG_LOCAL_CITY: {// 获取本地城市ID
			LocalCity localCity = httpRequestUtils.requestLocalCity(null);
			b = localCity;
		}
			break;
		case TAG_GET_MY_COMMENT: {// 获取我的评论
			// params[0] must be a non-null Integer; unboxing null throws.
			int page = (Integer) params[0];
			List<MyComment> myCommentData = httpRequestUtils
					.getMyCommentData(page);
			b = myCommentData;
		}
			break;

		case TAG_DEL_MY_COMMENT: {// 删除我的评论
			// params[0] is the set of comment ids to delete.
			HashSet<String> items = (HashSet<String>) params[0];
			b = httpRequestUtils.delMyComments(items);
		}
			break;
		case TAG_GET_SEARCH_RECOMMEND: {// 获取搜索提示
			SearchRecommend mSearchRecommend = httpRequestUtils
					.getSearchRecommend();
			b = mSearchRecommend;
		}
			break;
		case TAG_GET_GOV_RECOMMEND_INSTITUTION:// 获取推荐机构
		{
			GovRecommendRequestResult mGovRecommendRequestResult = httpRequestUtils
					.getGovRecommendInstitution();
			b = mGovRecommendRequestResult;
		}
			break;

		case TAG_SUPPORT: {// 点赞
			String articleid = (String) params[0];
			String articleType = (String) params[1];
			com.solrenia.entry.Result resulttemp = httpRequestUtils.sendSupport(articleid,articleType);
			b = resulttemp;
		}
			break;
		}
		return b;
	}

	// 后台任务执行完之后被调用，在ui线程执行
	@Override
	protected void onPostExecute(Object result) {
		// The listener is called even when the result is null. Any exception it throws is caught
		// and logged here, so it never escapes onto the UI thread.
		try {
			if(mBindData != null){
				mBindData.bindData(mTag, result);
			} 
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}
}
