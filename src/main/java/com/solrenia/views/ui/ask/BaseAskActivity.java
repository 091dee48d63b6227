/*
 * Shared parent of the ask screens; it adds only a constant CODE of 0 to BaseActivity.
 */
package com.solrenia.views.ui.ask;

import android.os.Bundle;

import com.solrenia.views.ui.BaseActivity;

/**
 * 基础问哪儿 activity
 */
public class BaseAskActivity extends BaseActivity {
    public final static int CODE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
