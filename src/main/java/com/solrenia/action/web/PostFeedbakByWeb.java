/*
 * Sends user feedback text and contact details to the server and tells the listener whether the
 * submission succeeded. onExecute calls onStart, copies "content" and "contact" from params into
 * fields, and starts PostFeedBackMsgAsyncTask. The task posts them with a fixed title through
 * FeedBackManager. The listener gets onFinish(null) on success and 4000 otherwise.
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.manager.FeedBackManager;

import java.util.HashMap;
import java.util.Map;

public class PostFeedbakByWeb extends BaseWebAction {

    private FeedBackManager manager;
    private IResultListener resultListener;

    private String feed;
    private String contacts;

    public PostFeedbakByWeb() {

    }

    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        resultListener.onStart();
        this.resultListener = resultListener;

        // With null params both fields keep their earlier values, null on a fresh instance, and
        // the post still goes ahead.
        if (params != null) {
            feed = (String) params.get("content");
            contacts = (String) params.get("contact");
        }
        try {
            manager = FeedBackManager.getInstance();
            new PostFeedBackMsgAsyncTask().execute();
        } catch (Exception ex) {
            resultListener.onFail(4000);
        }
    }

    class PostFeedBackMsgAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean postFeedBackFlag = false;
            try {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("content", feed);
                param.put("contact", contacts);
                // The title is a fixed label meaning user feedback, the same for every submission.
                param.put("title", "用户反馈");

                postFeedBackFlag = manager.submitFeedBackMsg("http://api.example:80/views/feedback", param, "POST");

            } catch (Exception e) {
                // An exception counts as a failed submission, so onPostExecute sends 4000 instead
                // of leaving the listener waiting.
                return false;
            }
            return postFeedBackFlag;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            if (flag) {
                resultListener.onFinish(null);
            } else {
                resultListener.onFail(4000);
            }
        }
    }
}
