/*
 * Serves article counters from an in-memory LRU cache holding lists of DataCount rows, one list
 * per article. A cache miss returns null at once and loads the article's rows from
 * DataCountsDBManager in the background. The typed getters scan the cached list for one type and
 * fall back to 0 for counts or -1 for statuses. addCount writes a delta to the database and the
 * cache together. startFromWeb fetches counters on a worker thread, saves them to the database and
 * loads every fetched article into the cache.
 */
package com.solrenia.manager.datacounts;

import android.support.v4.util.LruCache;

import com.solrenia.base.MThread;
import com.solrenia.entry.BaseResult;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.MLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataCountsUtils {
	/** 获取文章计数的请求标识 */
	private static final int GET_DATA_COUNTS = 10;

	private static DataCountsUtils utils;

	public static DataCountsUtils getInstance() {
		if (utils == null) {
			utils = new DataCountsUtils();
		}
		return utils;
	}

	public void updateCache(String id, List<DataCount> dataCounts) {
		// Only refreshes an article that is already cached. An uncached id is not added, so it
		// still loads lazily through getArticleCount.
		if (id != null && cache.get(id) != null) {
			cache.put(id, dataCounts);
		}

	}

	/**
	 * Keyed by article id. With LruCache's default size of one per entry, adding an 81st article
	 * evicts the least recently used one.
	 */
	private LruCache<String, List<DataCount>> cache = new LruCache<String, List<DataCount>>(80);

	public Map<String, List<DataCount>> getArticleCounts(List<String> articleIds) {

		return DataCountsDBManager.getInstance().getDataCounts(articleIds);

	}

	public List<DataCount> getArticleCount(String articleId) {
		MLog.i("getArticleCount articleId=" + articleId);
		if (CheckUtils.isEmptyStr(articleId)) {
			return null;
		}
		List<DataCount> cacheDataCount = cache.get(articleId);
		if (cacheDataCount != null) {
			MLog.list("**getArticleCount articleId inCache " + articleId, cacheDataCount);
			return cacheDataCount;
		} else {
			MLog.i("getArticleCount articleId not in cache" + articleId);
			// 缓存未命中时在后台从数据库加载，本次返回null
			new MThread(){
				@Override
				public void doTask() {
					List<DataCount> temp = DataCountsDBManager.getInstance().getDataCountById(articleId);
					// An empty list is cached too. An article without rows then stays a hit
					// returning an empty list, and is not reloaded until addCount or startFromWeb
					// puts a new list.
					if (temp != null) {
						cache.put(articleId, temp);
					}
				}
			}.start();

			// A first getCommentCount for an article stored with 12 comments therefore reports 0.
			// It reports 12 only once the background load has filled the cache.
			return null;
		}

	}

	/**
	 * 当前文章评论数
	 */
	public int getCommentCount(String articleId) {
		// Uses the first TYPE_COMMENT row's num, or 0 if the article is not cached or has no such
		// row. The like, join and subscribe getters work the same way for their types.
		int num = 0;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_COMMENT.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}

		}
		return num;
	}

	/**
	 * 当前文章点赞数
	 */
	public int getLikeCount(String articleId) {
		int num = 0;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_LIKE.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}

		}
		return num;

	}

	/**
	 * 当前文章参与数
	 */
	public int getJoinCount(String articleId) {
		int num = 0;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_JOIN.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}
		}
		return num;
	}

	/**
	 * 当前订阅数
	 */
	public int getSubscribeCount(String articleId) {
		int num = 0;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_GOV.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}
		}
		return num;
	}

	/**
	 * 热点求助栏目状态，无记录时为-1
	 */
	public int getHelpStatus(String articleId) {
		// Starts at -1 so that a missing status differs from a stored 0. The live, performance and
		// video getters use the same default.
		int num = -1;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_HELP.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}
		}
		return num;
	}

	/**
	 * 直播状态 1 待开播 2正在直播 3直播结束
	 */
	public int getLiveStatus(String articleId) {
		int num = -1;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_LIVE.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}
		}
		return num;
	}

	/**
	 * 机构评分状态，无记录时为-1
	 */
	public int getPerformanceStatus(String articleId) {
		int num = -1;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator(); iterator.hasNext();) {
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_PERFORMANCE.equals(dataCount.getType())) {
				num = dataCount.getNum();
				break;
			}
		}
		return num;

	}

	// 获取视频直播条数
	public int getVideConut(String articleId) {
		int num = -1;
		List<DataCount> dataCounts = getArticleCount(articleId);
		if (dataCounts == null) {
			return num;
		}
		for (Iterator iterator = dataCounts.iterator();iterator.hasNext();){
			DataCount dataCount = (DataCount) iterator.next();
			if (DataCount.TYPE_VIDE.equals(dataCount.getType())){
				num = dataCount.getNum();
				break;
			}
		}
		return num;
	}

	public String getLiveStringStatus(int num) {
		String liveStatus = "";
		// Any other code, including -1 for no record, gives an empty string.
		if (1 == num) {
			liveStatus = "预告";
		} else if (2 == num) {
			liveStatus = "直播中";
		} else if (3 == num) {
			liveStatus = "已结束";
		}
		return liveStatus;
	}

	public String getLiveStringStatus(String articleId) {
		int num = getLiveStatus(articleId);
		MLog.i("getLiveStringStatus articleId=" + articleId);
		MLog.i("getLiveStringStatus num=" + num);
		return getLiveStringStatus(num);
	}

	public void addCount(String id, String srcCount, String type, int num) {
		// The database is updated first. A cached row of this type is then raised in place by the
		// same num, so cached 4 plus 1 becomes 5, matching the stored sum when both started equal.
		DataCountsDBManager.getInstance().appendCount(id, srcCount, type, num);
		List<DataCount> counts = cache.get(id);
		boolean found = false;
		if (CheckUtils.isNoEmptyList(counts)) {
			for (Iterator iterator = counts.iterator(); iterator.hasNext();) {
				DataCount me = (DataCount) iterator.next();
				// type must not be null, since equals is called on it.
				if (type.equals(me.getType())) {
					int temp = me.getNum();
					temp += num;
					me.setNum(temp);
					found = true;
					break;
				}
			}
		}
		if (!found) {
			// When the article is uncached or lacks this type, its whole list is reread and
			// cached. Unlike updateCache, this also adds articles not held before.
			List<DataCount> temp = DataCountsDBManager.getInstance().getDataCountById(id);
			if (temp != null) {
				cache.put(id, temp);
			}
		}

	}

	/**
	 * 需要传入文章id，类型
	 *
	 * @param articleIdsWithType
	 */
	public void startFromWeb(final List<String> articleIdsWithType) {
		getWebDataCounts(articleIdsWithType, new NetCallBack() {
			@Override
			public void onSuccess(int requestType, Object object, Result r) {
				MLog.i("startFromWeb cache onSuccess");
				switch (requestType) {
				case GET_DATA_COUNTS:
					try {
						List<DataCount> lists =  (List<DataCount>) object;
						// Saving first replaces old rows per article and type, so the reread below
						// sees only current values.
						DataCountsDBManager.getInstance().saveDataCountsToDB(lists);
						List<String> articleIds = EnityUtils.unformatArticleIds(articleIdsWithType);
						Map<String, List<DataCount>> map = DataCountsDBManager.getInstance().getDataCounts(articleIds);
						MLog.i("startFromWeb cache 111111");
						if (map != null) {
							Set<String> set = map.keySet();
							for (Iterator<String> iterator = set.iterator();iterator.hasNext();){
								String id = iterator.next();
								MLog.list("startFromWeb cache id="+id,map.get(id));
								// The cache is keyed by the ids from
								// EnityUtils.unformatArticleIds. Articles absent from the map keep
								// any old entry.
								cache.put(id, map.get(id));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onNetworkUnavailable(int requestType) {
				MLog.i("startFromWeb cache onNetworkUnavailable");
			}

			@Override
			public void onFailure(int requestType, Throwable error, Result r) {
				MLog.i("startFromWeb cache onFailure");
			}

		});
	}

	private HttpRequestUtils httpRequestUtils;

	/**
	 * The callback fires only when the response and its data are both non-null. Otherwise the
	 * thread ends silently.
	 */
	private void getWebDataCounts(final List<String> articleIds, final NetCallBack callBack) {
		new Thread(){
			@Override
			public void run() {
				// 从网络获取文章计数
				if (httpRequestUtils == null) {
					// Created on first use by whichever worker thread reaches this line.
					httpRequestUtils = new HttpRequestUtils();
				}
				BaseResult<List<DataCount>> result =httpRequestUtils.getDataCounts(articleIds);
				if(result != null&&result.getData() != null){
					callBack.onSuccess(GET_DATA_COUNTS, result.getData(), result.getResult());
				}

			}
		}.start();

	}
}
