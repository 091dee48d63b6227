/*
 * Callback for comment submission. Success and failure both take the result plus the comment's
 * article, comment, reply target, content, category, type and floor, so either handler can tell
 * which comment the outcome concerns.
 */
package com.solrenia.manager.comment;

import com.solrenia.entry.Result;

/**
 * 提交评论结果回调
 */
public interface OnSubmitCommentListener {

    void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid,
            String content, String replyuserid, String replyuserName, String categoryid, String articleType,
            String floor);

    void onSubmitCommentFail(Result result, String articleid, String commentid, String repcommentid,
            String content, String replyuserid, String replyuserName, String categoryid, String articleType,
            String floor);
}
