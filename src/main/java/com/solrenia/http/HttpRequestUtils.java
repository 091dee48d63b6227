/*
 * Calls the app's server endpoints for comments, content, app configuration, search, paper,
 * government institutions, subscriptions, collections, messages, local weather and city, and
 * questions, and turns each JSON reply into a result object. Most methods fill a parameter map and
 * add the current user id and session through userParams when the call is user-scoped. They send
 * it with post, or with postFile on the shared HttpBot for uploads, and hand the body to a
 * dedicated parser, to Gson through fromJson, or to resultOnly when only the status matters.
 * Public methods declared to throw pass failures up; the others catch any Exception, log it
 * through MLog and return null or nothing, so their callers must check for null. Some calls also
 * refresh local managers.
 */
package com.solrenia.http;

import com.solrenia.base.App;
import com.solrenia.entry.AllParam;
import com.solrenia.entry.BaseResult;
import com.solrenia.entry.CollectionItem;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.FlexibleFormItem;
import com.solrenia.entry.GovRecommendRequestResult;
import com.solrenia.entry.HotWordRequestResult;
import com.solrenia.entry.Institution;
import com.solrenia.entry.InstitutionAbout;
import com.solrenia.entry.InstitutionChild;
import com.solrenia.entry.InstitutionParent;
import com.solrenia.entry.LifeServiceData;
import com.solrenia.entry.LocalCity;
import com.solrenia.entry.LoveRecommendResult;
import com.solrenia.entry.MyComment;
import com.solrenia.entry.PaperData;
import com.solrenia.entry.PaperHistoryData;
import com.solrenia.entry.PushDetailResult;
import com.solrenia.entry.Result;
import com.solrenia.entry.SearchRecommend;
import com.solrenia.entry.Subscription;
import com.solrenia.entry.SubscriptionRequestResult;
import com.solrenia.entry.Weather;
import com.solrenia.entry.result.AskDetailResult;
import com.solrenia.entry.result.AskQuestionRankResult;
import com.solrenia.entry.result.AskRankResult;
import com.solrenia.entry.result.CommentResult;
import com.solrenia.entry.result.FlexibleFormResult;
import com.solrenia.entry.result.LoveQuantityResult;
import com.solrenia.entry.result.RedPacketResult;
import com.solrenia.entry.result.TabCoverResult;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.manager.comment.MyCommentManager;
import com.solrenia.manager.parser.json.CommentJsonParser;
import com.solrenia.manager.parser.json.CoverJsonParser;
import com.solrenia.manager.parser.json.DataCountsJsonParser;
import com.solrenia.manager.parser.json.MessageJsonParser;
import com.solrenia.manager.parser.json.NewsGroupResultJsonParser;
import com.solrenia.manager.parser.json.ResultJsonParser;
import com.solrenia.manager.parser.json.TopChannelJsonParser;
import com.solrenia.manager.parser.json.TopicJsonParser;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：拼接各接口的地址和参数，经HttpBot发送，交给对应的解析器
 */
public class HttpRequestUtils {

	/** 封面时间戳的保存key(CoverJsonParser) */
	private static final String KEY_COVER_TIMESTAMP = "cover_timestamp";

	// ---------------- 评论 ----------------

