/*
 * TabHost that reports a tap on the already selected tab through an optional listener before
 * normal tab switching runs.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.solrenia.utils.MLog;

public class MyTabHost extends TabHost {

    public interface OnReSelectTabListener {
        public void onReSelect(int index, String tag);
    }

    private OnReSelectTabListener onReSelectTabListener = null;

    public MyTabHost(Context context) {
        super(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReSelectTabListener(OnReSelectTabListener l) {
        onReSelectTabListener = l;
    }

    @Override
    public void setCurrentTab(int index) {
        MLog.i("setCurrentTab " + index);
        // Fires only when the requested index equals the current one and a listener is set; the
        // tag passed is the current tab's, and super.setCurrentTab runs in every case.
        if (index == getCurrentTab() && onReSelectTabListener != null) {
            onReSelectTabListener.onReSelect(index, getCurrentTabTag());
        }
        super.setCurrentTab(index);
    }

}
