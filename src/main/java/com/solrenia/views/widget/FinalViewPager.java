/*
 * A ViewPager that keeps a scrolling parent from taking over horizontal swipes while letting
 * vertical drags through. parent is taken from the direct parent on attach, or set through
 * setNestedpParent. With no parent, touches pass straight to ViewPager. Otherwise
 * dispatchTouchEvent blocks the parent's interception on touch down. On each move it compares the
 * step since the previous event: mostly horizontal keeps the parent blocked, otherwise the parent
 * may intercept. The previous coordinates are updated after every event, before the normal
 * dispatch.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌套在可滚动父容器中的ViewPager，Touch事件总是由父容器消耗。
 * <p/>
 * 这里在dispatchTouchEvent中根据滑动方向通知父容器是否拦截touch事件：
 * 水平滑动时由FinalViewPager处理，垂直滑动时交给父容器处理。
 */
public class FinalViewPager extends ViewPager {
    //通过记录上一次的touch事件的坐标来达到判断滑动方向的目的，我们这个例子需要垂直和水平二种方向
    private float lastX, lastY;
    //用来记录touch滑动的时候的起点坐标
    private float startY, startX;
    //记录父容器布局
    private ViewGroup parent;
    private float endY, endX;

    public FinalViewPager(Context context) {
        super(context);
    }

    public FinalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This overwrites any earlier setNestedpParent value, so a different parent must be set
        // after the view is attached.
        parent = (ViewGroup) getParent();
    }

    //在不改变父容器的情况下，dispatchTouchEvent需要通知父容器不要拦截touch事件，
    // 此方法供外面指定父容器。
    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parent == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            float curX = ev.getX();
            float curY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //收到touch down事件时让父容器停止拦截事件。
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: a move of dx 12, dy 5 gives 2.4 > 1, so the parent stays blocked.
                    // When dy is 0 and dx is not, the float division gives Infinity, which counts
                    // as horizontal. When both are 0 it gives NaN, the comparison is false, and
                    // the parent may intercept.
                    float diffX = curX - lastX;
                    float diffY = curY - lastY;
                    if (Math.abs(diffX) / Math.abs(diffY) > 1) {
                        //平移时让父容器停止拦截事件，达到让FinalViewPager代替父容器来处理touch事件的目的。
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        //垂直移动时允许父容器来拦截touch事件。
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // These update for every action, so the first move is measured from the touch-down
            // point.
            lastX = curX;
            lastY = curY;
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Measures from the touch-down point rather than from the previous event. Equal distances
     * count as horizontal. Every action other than a move returns VERTICAL, and an up event clears
     * the start point.
     */
    private Orientation getScrollOrientation(MotionEvent event) {
        Orientation result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = (event.getX() - startX);
                float diffY = (event.getY() - startY);

                if (Math.abs(diffX) >= Math.abs(diffY))
                    result = Orientation.HORIZONTAL;
                else
                    result = Orientation.VERTICAL;
                return result;
            case MotionEvent.ACTION_UP:
                startX = 0;
                startY = 0;
                break;
        }
        return Orientation.VERTICAL;
    }

    enum Orientation {VERTICAL, HORIZONTAL}
}
