/*
 * ScrollView whose touch listener consumes downward drags made while the content is at the top, so
 * those moves never reach the ScrollView's own scrolling; all other events pass through.
 * getTotalRange exposes the protected vertical scroll range to callers.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.solrenia.gesture.ScrollGestureHelper;

public class PictureGestureScrollView extends ScrollView {
    private ScrollGestureHelper helper;
    /**
     * Y of the last ACTION_DOWN, compared with later moves to tell drag direction; any action
     * other than down, up or move resets it to 0.
     */
    private float startY;

    public void setHelper(ScrollGestureHelper helper) {
        this.helper = helper;
    }

    public PictureGestureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean isIntercept = false;
                switch (ev.getAction())
                {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        startY = ev.getY();
                        break;
                    //当手指离开的时候
                    case MotionEvent.ACTION_UP:
                        break;
                    //滑动的时候
                    case MotionEvent.ACTION_MOVE:
                        // 如果已在顶部且当前滑动的距离大于零（下滑），则拦截
                        if (getScrollY() <= 0 && ev.getY() - startY > 0)
                            isIntercept = true;
                        break;

                    default:
                        startY = 0;
                        break;
                }
                return isIntercept;
            }
        });
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Public access to computeVerticalScrollRange, which View declares protected.
     */
    public int getTotalRange() {
        return computeVerticalScrollRange();
    }

}
