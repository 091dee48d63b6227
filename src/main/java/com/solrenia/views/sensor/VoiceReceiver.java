/*
 * For broadcasts carrying VOICE_ACTION, reads the "key_word" extra and runs the owning
 * SearchActivity's doSearch with it and "1".
 */
package com.solrenia.views.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrenia.views.ui.SearchActivity;

public class VoiceReceiver extends BroadcastReceiver {

    public static final String VOICE_ACTION = "com.solrenia.views.ui.SearchActivity.VoiceReceiver";

    private SearchActivity mContext;

    public VoiceReceiver(SearchActivity context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(VOICE_ACTION)) {
            String key = intent.getStringExtra("key_word");
            mContext.doSearch(key, "1");
        }
    }
}
