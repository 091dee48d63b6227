/*
 * A GridView that can switch between normal measuring and measuring every row. With expanded true,
 * the height spec becomes an AT_MOST spec with a very large limit, so the grid reports its full
 * height inside a scrolling parent. Otherwise the parent's spec is used as given.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * setExpanded(true)后按全部行的高度测量（放在ScrollView中使用），否则同普通GridView
 */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // The new mode takes effect only on the next measure, so a layout pass is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The value is shifted right by 2 so it fits the 30-bit size field of a MeasureSpec.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
