/*
 * Reads, caches and submits article comments through NetTask and reports results through
 * NetCallBack. Cache-aware reads first deliver any copy stored by CommentFileManager. When the
 * last refresh time saved in PreferenceUtils is past the "ten_minute" window, they then fetch from
 * the network, forward the result, save it and stamp the time. Submitting wraps the caller's
 * listener in SubmitCommentNetCallback, which echoes the submitted fields back and shows a toast.
 * The context is a static field that is replaced on every getInstance call, so each NetTask uses
 * the most recently passed context.
 */
package com.solrenia.manager.comment;

import android.content.Context;

import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.usercenter.Utils.PreferenceUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;

import java.io.File;

public class CommentDataUtils {
    private static CommentDataUtils utils;
    /**
     * Overwritten by every getInstance call, not only the first, so later callers change the
     * context used by all methods.
     */
    private static Context context;
    public static CommentDataUtils getInstance(Context mContext) {
        if (utils == null) {
            utils = new CommentDataUtils();
        }
        context = mContext;

        return utils;
    }


    /**
     * With isCache the callback can fire twice: first with the cached copy and a null Result, then
     * with fresh network data. If nothing is cached and the time window has not passed, it does
     * not fire at all. isJson chooses between the raw JSON string and CommentData forms for both
     * the cache and the network result.
     */
    public void getCommentData(final int tag, final String articleId, final String maxId, final int counts,
                               final boolean isJson, boolean isCache,
                               final NetCallBack callBack) {//获取评论列表

        if (isCache) {
            Object cache;
            if (isJson) {
                cache = CommentFileManager.getInstance().getStringComments(tag, articleId);
            } else {
                cache = CommentFileManager.getInstance().getComments(tag, articleId);
            }

            if (cache != null) {
                callBack.onSuccess(tag, cache, null);
            }

            // The key joins tag and article id with an underscore, for example tag 3 and article
            // "abc" give "3_abc", and it defaults to 0 when nothing is stored.
            long lastTime = PreferenceUtils.getLongPreference(tag + "_" + articleId, 0, context);
            if (CommonUtils.isTimeOut(lastTime, "ten_minute")) {
                getCommentWeb(tag, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        callBack.onSuccess(tag, object, r);
                        if (isJson) {
                            // A maxId that is non-empty and not "0" marks a later page, so it is
                            // appended to the stored page. For example "57" appends, while "" or
                            // "0" replaces the cached file.
                            CommentFileManager.getInstance().saveComments(tag, articleId, (String) object, !(CheckUtils.isEmptyStr(maxId)) && !("0".equals(maxId)));
                        } else {
                            CommentFileManager.getInstance().saveComments(tag, articleId, (CommentData) object, !(CheckUtils.isEmptyStr(maxId)) && !("0".equals(maxId)));
                        }
                        // The time is stamped only on success, so a failed or offline fetch leaves
                        // the old time and the next call tries again.
                        PreferenceUtils.saveLongPreference(tag + "_" + articleId, System.currentTimeMillis(), context);
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        callBack.onNetworkUnavailable(tag);
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                        callBack.onFailure(tag, t, r);
                    }
                }, articleId, maxId, counts, isJson);
            }

        } else {
            // Without cache the result is neither saved nor timestamped.
            getCommentWeb(tag, callBack, articleId, maxId, counts, isJson);
        }

    }


    /**
     * The meaning of the arguments passed to execute depends on the tag given to NetTask.
     */
    public void getCommentWeb(int tag, NetCallBack callBack, String id, String maxId, int count, boolean isJson) {
        NetTask task = new NetTask(tag, context, callBack);
        task.execute(id, maxId, count, isJson);
    }

    /**
     * An empty picPath sends a null file. The request always uses tag 4, and replyuserName and
     * floor are not sent but only carried through to the listener.
     */
    public void submitComment(String articleid, String commentid, String repcommentid, String content, String replyuserid, String replyuserName, String categoryid, String picPath, String articleType, String floor, OnSubmitCommentListener listener) {
        File file = null;
        if(!CheckUtils.isEmptyStr(picPath)){
        file=new File(picPath);
        }
        NetTask task = new NetTask(4, context, new SubmitCommentNetCallback(articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor, listener));

        task.execute(articleid, commentid, repcommentid, content, replyuserid, categoryid, articleType, file);
    }

    /**
     * Keeps the submitted fields so the listener can be told which comment succeeded or failed.
     */
    private class SubmitCommentNetCallback implements NetCallBack {

        private String articleid;
        private String commentid;
        private String repcommentid;
        private String content;
        private String replyuserid;
        private String replyuserName;
        private String categoryid;
        private String articleType;
        private String floor;
        private OnSubmitCommentListener listener;


        public SubmitCommentNetCallback(String articleid, String commentid, String repcommentid, String content, String replyuserid, String replyuserName, String categoryid, String articleType, String floor, OnSubmitCommentListener listener) {
            this.articleid = articleid;
            this.commentid = commentid;
            this.repcommentid = repcommentid;
            this.content = content;
            this.replyuserid = replyuserid;
            this.replyuserName = replyuserName;
            this.categoryid = categoryid;
            this.articleType = articleType;
            this.floor = floor;
            this.listener = listener;
        }


        @Override
        public void onSuccess(int tag, Object object, Result r) {
            if (listener != null) {
                listener.onSubmitCommentSuccess(r, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
            }
            if (r != null) {
                String msg = r.getErrorMsg();
                if (!CheckUtils.isEmptyStr(msg)) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("评论成功");
                }
            }

        }

        @Override
        public void onFailure(int tag, Throwable t, Result r) {
            ToastUtils.show("评论失败");
            if (listener != null) {
                listener.onSubmitCommentFail(r, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
            }

        }

        @Override
        public void onNetworkUnavailable(int tag) {
            MLog.i("onNetworkUnavailable ");
            ToastUtils.show("评论失败");
            if (listener != null) {
                listener.onSubmitCommentFail(null, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
            }
        }
    }

    public void supportComment(int tag, NetCallBack callBack, String articleid, String commentid) {
        NetTask task = new NetTask(tag, context, callBack);
        task.execute(articleid, commentid);
    }

    public void getMyCommentWeb(int tag, NetCallBack callBack, String commentId) {
        NetTask task = new NetTask(tag, context, callBack);
        // false is passed as the second execute argument, after the comment id.
        task.execute(commentId, false);
    }

    /**
     * Follows the same cache-then-refresh pattern as getCommentData for a single CommentBlock. The
     * preference key here is tag and comment id joined with no separator, for example tag 7 and
     * "12" give "712".
     */
    public void getMyCommentDetails(final int tag, final String commentId, boolean isCache, final NetCallBack callBack) {
        if (isCache) {
            CommentBlock cache = CommentFileManager.getInstance().getMyCommentDetails(tag, commentId);
            if (cache != null) {
                callBack.onSuccess(tag, cache, null);
            }

            long lastTime = PreferenceUtils.getLongPreference(tag + commentId, 0, context);
            if (CommonUtils.isTimeOut(lastTime, "ten_minute")) {
                getMyCommentWeb(tag, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        callBack.onSuccess(tag, object, r);
                        // The network result is always cast to CommentBlock before it is saved.
                        CommentFileManager.getInstance().saveMyCommentDetails(tag, commentId, (CommentBlock) object);
                        PreferenceUtils.saveLongPreference(tag + commentId, System.currentTimeMillis(), context);
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        callBack.onNetworkUnavailable(tag);
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                        callBack.onFailure(tag, t, r);
                    }
                }, commentId);
            }
        } else {
            getMyCommentWeb(tag, callBack, commentId);
        }
    }
}
