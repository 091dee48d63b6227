/*
 * Gathers the feedback screen's back button, message box, contact field, submit button and
 * remaining-count label, looked up by id from the feedback activity, plus two string slots for the
 * typed feedback and contact. The lookups need the activity's layout to be set before
 * construction. Other code reads the views through the getters and keeps the entered text through
 * setFeed and setContact.
 */
package com.solrenia.views.act;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.views.R;
import com.solrenia.views.ui.FeedbackActivity;

public class FeedBackAct {

    private ImageView mBackView;
    private AutoCompleteTextView mFeedContent;
    private EditText mContactView;
    private FeedbackActivity context;
    private Button submitView;
    private TextView mRemainCount;
    /**
     * Both stay null until set; nothing here copies them from the text fields.
     */
    private String feed, contact;

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }


    public ImageView getmBackView() {
        return mBackView;
    }

    public AutoCompleteTextView getmFeedContent() {
        return mFeedContent;
    }

    public EditText getmContactView() {
        return mContactView;
    }

    public FeedbackActivity getContext() {
        return context;
    }

    public FeedBackAct(FeedbackActivity context) {
        this.context = context;
        mBackView = (ImageView) context.findViewById(R.id.back);
        mFeedContent = (AutoCompleteTextView) context.findViewById(R.id.messageEt);
        mContactView = (EditText) context.findViewById(R.id.contactEt);
        submitView = (Button) context.findViewById(R.id.commit);
        mRemainCount = (TextView) context.findViewById(R.id.remain_count);
    }

    public Button getSubmitView() {
        return submitView;
    }

    public TextView getRemainCount() {
        return mRemainCount;
    }


}
