/*
 * A ListView that always measures tall enough to show every item, so it does not scroll itself
 * inside a scrolling parent. onMeasure swaps the height spec for an AT_MOST spec with a limit far
 * above any real content.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：放在ScrollView等可滚动容器中时按全部条目的高度测量
 */
public class DisableScrollListView extends ListView {

    public DisableScrollListView(Context context) {
        super(context);
    }

    public DisableScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right by 2 so it fits in the 30-bit size field of a MeasureSpec.
        // AT_MOST with this limit makes the list report its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