	/**
	 * 评论列表 tag:1最新 2最热 3详情页(热门)
	 */
	public BaseResult getComment(String articleid, String maxid, int count, int tag, boolean isJson) throws Exception {
		// Only a tag equal to NetTask.TAG_GET_COMMENT reads the newest list; every other tag, the
		// detail-page case included, reads the hot list. The request carries no user id or
		// session.
		String url = tag == NetTask.TAG_GET_COMMENT ? "http://api-host.example:80/comments/getcomments"
				: "http://api-host.example:80/comments/hotcomments";
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleid);
		params.put("maxid", maxid);
		params.put("count", String.valueOf(count));
		return CommentJsonParser.parserComments(post(url, params), isJson);
	}

	/**
	 * With a file, the same fields go out as a multipart upload under the part name "uploadfile";
	 * without one, they go out as a plain form post. Null ids such as commentid are sent as empty
	 * values, and only the status is parsed.
	 */
	public BaseResult submitComment(String articleid, String commentid, String repcommentid, String content,
			String replyuserid, String categoryid, String articleType, File file) throws Exception {
		String url = "http://api-host.example:80/comments/submitcomment";
		Map<String, String> params = userParams();
		params.put("articleid", articleid);
		params.put("commentid", commentid);
		params.put("repcommentid", repcommentid);
		params.put("content", content);
		params.put("replyuserid", replyuserid);
		params.put("categoryid", categoryid);
		params.put("articletype", articleType);
		String json;
		if (file != null) {
			Map<String, File> files = new HashMap<String, File>();
			files.put("uploadfile", file);
			json = HttpBot.getInstance().postFile(url, params, files);
		} else {
			json = post(url, params);
		}
		return resultOnly(json);
	}

	/**
	 * User-scoped: the current id and session go with the article and comment ids, and only the
	 * returned status is parsed.
	 */
	public BaseResult supportComment(String articleid, String commentid) throws Exception {
		Map<String, String> params = userParams();
		params.put("articleid", articleid);
		params.put("commentid", commentid);
		return resultOnly(post("http://api-host.example:80/comments/supportcomment", params));
	}

	/**
	 * Not user-scoped; the isJson flag is passed through to CommentJsonParser unchanged.
	 */
	public BaseResult getCommentDetail(String commentid, boolean isJson) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("commentid", commentid);
		return CommentJsonParser.parserCommentDetail(post("http://api-host.example:80/comments/getcommentdetail", params),
				isJson);
	}

	/**
	 * 我的评论，第一页同时更新本地缓存
	 */
	public List<MyComment> getMyCommentData(int page) {
		// Returns null when the request fails, the parse gives nothing, or its data is null. The
		// page size is fixed at 20, and the cast relies on parserMyComments putting a List of
		// MyComment in data.
		try {
			Map<String, String> params = userParams();
			params.put("page", String.valueOf(page));
			params.put("count", "20");
			BaseResult result = CommentJsonParser.parserMyComments(post(
					"http://api-host.example:80/comments/getmycomments", params));
			if (result != null && result.getData() != null) {
				List<MyComment> list = (List<MyComment>) result.getData();
				// Later pages are returned without being passed to MyCommentManager.init.
				if (page == 1) {
					MyCommentManager.getInstance().init(list);
				}
				return list;
			}
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public Result delMyComments(HashSet<String> ids) {
		try {
			Map<String, String> params = userParams();
			// Ids are joined with commas, e.g. {"7","9"} gives "7,9" or "9,7" because a HashSet
			// has no fixed order; an empty set sends an empty value.
			params.put("ids", join(ids));
			return HttpParseUtils.parseMyCommentDelResult(post("http://api-host.example:80/comments/delmycomments", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 内容 ----------------

	public BaseResult getSubject(String articleid, String categoryid) throws Exception {
		// Not user-scoped; the reply goes to TopicJsonParser.getTopicResult.
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleid);
		params.put("categoryid", categoryid);
		return TopicJsonParser.getTopicResult(post("http://api.example:80/content/getsubject", params));
	}

	public BaseResult getChannels() {
		try {
			// Post with null params sends an empty body; any failure returns null.
			return TopChannelJsonParser.parserChannels(post("http://api.example:80/content/getchannels", null));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public BaseResult getFocusData() throws Exception {
		return HttpParseUtils.parserFocusData(post("http://api.example:80/content/getfocus", null));
	}

	public BaseResult getAdvert(String adtype, String categoryid) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("adtype", adtype);
		params.put("categoryid", categoryid);
		return new NewsGroupResultJsonParser().getParse(post("http://api.example:80/content/getadvert", params));
	}

	public BaseResult getLifeService() throws Exception {
		return fromJson(post("http://api.example:80/content/getlifeservice", null), LifeServiceData.class);
	}

	/**
	 * Gson maps the reply onto CommentResult, so live entries arrive in the same CommentData shape
	 * as comments; null since or max ids go out as empty values.
	 */
	public BaseResult getLiveData(String articleId, String liveType, String sinceId, String maxId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleId);
		params.put("livetype", liveType);
		params.put("sinceid", sinceId);
		params.put("maxid", maxId);
		return fromJson(post("http://api.example:80/content/getlivedata", params), CommentResult.class);
	}

	/**
	 * The push tag is sent under the field name id.
	 */
	public BaseResult getPushDetail(String pushTag) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", pushTag);
		return fromJson(post("http://api.example:80/content/getpushdetail", params), PushDetailResult.class);
	}

	public BaseResult getFlexibleData(String articleId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleId);
		return fromJson(post("http://api.example:80/content/getform", params), FlexibleFormResult.class);
	}

	public BaseResult submitFlexibleData(String articleId, List<FlexibleFormItem> data) throws Exception {
		Map<String, String> params = userParams();
		params.put("articleid", articleId);
		// The form items travel as one JSON string in the data field.
		params.put("data", HttpParseUtils.getGsonInstance().toJson(data));
		return resultOnly(post("http://api.example:80/content/submitform", params));
	}

	/**
	 * User-scoped: the envid goes with the current id and session, and the reply maps onto
	 * RedPacketResult.
	 */
	public BaseResult getRedPacketNumber(String envid) throws Exception {
		Map<String, String> params = userParams();
		params.put("envid", envid);
		return fromJson(post("http://api.example:80/content/getredpacket", params), RedPacketResult.class);
	}

	/**
	 * 打点(拨打电话等)
	 */
	public BaseResult statisticsPerFormance(HashMap<String, String> args) throws Exception {
		// Posts the caller's map as it is, with no user id or session added.
		return resultOnly(post("http://api.example:80/content/statisticsperformance", args));
	}

	public BaseResult<List<DataCount>> getDataCounts(List<String> articleIds) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Ids are joined in list order, e.g. [a, b] gives "a,b"; any failure returns null.
			params.put("articleids", join(articleIds));
			return DataCountsJsonParser.parserCounts(post("http://api.example:80/content/getdatacounts", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 提交投票
	 */
	public void sendSueryChoices(HashMap<String, String> map) {
		try {
			// The reply is ignored; only a failure to send is logged.
			post("http://api.example:80/content/sendsurvey", map);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * 点赞(我要帮助)
	 */
	public Result sendSupport(String articleid, String articleType) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("articleid", articleid);
			params.put("articletype", articleType);
			return HttpParseUtils.parseResult(post("http://api.example:80/content/sendsupport", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 我的关注(专题) ----------------

	public BaseResult getMyLoveQuantity(int pageId) throws Exception {
		// User-scoped paging: pageId is sent as the page field.
		Map<String, String> params = userParams();
		params.put("page", String.valueOf(pageId));
		return fromJson(post("http://api.example:80/content/getmylove", params), LoveQuantityResult.class);
	}

	public BaseResult getMyLoveRecommend() throws Exception {
		return fromJson(post("http://api.example:80/content/getmyloverecommend", userParams()), LoveRecommendResult.class);
	}

	public BaseResult delMyLoveQuantity(HashSet<String> ids) throws Exception {
		Map<String, String> params = userParams();
		// Uses the same comma join as delMyComments, and only the status is parsed.
		params.put("ids", join(ids));
		return resultOnly(post("http://api.example:80/content/delmylove", params));
	}

	// ---------------- 应用配置 ----------------

	public BaseResult getFace() throws Exception {
		return fromJson(post("http://api.example:80/views/getface", null), TabCoverResult.class);
	}

	public BaseResult getCoverPage() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Sends the cover timestamp saved under KEY_COVER_TIMESTAMP, or an empty string before
			// one has been saved.
			params.put("timestamp", PreferenceUtils.getStringPreference(KEY_COVER_TIMESTAMP, "", App.getInstance()));
			String json = post("http://api.example:80/views/getcoverpage", params);
			// The same body is parsed twice: once for the status, and once by a CoverJsonParser
			// given the same key for the data. A failure in either returns null.
			BaseResult result = resultOnly(json);
			result.setData(new CoverJsonParser(KEY_COVER_TIMESTAMP).getObject(json));
			return result;
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public BaseResult getOverAll() {
		try {
			String json = post("http://api.example:80/views/getoverall", null);
			BaseResult result = resultOnly(json);
			// Only the data part, taken out by HttpParseUtils.getData, is mapped onto AllParam;
			// the status comes from resultOnly.
			result.setData(HttpParseUtils.getGsonInstance().fromJson(HttpParseUtils.getData(json), AllParam.class));
			return result;
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 搜索 ----------------

	public HotWordRequestResult getHotWord() throws Exception {
		return fromJson(post("http://api.example:80/search/gethotword", null), HotWordRequestResult.class);
	}

	/**
	 * Unlike getHotWord, this catches failures and returns null.
	 */
	public SearchRecommend getSearchRecommend() {
		try {
			return fromJson(post("http://api.example:80/search/getrecommend", null), SearchRecommend.class);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 日报 ----------------

	public PaperData getPaper(String date, String size) {
		// Date and size are both sent as given; any failure returns null.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("date", date);
			params.put("size", size);
			return HttpParseUtils.parsePaperData(post("http://api.example:80/paper/getpaper", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public PaperHistoryData getPaperHistory() {
		try {
			return HttpParseUtils.parsePaperHistoryData(post("http://api.example:80/paper/gethistory", null));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 政务机构与订阅 ----------------

	public ArrayList<Institution> getSearchSubscribeList(String key) {
		// User-scoped keyword search; a failure returns null rather than an empty list.
		try {
			Map<String, String> params = userParams();
			params.put("keyword", key);
			return HttpParseUtils.parseInstitutionList(post("http://api.example:80/government/search", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 机构第一层 type:13按系统 14按地方
	 */
	public InstitutionParent getInstitutionParent(int type) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Only NetTask3.TAG_GET_INSTITUTION_BY_SYSTEM sends "system"; any other type value
			// sends "area".
			params.put("type", type == NetTask3.TAG_GET_INSTITUTION_BY_SYSTEM ? "system" : "area");
			return HttpParseUtils.parseInstitutionParent(post("http://api.example:80/government/getparentlist", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public InstitutionChild getInstitutionChild(String url, Map<String, String> params) {
		try {
			// The caller supplies both the endpoint and its parameters; no user id or session is
			// added.
			return HttpParseUtils.parseInstitutionChild(post(url, params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public InstitutionAbout getInstitutionAbout(HashMap<String, String> params) {
		try {
			return HttpParseUtils.paseInstitutionAbout(post("http://api.example:80/government/getabout", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public GovRecommendRequestResult getGovRecommendInstitution() {
		try {
			// Sends an empty body, and the whole reply maps onto GovRecommendRequestResult;
			// failure returns null.
			return fromJson(post("http://api.example:80/government/getrecommend", null), GovRecommendRequestResult.class);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 关注/取消关注机构(is_del:"0"关注 "1"取消)，成功后同步订阅列表
	 */
	public Result addOrDelSubscription(Subscription item) {
		try {
			Map<String, String> params = userParams();
			params.put("org_id", item.getOrg_id());
			params.put("is_del", item.getIs_del());
			// A success, errorCode 0, triggers synSubscription(null, ""), a second request that
			// uploads an empty list and passes the server's list to SubscribeManager.init. The
			// outcome of that sync is ignored, so this still returns the subscribe result if the
			// sync fails.
			Result result = HttpParseUtils.parseSubscribeResult(post("http://api.example:80/subscription/subscribe", params));
			if (result != null && result.getErrorCode() == 0) {
				synSubscription(null, "");
			}
			return result;
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 同步订阅：上传list(可为空)，以服务器返回的列表更新本地
	 */
	public SubscriptionRequestResult synSubscription(ArrayList<Subscription> list, String flag) {
		try {
			Map<String, String> params = userParams();
			params.put("flag", flag);
			// A null list is sent as an empty JSON array, so the request is still made and its
			// reply still used.
			params.put("data", HttpParseUtils.getGsonInstance().toJson(list == null ? new ArrayList<Subscription>() : list));
			SubscriptionRequestResult result = HttpParseUtils.parseSubscriptionRequestResult(post(
					"http://api.example:80/subscription/syn", params));
			// SubscribeManager.init is called only when the reply carries data; a failed or empty
			// reply leaves the local list untouched.
			if (result != null && result.getData() != null) {
				SubscribeManager.getInstance().init(result.getData());
			}
			return result;
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 收藏 ----------------

	/**
	 * 同步收藏：上传items(collectState 0收藏 1取消，可为空)，以服务器返回的列表更新本地
	 */
	public Result synCollections(ArrayList<CollectionItem> items) {
		try {
			Map<String, String> params = userParams();
			// A null list is sent as an empty JSON array, and HttpParseUtils.parseMyCollection
			// handles the reply.
			params.put("data", HttpParseUtils.getGsonInstance().toJson(
					items == null ? new ArrayList<CollectionItem>() : items));
			return HttpParseUtils.parseMyCollection(post("http://api.example:80/collection/syn", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 消息 ----------------

	public BaseResult getMessageData() {
		try {
			// Sends only the user params; MessageJsonParser reads the reply.
			return MessageJsonParser.parserMessage(post("http://api.example:80/message/getmessage", userParams()));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public void delMessageDataAll() {
		try {
			// Posts to delall for the current user; the reply is ignored and failures are only
			// logged.
			post("http://api.example:80/message/delall", userParams());
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	// ---------------- 本地：天气、城市 ----------------

	public Weather requestLocalWeather(Map<String, String> params) {
		try {
			// Uses a separate host from the content calls, and the parameters come wholly from the
			// caller.
			return HttpParseUtils.parseWeather(post("http://cityapi.example:80/menu/getweather", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	public LocalCity requestLocalCity(Map<String, String> params) {
		try {
			return HttpParseUtils.parseLocalCity(post("http://cityapi.example:80/menu/getlocalcity", params));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
		return null;
	}

	// ---------------- 问答 ----------------

	public BaseResult supportAsk(String questionId) throws Exception {
		Map<String, String> params = userParams();
		params.put("question_id", questionId);
		// Like urge and the follow calls, sends the user params plus one id and reads only the
		// status.
		return resultOnly(post("http://api-host.example/ask/supportquestion", params));
	}

	public BaseResult supportAskTopic(String askId) throws Exception {
		Map<String, String> params = userParams();
		params.put("id", askId);
		return resultOnly(post("http://api-host.example/ask/supporttopic", params));
	}

	public BaseResult followAsk(String askId) throws Exception {
		Map<String, String> params = userParams();
		params.put("question_id", askId);
		// Follow and unfollow go to a different host from the other question calls.
		return resultOnly(post("http://userinfo.example/userinfo/api/v3/ask/concern/add", params));
	}

	public BaseResult unFollowAsk(String askId) throws Exception {
		Map<String, String> params = userParams();
		params.put("question_id", askId);
		return resultOnly(post("http://userinfo.example/userinfo/api/v3/ask/concern/delete", params));
	}

	public BaseResult getAskDetail(String askId) throws Exception {
		// The only GET here: askId is substituted verbatim into the query, so it must already be
		// URL-safe, and the whole reply maps onto AskDetailResult.
		return fromJson(HttpBot.getInstance().get(MessageFormat.format("http://api-host.example/ask/detail?id={0}", askId)),
				AskDetailResult.class);
	}

	public BaseResult getAskRank(String gid) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		return fromJson(post("http://api-host.example/ask/rank", params), AskRankResult.class);
	}

	public BaseResult getAskQuestionRank(String gid) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		return fromJson(post("http://api-host.example/ask/questionrank", params), AskQuestionRankResult.class);
	}

	/**
	 * 问答讨论：文章id为 askId_ask_askId 的评论
	 */
	public BaseResult getAskComments(String askId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Reuses the general comment endpoint, e.g. askId "42" sends articleid "42_ask_42", and
		// maps the reply with Gson rather than CommentJsonParser.
		params.put("articleid", askId + "_ask_" + askId);
		return fromJson(post("http://api-host.example:80/comments/getcomments", params), CommentResult.class);
	}

	/**
	 * Sends the user params and the question id; only the status is read.
	 */
	public BaseResult doQuestionUrge(String questionId) throws Exception {
		Map<String, String> params = userParams();
		params.put("question_id", questionId);
		return resultOnly(post("http://api-host.example/ask/urge", params));
	}

	public BaseResult submitEvaluate(String askId, String step, String evaluate, String content, File uploadfile)
			throws Exception {
		// Uses the same file-or-form switch as submitComment, with the part name "uploadfile".
		String url = "http://api-host.example/ask/evaluate";
		Map<String, String> params = userParams();
		params.put("question_id", askId);
		params.put("step", step);
		params.put("evaluate", evaluate);
		params.put("content", content);
		String json;
		if (uploadfile != null) {
			Map<String, File> files = new HashMap<String, File>();
			files.put("uploadfile", uploadfile);
			json = HttpBot.getInstance().postFile(url, params, files);
		} else {
			json = post(url, params);
		}
		return resultOnly(json);
	}

	// ---------------- 工具 ----------------

	private String post(String url, Map<String, String> params) throws Exception {
		// Every form request goes through the shared HttpBot, so its current timeouts apply here
		// too.
		return HttpBot.getInstance().post(url, params);
	}

	/** 当前用户 */
	private HashMap<String, String> userParams() {
		// A new map each call, so callers can add keys freely; the id and session are read from
		// UserCenterManager every time.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", UserCenterManager.getUserId(App.getInstance()));
		params.put("sessionId", UserCenterManager.getUserToken(App.getInstance()));
		return params;
	}

	/** 只有result的返回 */
	private BaseResult resultOnly(String json) {
		// Data is left unset and only the status parsed by ResultJsonParser is filled;
		// getCoverPage and getOverAll add data afterwards.
		BaseResult result = new BaseResult();
		result.setResult(new ResultJsonParser().getParse(json));
		return result;
	}

	private <T> T fromJson(String json, Class<T> cls) {
		// Maps the whole reply body onto the class with the shared Gson instance; a body that
		// isn't valid JSON makes Gson throw.
		return HttpParseUtils.getGsonInstance().fromJson(json, cls);
	}

	/**
	 * Comma-joins in iteration order; null or empty input gives an empty string, and ids are added
	 * as they are, with no escaping.
	 */
	private static String join(Collection<String> ids) {
		StringBuilder sb = new StringBuilder();
		if (ids != null) {
			for (String id : ids) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(id);
			}
		}
		return sb.toString();
	}
}
