/*
 * ViewPager that logs the action code of each touch event at the dispatch, intercept and touch
 * stages, then defers to ViewPager, so paging behaves as in the base class.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solrenia.utils.MLog;

public class MyOutterViewPager extends ViewPager
{
    public MyOutterViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Only logs; the value returned is ViewPager's own.
        MLog.i("WWW outter onTouchEvent event=" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        MLog.i("WWW outter onTouchEvent event=" + ev.getAction());
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        MLog.i("WWW outter onTouchEvent event=" + ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }
}
