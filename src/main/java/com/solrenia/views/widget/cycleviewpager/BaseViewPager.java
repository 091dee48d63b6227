/*
 * A pager used by CycleViewPager for its carousel; it only forwards its two constructors to
 * CustomScrolViewPager and adds no behavior of its own.
 */
package com.solrenia.views.widget.cycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.solrenia.views.widget.CustomScrolViewPager;

/**
 * 轮播图内部的ViewPager，可禁止滑动（setScrollable）
 */
public class BaseViewPager extends CustomScrolViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
