/*
 * Runs one network request in the background, chosen by the int tag given at construction.
 * doInBackground unpacks the positional params for that tag, calls the matching HttpRequestUtils
 * method and returns its result. Each constructor calls initNetTask, so the request helper and the
 * failure Handler exist before any request runs. When a request throws, the exception is posted to
 * that Handler, which calls the callback's onFailure on the Handler's thread. The hot-word request
 * also saves the returned word into preferences.
 */
package com.solrenia.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrenia.base.App;
import com.solrenia.entry.BaseResult;
import com.solrenia.entry.FlexibleFormItem;
import com.solrenia.entry.HotWordData;
import com.solrenia.entry.HotWordRequestResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NetTask extends NetTaskBase {

	/**
	 * Request tags that select the branch in doInBackground; the numbering skips 11, 15 and 21.
	 */
	public static final int TAG_GET_COMMENT = 1;
	public static final int TAG_GET_HOT_COMMENT = 2;
	public static final int TAG_GET_DETAIL_COMMENT = 3;
	public static final int TAG_COMMIT_COMMENT = 4;
	public static final int TAG_SUPPORT_COMMENT = 5;
	public static final int TAG_COMMENT_DETIAL = 6;

	public static final int TAG_GET_SUBJECT = 7;
	public static final int TAG_GET_TOP_CHANNEL = 8;
	public static final int TAG_GET_FOCUS = 9;

	public static final int TAG_DATA_COUNTS_CHANGE = 10;
	public static final int TAG_GET_MY_LOVE = 12;

	// 广告
	public static final int TAG_GET_ADVERT = 13;

	public static final int TAG_GET_LIFE_SERVICE = 14;
	public static final int TAG_GET_LIVE = 16;
	public static final int TAG_GET_NEWS = 17;

	public static final int TAG_MY_LOVE_RECOMMEND = 18;
	public static final int TAG_DEL_MY_LOVE = 19;
	// 专题推送详情
	public static final int TAG_GET_PUSH_DETAIL = 20;
	public static final int TAG_GET_HOTWORD = 22;

	public static final int TAG_GET_FLEXIBLE_FORM_DATA = 23;

	public static final int TAG_SUBMIT_FLEXIBLE_FORM_DATA = 24;

	// 专题抽红包
	public static final int TAG_GET_RED_PACKET_NUMBER = 25;

	// 问答：支持回答
	public static final int TAG_SUPPORT_ASK = 26;
	// 问答：支持话题
	public static final int TAG_SUPPORT_ASK_TOPIC = 27;
	// 问答：关注问答
	public static final int TAG_FOLLOW_ASK = 28;
	// 问答：取消关注问答
	public static final int TAG_UNFOLLOW_ASK = 29;
	// 问答：根据ID获取问答话题和内容
	public static final int TAG_GET_ASK_DETAIL = 30;
	// 问答：回答排行
	public static final int TAG_GET_ASK_RANK = 31;
	// 问答：提问排行
	public static final int TAG_GET_ASK_QUESTION_RANK = 32;
	// 问答：话题评论列表
	public static final int TAG_GET_ASK_COMMENTS = 33;
	// 问答：我的问答提问催促
	public static final int TAG_MY_QUESTION_URGE = 34;
	// 问答：我的回答提交评价
	public static final int TAG_SUBMIT_EVALUATE = 35;

	/**
	 * Tags 10, 17 and 36 have no case in doInBackground, so they reach the default branch and
	 * return null.
	 */
	public static final int TAG_GET_CITY = 36;

	public static final int TAG_GET_TAB_COVER = 37;

	public static final int TAG_STATICS_PERFORMANCE = 38;

	/**
	 * Every constructor calls initNetTask after super, so that httpRequestUtils and handler are
	 * set before the task runs.
	 */
	public NetTask(Context mContext) {
		super(mContext);
		initNetTask();
	}

	public NetTask(int mTag, Context mContext, NetCallBack mNetCallBack) {
		super(mTag, mContext, mNetCallBack);
		initNetTask();
	}

	public NetTask(int mTag, Context mContext, NetCallBack mNetCallBack, boolean isCheckNetwork) {
		super(mTag, mContext, mNetCallBack, isCheckNetwork);
		initNetTask();
	}

	private HttpRequestUtils httpRequestUtils;

	private Handler handler;

	public void initNetTask() {
		httpRequestUtils = new HttpRequestUtils();
		// The no-argument Handler binds to the Looper of the thread running initNetTask. The task
		// must therefore be built on a thread with a Looper, such as the main thread, or
		// construction throws.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj holds the exception caught in doInBackground; onFailure always receives
				// a null Result.
				Exception ex = (Exception) msg.obj;
				if (getNetCallBack() != null) {
					getNetCallBack().onFailure(getTag(), ex, null);
				}
			}
		};
	}

	@Override
	protected Object doInBackground(Object... params) {

		// params are positional and differ per tag. A wrong count, order or type throws inside the
		// try and is reported as a failure. A null Integer or Boolean also throws, when it is
		// unboxed.
		int mTag = getTag();
		Exception ex = null;
		MLog.s("NetWorkTask=doInBackground=" + mTag);
		try {
			switch (mTag) {
			case TAG_GET_COMMENT:
			case TAG_GET_HOT_COMMENT:
			// The three comment-list tags share one request; mTag is passed so that
			// HttpRequestUtils can tell them apart.
			case TAG_GET_DETAIL_COMMENT: {
				String articleid = params[0] == null ? null : (String) params[0];
				String maxid = params[1] == null ? null : (String) params[1];
				int count = (Integer) params[2];
				boolean isJson = (Boolean) params[3];
				return httpRequestUtils.getComment(articleid, maxid, count, mTag, isJson);
			}
			case TAG_COMMIT_COMMENT: {
				String articleid = params[0] == null ? null : (String) params[0];
				String commentid = params[1] == null ? null : (String) params[1];
				String repcommentid = params[2] == null ? null : (String) params[2];
				String content = params[3] == null ? null : (String) params[3];
				String replyuserid = params[4] == null ? null : (String) params[4];
				String categoryid = params[5] == null ? null : (String) params[5];
				String articleType = params[6] == null ? null : (String) params[6];
				// The eighth parameter is an optional File attachment sent with the comment.
				File file = params[7] == null ? null : (File) params[7];
				return httpRequestUtils.submitComment(articleid, commentid, repcommentid, content, replyuserid, categoryid, articleType,
						file);
			}
			case TAG_SUPPORT_COMMENT: {
				String articleid = params[0] == null ? null : (String) params[0];
				String commentid = params[1] == null ? null : (String) params[1];
				return httpRequestUtils.supportComment(articleid, commentid);
			}
			case TAG_COMMENT_DETIAL: {
				String commentid = params[0] == null ? null : (String) params[0];
				boolean isJson = (Boolean) params[1];
				return httpRequestUtils.getCommentDetail(commentid, isJson);
			}
			case TAG_GET_SUBJECT: {
				String articleid = params[0] == null ? null : (String) params[0];
				String categoryid = params[1] == null ? null : (String) params[1];
				return httpRequestUtils.getSubject(articleid, categoryid);
			}
			case TAG_GET_TOP_CHANNEL: {
				return httpRequestUtils.getChannels();
			}
			case TAG_GET_FOCUS: {
				return httpRequestUtils.getFocusData();
			}
			// 获取专题订阅数量
			case TAG_GET_MY_LOVE: {
				int pageId = (Integer) params[0];
				return httpRequestUtils.getMyLoveQuantity(pageId);
			}
			case TAG_GET_ADVERT: {
				String adtyp = params[0] == null ? null : (String) params[0];
				String categoryid = params[1] == null ? null : (String) params[1];
				return httpRequestUtils.getAdvert(adtyp, categoryid);
			}
			// 获取便民列表信息
			case TAG_GET_LIFE_SERVICE: {

				return httpRequestUtils.getLifeService();
			}
			case TAG_GET_LIVE: {
				String articleId = params[0] == null ? null : (String) params[0];
				String liveType = params[1] == null ? null : (String) params[1];
				String sinceId = params[2] == null ? null : (String) params[2];				
				String maxId = params[3] == null ? null : (String) params[3];
				return httpRequestUtils.getLiveData(articleId, liveType, sinceId,maxId);
			}
			// 获取推荐专题
			case TAG_MY_LOVE_RECOMMEND: {
				return httpRequestUtils.getMyLoveRecommend();
			}
			case TAG_DEL_MY_LOVE: {
				// Unchecked cast; the caller must pass a HashSet<String> of menu ids as the first
				// parameter.
				HashSet<String> menuIdList = (HashSet<String>) params[0];
				return httpRequestUtils.delMyLoveQuantity(menuIdList);
			}
			case TAG_GET_PUSH_DETAIL: {
				String pushTag = params[0] == null ? null : (String) params[0];
				return httpRequestUtils.getPushDetail(pushTag);
			}
			case TAG_GET_HOTWORD: {
				HotWordRequestResult mHotWordRequestResult = httpRequestUtils.getHotWord();
				if (null != mHotWordRequestResult) {
					HotWordData mHotWordData = mHotWordRequestResult.getData();
					if (null != mHotWordData) {
						String hotWord = mHotWordData.getHotword();
						// The hot word is stored under "hot_word" only when it is non-empty. The
						// request result is returned either way.
						if (!CheckUtils.isEmptyStr(hotWord)) {
							PreferenceUtils.saveStringPreference("hot_word", hotWord, App.getInstance());
						}
					}
				}
				return mHotWordRequestResult;
			}
			case TAG_GET_FLEXIBLE_FORM_DATA: {
				String articleId = (String) params[0];
				return httpRequestUtils.getFlexibleData(articleId);
			}
			case TAG_SUBMIT_FLEXIBLE_FORM_DATA: {
				String articleId = (String) params[0];
				List<FlexibleFormItem> data = (List<FlexibleFormItem>) params[1];
				return httpRequestUtils.submitFlexibleData(articleId, data);
			}
			// 获取专题抽红包数量
			case TAG_GET_RED_PACKET_NUMBER: {
				String envid = params[0] == null ? null : (String) params[0];
				return httpRequestUtils.getRedPacketNumber(envid);
			}
			// 问答-支持回答
			case TAG_SUPPORT_ASK: {
				String questionId = (String) params[0];
				return httpRequestUtils.supportAsk(questionId);
			}
			// 问答-支持话题
			case TAG_SUPPORT_ASK_TOPIC: {
				String askId = (String) params[0];
				return httpRequestUtils.supportAskTopic(askId);
			}
			// 问答-关注问答
			case TAG_FOLLOW_ASK: {
				String askId = (String) params[0];
				return httpRequestUtils.followAsk(askId);
			}
			// 问答-取消关注问答
			case TAG_UNFOLLOW_ASK: {
				String askId = (String) params[0];
				return httpRequestUtils.unFollowAsk(askId);
			}
			// 问答-根据ID获取问答话题和内容
			case TAG_GET_ASK_DETAIL: {
				String askId = (String) params[0];
				return httpRequestUtils.getAskDetail(askId);
			}
			// 问答-回答排行
			case TAG_GET_ASK_RANK: {
				String askId = (String) params[0];
				return httpRequestUtils.getAskRank(askId);
			}
			// 问答：提问排行
			case TAG_GET_ASK_QUESTION_RANK: {
				String askId = (String) params[0];
				return httpRequestUtils.getAskQuestionRank(askId);
			}
			// 问答-评论列表
			case TAG_GET_ASK_COMMENTS: {
				String askId = (String) params[0];
				return httpRequestUtils.getAskComments(askId);
			}
			// 问答：我的问答提问催促
			case TAG_MY_QUESTION_URGE: {
				String questionId = params[0] == null ? null : (String) params[0];
				return httpRequestUtils.doQuestionUrge(questionId);
			}
			// 问答：我的回答提交评价
			case TAG_SUBMIT_EVALUATE: {
				String askId = params[0] == null ? null : (String) params[0];
				String step = params[1] == null ? null : (String) params[1];
				String evaluate = params[2] == null ? null : (String) params[2];
				String content = params[3] == null ? null : (String) params[3];
				File uploadfile = params[4] == null ? null : (File) params[4];
				return httpRequestUtils.submitEvaluate(askId, step, evaluate, content, uploadfile);
			}
			// 底部tab背景图
			case TAG_GET_TAB_COVER: {
				return httpRequestUtils.getFace();
			}
			// 打点
			case TAG_STATICS_PERFORMANCE:
				HashMap<String, String> args = new HashMap<String, String>();
				args.put("articleid", (String) params[0]);
				return httpRequestUtils.statisticsPerFormance(args);
			// Unknown tags return null without calling the callback, so the caller gets no failure
			// notice.
			default:
				return null;
			}
		} catch (Exception e) {
			// This point is reached only through an exception, because every case returns
			// directly.
			ex = e;
		}
		if (getNetCallBack() != null) {
			// The failure is posted to the Handler rather than reported here, so onFailure runs on
			// the Handler's thread and not on the background thread.
			Message msg = new Message();
			msg.obj = ex;
			handler.sendMessage(msg);
		}
		MLog.printStackTrace(ex);
		return null;
	}
}
