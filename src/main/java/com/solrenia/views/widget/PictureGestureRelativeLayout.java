/*
 * Passes touch interception and touch handling to a ScrollGestureHelper when one has been set, and
 * falls back to normal RelativeLayout behavior when it has not.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.solrenia.gesture.ScrollGestureHelper;

/**
 * 图集详情底部的文字区：触摸交给ScrollGestureHelper处理上拉展开/下拉收起
 */
public class PictureGestureRelativeLayout extends RelativeLayout {
    private ScrollGestureHelper helper;

    public PictureGestureRelativeLayout(Context context) {
        super(context);
    }

    public PictureGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called at any time; passing null restores default touch handling, because both
     * overrides check the field on every event.
     */
    public void setHelper(ScrollGestureHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (helper != null) {
            return helper.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (helper != null) {
            return helper.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
