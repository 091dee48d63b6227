/*
 * Handles the ask feature: fetching domains, forums, asks and paged lists through BaseManager's
 * getWebList/getWebObj with a matching JSON parser, and keeping the user's likes and follows.
 * Likes and follows live in memory and are reloaded from serialized files by init on construction.
 * Each save rewrites the whole file. Network actions run as NetTask instances keyed by a type
 * code; their success handlers update local state before forwarding to the caller's callback. Ids
 * pass through formateQuestionId before every store or lookup, so prefixed and bare ids meet in
 * one record. The JS data builders merge this local state into Gson JSON for the detail pages.
 */
package com.solrenia.manager;

import android.content.Context;

import com.solrenia.base.App;
import com.solrenia.entry.Ask;
import com.solrenia.entry.AskDetailData;
import com.solrenia.entry.AskDomains;
import com.solrenia.entry.AskGovernment;
import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.AskSubjectData;
import com.solrenia.entry.JSData;
import com.solrenia.entry.Question;
import com.solrenia.entry.Result;
import com.solrenia.entry.result.AskListResult;
import com.solrenia.http.HttpBot;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.parser.json.AskDonmainsJsonParser;
import com.solrenia.manager.parser.json.AskGovernmentJsonParser;
import com.solrenia.manager.parser.json.AskJsonParser;
import com.solrenia.manager.parser.json.AskListResultJsonParser;
import com.solrenia.manager.parser.json.AskResultJsonParser;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问政信息获取
 * 
 */
public class AskManager extends BaseManager {
	// 单例
	private static AskManager manager = null;

	// 赞
	private List<String> askSupport = null;
	/**
	 * Liked subject (topic) ids, kept apart from askSupport and persisted in their own file.
	 */
	private List<String> askSubjectSupport = null;

	// 关注列表
	private HashMap<String, Boolean> follow = null;

	/**
	 * Loads persisted state here, so an instance starts from whatever the files hold at creation.
	 */
	public AskManager() {
		init();
	}

	/**
	 * Synchronized, so concurrent first calls still create a single shared instance.
	 */
	public static synchronized AskManager getInstance() {
		if (manager == null) {
			manager = new AskManager();
		}
		return manager;
	}

	/**
	 * Each of the three collections, including the follow map, falls back to an empty one when
	 * deserialization yields null, so later lookups never see null.
	 */
	private void init() {
		askSupport = (List<String>) FileUtils.unserializeObject(FileUtils.getAskPraiseFilePath());
		if (askSupport == null) {
			askSupport = new ArrayList<String>();
		}
		askSubjectSupport = (List<String>) FileUtils.unserializeObject(FileUtils.getAskSubjectPraiseFilePath());
		if (askSubjectSupport == null) {
			askSubjectSupport = new ArrayList<String>();
		}
		// 获取缓存文件中存储的需要关注的ID
		follow = (HashMap<String, Boolean>) FileUtils.unserializeObject(FileUtils.getAskFollowFilePath());
		if (follow == null) {
			follow = new HashMap<String, Boolean>();
		}
	}

