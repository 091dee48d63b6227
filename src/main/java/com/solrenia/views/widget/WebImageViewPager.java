/*
 * A ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException thrown by the base class and returns false, so a gesture that
 * makes the base pager fail is passed to child views instead of crashing.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WebImageViewPager extends ViewPager {

    public WebImageViewPager(Context context) {
        super(context);
    }

    public WebImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 捕获父类抛出的异常，此时不拦截该事件
         */
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return false;

        }
    }


}
