/*
 * Sends the user's feedback text and contact details to the server and reacts to the outcome on
 * the feedback screen. The constructor takes the activity and its two input views from
 * FeedBackAct, and submit reads the current values from the same act and posts them through
 * ActionController. On success the listener clears both fields, shows a confirmation toast and
 * closes the activity with its exit animation. On failure it only shows a toast and leaves the
 * input in place.
 */
package com.solrenia.views.controller;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenia.action.web.PostFeedbakByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.views.R;
import com.solrenia.views.act.FeedBackAct;
import com.solrenia.views.ui.FeedbackActivity;

import java.util.HashMap;
import java.util.Map;

public class SubmitFeedBackController
{
    private FeedBackAct act;
    private AutoCompleteTextView mFeedContent;
    private FeedbackActivity context;
    private EditText mContactView;

    /**
     * The views are captured once here, so the act must have created them before this controller
     * is built.
     */
    public SubmitFeedBackController(FeedBackAct act)
    {
	super();
	this.act = act;
	this.context = act.getContext();
	mFeedContent = act.getmFeedContent();
	mContactView = act.getmContactView();
    }

    public void submit()
    {
	String contacts = act.getContact();
	// Values are sent as returned, with no empty check here.
	String feed = act.getFeed();
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("content", feed);
	params.put("contact", contacts);
	FeedBackResultListener resultListener = new FeedBackResultListener();
	ActionController.postWeb(context, PostFeedbakByWeb.class, params, resultListener);
    }

    class FeedBackResultListener implements IResultListener
    {

	@Override
	public void onStart()
	{

	}

	@Override
	public void onFinish(Map<String, Object> result)
	{
	    mFeedContent.setText("");
	    mContactView.setText("");
	    Toast.makeText(context, R.string.feedback_submit_success, Toast.LENGTH_SHORT).show();
	    // overridePendingTransition comes right after finish so the unhold and unfade animations
	    // apply to this close.
	    context.finish();
	    context.overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}

	@Override
	public void onFail(int statusCode)
	{
	    // 2000: network error
	    if (2000 == statusCode)
	    {
		Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
	    }

	    else
	    {
		Toast.makeText(context, R.string.submit_fail, Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public void isHasMoreData(boolean isHasMoreData)
	{

	}
    }

}