	/**
	 * 获取政府部门列表
	 * 
	 * @param url
	 * @param params
	 * @param httpType
	 * @return
	 * @throws Exception
	 */
	public List<AskDomains> getDomainsByWeb(String url, Map<String, String> params, String httpType) throws Exception {
		// The empty list is always replaced by getWebList's result; any exception is rethrown
		// unchanged to the caller.
		List<AskDomains> newsList = new ArrayList<AskDomains>();
		try {
			newsList = getWebList(url, params, httpType, new AskDonmainsJsonParser());
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}

	/**
	 * 获取领导信箱也的数据
	 * 
	 * @param url
	 * @param params
	 * @param httpType
	 * @return
	 * @throws Exception
	 */
	public List<AskGovernment> getForumByWeb(String url, Map<String, String> params, String httpType) throws Exception {
		List<AskGovernment> newsList = new ArrayList<AskGovernment>();
		try {
			newsList = getWebList(url, params, httpType, new AskGovernmentJsonParser());
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}

	/**
	 * 获取问政列表
	 * 
	 * @param url
	 * @param params
	 * @param httpType
	 * @return
	 * @throws Exception
	 */
	public List<Ask> getAskListByWeb(String url, Map<String, String> params, String httpType) throws Exception {
		List<Ask> newsList = new ArrayList<Ask>();
		try {
			// The empty key here contrasts with getAskByWeb, which passes its caller's key to the
			// same parser.
			newsList = getWebList(url, params, httpType, new AskJsonParser(""));
		} catch (Exception e) {
			throw e;
		}
		return newsList;
	}

	/**
	 * 获取问政
	 * 
	 * @param url
	 * @param params
	 * @param httpType
	 * @return
	 * @throws Exception
	 */
	public Ask getAskByWeb(String url, Map<String, String> params, String httpType, String key) throws Exception {
		Ask news = null;
		try {
			news = (Ask) getWebObj(url, params, httpType, new AskJsonParser(key));
		} catch (Exception e) {
			throw e;
		}
		return news;
	}

	/**
	 * 提交邀民监督请求
	 * 
	 * @param url
	 * @param params
	 * @param httpType
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public Map<String, String> submitAskMsg(String url, Map<String, String> params, String httpType) throws Exception {
		Map<String, String> map = null;
		try {
			// Exceptions are swallowed here, so a null result covers both a failed request and a
			// parser that returned nothing.
			map = (Map<String, String>) getWebObj(url, params, httpType, new AskResultJsonParser());
		} catch (Exception e) {
		}
		return map;
	}

	/**
	 * 获取我的发言
	 * 
	 * @param url
	 * @param paramMap
	 * @return
	 */
	public List<Ask> getMyAsk(String url, Map<String, String> paramMap) {
		String json;
		try {
			// Posts the parameters and hands the raw JSON to HttpParseUtils; any failure is logged
			// and reported as null.
			json = HttpBot.getInstance().post(url, paramMap);
			return HttpParseUtils.parseMyAsk(json);
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return null;
		}
	}

	/**
	 * 获取问政列表
	 * 
	 * @param maxId
	 * @return
	 */
	public AskListResult getAskListResultByWeb(String maxId) {
		// Page size is fixed at 20; maxId is passed through as the paging cursor.
		return doGetAskListResultByWeb(20, maxId);
	}

	/**
	 * 获取我的问政
	 * 
	 * @param url
	 * @param paramMap
	 * @return
	 */
	public List<Question> getMyQuestion(String url, Map<String, String> paramMap) {
		String json;
		try {
			json = HttpBot.getInstance().post(url, paramMap);
			return HttpParseUtils.parseMyQuestion(json);
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return null;
		}
	}

	/**
	 * 获取问政列表
	 * 
	 * @param count
	 * @param maxId
	 * @return
	 */
	private AskListResult doGetAskListResultByWeb(int count, String maxId) {
		// MessageFormat formats the int count with locale grouping, so 20 prints as "20" but 1000
		// would print as "1,000"; maxId is inserted as given.
		String url = MessageFormat.format("http://api.example/ask/list?count={0}&maxid={1}", count, maxId);
		AskListResult result;
		try {
			// No parameters are sent with this GET; any exception is printed and turns into a null
			// result.
			result = (AskListResult) getWebObj(url, null, "GET", new AskListResultJsonParser());
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * 问政是否已经点赞
	 * 
	 * @param askId
	 * @return
	 */
	public boolean isAskSupport(String askId) {
		return askSupport.contains(formateQuestionId(askId));
	}

	/**
	 * 问政中的帖子是否已点赞(自定义)
	 * 
	 * @param askSubjectId
	 * @return
	 */
	public boolean isAskSubjectSupport(String askSubjectId) {
		return askSubjectSupport.contains(formateQuestionId(askSubjectId));
	}

	/**
	 * 是否关注问政的帖子
	 * 
	 * @param askId
	 * @return
	 */

	public boolean isAskFollow(String askId) {
		// An id never seen and an id stored as false both answer false.
		Boolean followed = follow.get(formateQuestionId(askId));
		return (followed == null) ? false : followed;
	}

	/**
	 * 记录点赞
	 * 
	 * @param id
	 */
	public void saveAskSupport(String id) {
		String questionId = formateQuestionId(id);
		// Appends without a duplicate check; supportAsk avoids repeats by testing isAskSupport
		// first. The whole list is rewritten to disk on each add.
		askSupport.add(questionId);
		FileUtils.serializeObject(FileUtils.getAskPraiseFilePath(), askSupport);
	}

	/**
	 * 保存问政帖子的点赞信息
	 * 
	 * @param id
	 */
	public void saveAskTopicSupport(String id) {
		String questionId = formateQuestionId(id);
		// Appends on every call; supportAskTopic sends without checking first, so a subject can
		// appear more than once, which contains() lookups tolerate.
		askSubjectSupport.add(questionId);
		FileUtils.serializeObject(FileUtils.getAskSubjectPraiseFilePath(), askSubjectSupport);
	}

	/**
	 * 发送点赞请求
	 * 
	 * @param askId
	 * @param cxt
	 * @param callBack
	 */
	public void supportAsk(final String askId, Context cxt, final NetCallBack callBack) {
		// Already-liked asks return at once, and the caller's callback is then never invoked.
		if (isAskSupport(askId)) {
			return;
		}
		// The like is recorded only in onSuccess, so a failed or offline request leaves the ask
		// unliked locally.
		NetTask task = new NetTask(26, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object obj, Result result) {
				// Saved before the caller is notified, so the caller's onSuccess already sees
				// isAskSupport return true.
				saveAskSupport(askId);
				if (callBack != null) {
					callBack.onSuccess(type, obj, result);
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result result) {
				if (callBack != null) {
					callBack.onFailure(type, t, result);
				}
			}

			@Override
			public void onNetworkUnavailable(int type) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(type);
				}
			}

		});
		task.execute(askId);
	}

	/**
	 * 发送点赞请求
	 * 
	 * @param subjectId
	 * @param cxt
	 * @param callBack
	 */
	public void supportAskTopic(final String subjectId, Context cxt, final NetCallBack callBack) {
		// Unlike supportAsk, there is no already-liked check here, so every call sends a request.
		NetTask task = new NetTask(27, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object obj, Result result) {
				saveAskTopicSupport(subjectId);
				if (callBack != null) {
					callBack.onSuccess(type, obj, result);
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result result) {
				if (callBack != null) {
					callBack.onFailure(type, t, result);
				}
			}

			@Override
			public void onNetworkUnavailable(int type) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(type);
				}
			}

		});
		task.execute(subjectId);
	}

	/**
	 * 缓存关注的问政
	 * 
	 * @param map
	 */
	public void saveFollow(HashMap<String, Boolean> map) {
		// A non-empty map is merged over the existing follows, e.g. {"7": false} flips only id 7.
		// A null or empty map clears every follow, and the result is persisted either way.
		if (map != null && map.size() != 0) {
			follow.putAll(map);
		} else {
			follow.clear();
		}
		FileUtils.serializeObject(FileUtils.getAskFollowFilePath(), follow);
	}

	/**
	 * 关注问政
	 * 
	 * @param askId
	 * @param cxt
	 * @param callBack
	 */
	public void followAsk(final String askId, Context cxt, final NetCallBack callBack) {
		NetTask task = new NetTask(28, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object obj, Result result) {
				// The id is normalized so isAskFollow matches it whether the caller passes the
				// prefixed or the bare form.
				String questionId = formateQuestionId(askId);
				follow.put(questionId, true);
				FileUtils.serializeObject(FileUtils.getAskFollowFilePath(), follow);
				if (callBack != null) {
					callBack.onSuccess(type, obj, result);
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result result) {
				if (callBack != null) {
					callBack.onFailure(type, t, result);
				}
			}

			@Override
			public void onNetworkUnavailable(int type) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(type);
				}
			}

		});
		task.execute(askId);
	}

	/**
	 * 取消关注
	 * 
	 * @param askId
	 * @param cxt
	 * @param callBack
	 */
	public void unFollowAsk(final String askId, Context cxt, final NetCallBack callBack) {
		NetTask task = new NetTask(29, cxt, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object obj, Result result) {
				String questionId = formateQuestionId(askId);
				// Stores false rather than removing the key; isAskFollow answers false in both
				// cases.
				follow.put(questionId, false);
				FileUtils.serializeObject(FileUtils.getAskFollowFilePath(), follow);
				if (callBack != null) {
					callBack.onSuccess(type, obj, result);
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result result) {
				if (callBack != null) {
					callBack.onFailure(type, t, result);
				}
			}

			@Override
			public void onNetworkUnavailable(int type) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(type);
				}
			}

		});
		task.execute(askId);
	}

	/**
	 * 问政提醒
	 * 
	 * @param questionId
	 * @param callBack
	 */
	public void urgeQuestion(final String questionId, Context context, final NetCallBack callBack) {
		// No local state changes for a reminder; every outcome is only forwarded to the caller.
		NetTask task = new NetTask(34, context, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object obj, Result result) {
				if (callBack != null) {
					callBack.onSuccess(type, obj, result);
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result result) {
				if (callBack != null) {
					callBack.onFailure(type, t, result);
				}

			}

			@Override
			public void onNetworkUnavailable(int type) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(type);
				}
			}
		});
		task.execute(questionId);
	}

	/**
	 * 问政评价提交
	 * 
	 * @param context
	 * @param askId
	 * @param step
	 * @param evaluate
	 * @param content
	 * @param uploadfile
	 * @param callBack
	 */
	public void submitEvaluate(Context context, String askId, String step, String evaluate, String content,
			File uploadfile, final NetCallBack callBack) {
		NetTask task = new NetTask(35, context, new NetCallBack() {

			@Override
			public void onSuccess(int type, Object obj, Result result) {
				if (callBack != null) {
					callBack.onSuccess(type, obj, result);
				}
			}

			@Override
			public void onFailure(int type, Throwable t, Result result) {
				if (callBack != null) {
					callBack.onFailure(type, t, result);
				}

			}

			@Override
			public void onNetworkUnavailable(int type) {
				if (callBack != null) {
					callBack.onNetworkUnavailable(type);
				}
			}
		});
		// The arguments reach the task in this exact order, which NetTask type 35 relies on to
		// read them.
		task.execute(askId, step, evaluate, content, uploadfile);
	}

	/**
	 * id处理
	 * 
	 * @param qustionId
	 * @return
	 */
	public String formateQuestionId(String qustionId) {
		// Null or empty becomes "", "_ask_10000_123" becomes "123", and any other id is returned
		// unchanged. Here 11 is the length of the prefix.
		if (CheckUtils.isEmptyStr(qustionId)) {
			qustionId = "";
		} else if (qustionId.startsWith("_ask_10000_")) {
			// 去掉 "_ask_10000_" 前缀
			String formatedId = qustionId.substring(11);
			qustionId = formatedId;
		}
		return qustionId;
	}

	/**
	 * 问政贴子id处理
	 * 
	 * @param questionId
	 * @return
	 */
	public String cutQuestionId(String questionId) {
		if (questionId == null) {
			questionId = "";
		} else {
			// Keeps the text after the last underscore: "_ask_10000_123" gives "123", "abc" stays
			// "abc". "_" alone splits into an empty array, so the length guard returns it
			// unchanged.
			String strs[] = questionId.split("_");
			if (strs.length > 0) {
				questionId = strs[strs.length - 1];
			}
		}
		return questionId;
	}

	/**
	 * 问政详细页面
	 * 
	 * @param askDetailData
	 * @return
	 */
	public String getAskDetailJsData(AskDetailData askDetailData) {
		JSData jsData = new JSData();
		jsData.setPraise(NewsDetailManager.getInstance().getParises(askDetailData.getQuestion_id()));
		jsData.setParaisArticle(getInstance().isAskSupport(askDetailData.getQuestion_id()));
		// Integer.valueOf throws NumberFormatException when like_num is not a whole number, so a
		// malformed count aborts the JSON build.
		jsData.setPraise_num(Integer.valueOf(askDetailData.getLike_num()));
		jsData.setFontSize(SettingManager.getFontSize(App.getInstance()));
		jsData.setAsk_status(askDetailData.getStatus());
		jsData.setWebInOs(2);
		String data = HttpParseUtils.getGsonInstance().toJson(jsData);
		return data;
	}

	/**
	 * 问政帖子js信息拼接
	 * 
	 * @param askSubjectData
	 * @return
	 */
	public String getAskTopicJsData(AskSubjectData askSubjectData) {
		JSData jsData = new JSData();
		if (askSubjectData.getQuestion() != null) {
			String supportRecord = "";
			// Builds a comma-joined list of the listed question ids the user has liked, e.g. liked
			// "1" and "3" give "1,3" once the trailing comma is cut. Without a question list,
			// ask_praised is left unset.
			for (AskListQuestion q : askSubjectData.getQuestion()) {
				if (getInstance().isAskSupport(q.getQuestion_id())) {
					supportRecord += (q.getQuestion_id() + ",");
				}
			}
			if (supportRecord.endsWith(",")) {
				supportRecord = supportRecord.substring(0, supportRecord.length() - 1);
			}
			jsData.setAsk_praised(supportRecord);
		}
		jsData.setPraise(NewsDetailManager.getInstance().getParises(askSubjectData.getSubject().getId()));
		jsData.setParaisArticle(getInstance().isAskSubjectSupport(askSubjectData.getSubject().getId()));
		// The displayed like count comes from false_zan_num and must parse as an int, or
		// Integer.valueOf throws.
		jsData.setPraise_num(Integer.valueOf(askSubjectData.getSubject().getFalse_zan_num()));
		jsData.setFontSize(SettingManager.getFontSize(App.getInstance()));
		jsData.setWebInOs(2);
		String data = HttpParseUtils.getGsonInstance().toJson(jsData);
		return data;
	}

	/**
	 * 删除缓存
	 */
	public void deleteAll() {
		// Only the follow and ask-praise files are deleted; the in-memory collections keep their
		// entries, so a later save writes them back to disk.
		FileUtils.delFile(FileUtils.getAskFollowFilePath());
		FileUtils.delFile(FileUtils.getAskPraiseFilePath());
	}
}
