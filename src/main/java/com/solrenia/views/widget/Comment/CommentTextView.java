/*
 * A LinearLayout that inflates R.layout.comment_textview and adds it full width. It keeps the
 * inner ExpandableTextView, whose text colour is chosen once at construction from the night-mode
 * flag, so a later mode switch does not recolour it. setText forwards to that inner view.
 */
package com.solrenia.views.widget.Comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.widget.ExpandableTextView;

public class CommentTextView extends LinearLayout {


    private Context context;

    private ExpandableTextView myTextView;

    public CommentTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout's own root params are dropped; the params passed
        // to addView below apply instead.
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comment_textview, null);
        myTextView = (ExpandableTextView) v.findViewById(R.id.answer_content);
        if (StyleManager.getInstance().isNightMode()) {
            myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content_night));
        } else {
            myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content));
        }
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(v, params);
    }

    public void setText(CharSequence content) {
        myTextView.setText(content);
    }

    public ExpandableTextView getMyTextView() {
        return myTextView;
    }

    /**
     * Replaces only the stored reference. The inflated view stays in the hierarchy, and setText
     * then writes to the replacement instead.
     */
    public void setMyTextView(ExpandableTextView myTextView) {
        this.myTextView = myTextView;
    }


}
