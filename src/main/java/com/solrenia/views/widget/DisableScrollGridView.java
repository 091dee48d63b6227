/*
 * A GridView that always measures tall enough to show every row, so it does not scroll itself when
 * placed inside a scrolling parent. onMeasure replaces the height spec with an AT_MOST spec whose
 * limit is far larger than any real content.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：放在ScrollView等可滚动容器中时按全部行的高度测量
 */
public class DisableScrollGridView extends GridView {

    public DisableScrollGridView(Context context) {
        super(context);
    }

    public DisableScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size field of a MeasureSpec is 30 bits wide, so the value is shifted right by 2 to
        // fit. Together with AT_MOST, this lets the grid report the full height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
