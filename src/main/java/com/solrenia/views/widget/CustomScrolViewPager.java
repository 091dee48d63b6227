/*
 * A ViewPager whose finger swiping can be switched off with setScrollable(false). While it is off,
 * both touch hooks return false, so the pager neither steals nor handles drags and those touches
 * go on to other views. Page changes made in code are not gated, because only touch handling is
 * overridden.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手指左右滑动的ViewPager
 */
public class CustomScrolViewPager extends ViewPager {
    private boolean scrollable = true;

    public CustomScrolViewPager(Context context) {
        super(context);
    }

    public CustomScrolViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while disabled the pager's own touch tracking never sees the
        // event.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
