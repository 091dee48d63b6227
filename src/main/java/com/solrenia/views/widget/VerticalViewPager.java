/*
 * Pages vertically through adapter items, each page filling the view. Only the current item and
 * its neighbors above and below exist at a time. Every child is laid out at position times height,
 * and the whole group scrolls by scrollY, so showing page n means scrollY = n * height. Drags move
 * scrollY directly. On release, the Scroller animates to a chosen page, and computeScroll drives
 * that animation frame by frame. The items list maps adapter objects to positions; populate,
 * dataSetChanged and onLayout all rely on it, and a listener receives scroll, selection and state
 * callbacks.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.solrenia.views.adapter.VerticalPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 上下翻页的ViewPager：每页占满控件，当前页和上下各一页保持在内存中
 */
public class VerticalViewPager extends ViewGroup {

    /**
     * onPageScrolled receives the page at the top edge and how far the view has scrolled past it;
     * onPageScrollStateChanged receives one of the SCROLL_STATE values below.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Links an object returned by the adapter to the page position it occupies; dataSetChanged can
     * rewrite the position.
     */
    private static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * After populate, holds only positions curItem-1 through curItem+1 that exist in the adapter.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private VerticalPagerAdapter adapter;
    private int curItem;
    private OnPageChangeListener onPageChangeListener;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private float lastMotionX, lastMotionY;
    private boolean isBeingDragged;
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Adapter change notifications remap or drop existing pages and rebuild the page window.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public VerticalViewPager(Context context) {
        super(context);
        init(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling needs four times the system minimum velocity, so slow releases fall back to the
        // half-page rule in onTouchEvent.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * Destroys every page of the old adapter and removes its views before switching. Then it
     * resets to page 0 with no animation, and builds pages only when the new adapter is non-null.
     */
    public void setAdapter(VerticalPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            items.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        curItem = 0;
        scroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public VerticalPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Animates only once the view has a height; before the first layout it jumps straight to the
     * page.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, getHeight() > 0);
    }

    /**
     * With no pages it does nothing. The item is clamped, so with 5 pages a request for 7 becomes
     * 4. onPageSelected fires before the scroll starts, and only if the page actually changed.
     * Page 3 at height 800 scrolls to y = 2400, either over 300 ms or at once, and the jump case
     * reports the scroll and idle state right away.
     */
    private void setCurrentItemInternal(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = curItem != item;
        curItem = item;
        populate();
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(item);
        }
        int destY = item * getHeight();
        if (smoothScroll) {
            int sy = getScrollY();
            scroller.startScroll(0, sy, 0, destY - sy, 300);
            setScrollState(SCROLL_STATE_SETTLING);
            invalidate();
        } else {
            scroller.abortAnimation();
            scrollTo(0, destY);
            pageScrolled(destY);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /** 创建当前页和相邻页，销毁其余页 */
    private void populate() {
        // Destroys pages outside the window before creating missing ones. With curItem 0 and 5
        // pages the window is 0..1. With 0 pages, end is -1, so every page is destroyed and none
        // is created.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int start = Math.max(0, curItem - 1);
        int end = Math.min(count - 1, curItem + 1);
        Iterator<ItemInfo> it = items.iterator();
        while (it.hasNext()) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int p = start; p <= end; p++) {
            if (infoForPosition(p) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = p;
                ii.object = adapter.instantiateItem(this, p);
                items.add(ii);
            }
        }
        // New pages only get positioned in onLayout, which runs after this request.
        requestLayout();
    }

    /**
     * POSITION_NONE drops a page, a non-negative result moves it, and any other negative result
     * keeps its old position. curItem is then clamped, which gives 0 when the adapter is empty.
     * The view jumps without animation and without calling onPageSelected.
     */
    private void dataSetChanged() {
        Iterator<ItemInfo> it = items.iterator();
        while (it.hasNext()) {
            ItemInfo ii = it.next();
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == VerticalPagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            } else if (newPos >= 0) {
                ii.position = newPos;
            }
        }
        curItem = Math.max(0, Math.min(curItem, adapter.getCount() - 1));
        populate();
        scrollTo(0, curItem * getHeight());
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * A child is matched to its page through the adapter's isViewFromObject; children with no
     * match are skipped by onLayout.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured exactly to the inner size, which makes each page fill the view.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii != null) {
                // Pages stack at intervals of the full view height, so position 2 at height 800
                // starts at 1600 (plus top padding), matching the scrollY used to show it.
                int top = ii.position * height + getPaddingTop();
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a resize, any running animation is dropped and the current page is realigned to
        // the new height.
        scroller.abortAnimation();
        scrollTo(0, curItem * h);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's next point and requests another frame. Once the
        // Scroller has finished, a settling state ends as idle.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            pageScrolled(scroller.getCurrY());
            postInvalidate();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void pageScrolled(int scrollY) {
        int height = getHeight();
        if (height <= 0 || onPageChangeListener == null) {
            return;
        }
        // At height 800 and scrollY 1000: position 1, offset 200 px, fraction 0.25.
        int position = scrollY / height;
        int offsetPixels = scrollY - position * height;
        onPageChangeListener.onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
    }

    private void setScrollState(int state) {
        // Repeated states are ignored, so the listener only hears real changes.
        if (scrollState != state) {
            scrollState = state;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                // A touch that lands while a page animation is running is taken at once, so the
                // user can catch the moving page.
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getY() - lastMotionY);
                float dx = Math.abs(ev.getX() - lastMotionX);
                // Takes over only a move that passes the touch slop and is more vertical than
                // horizontal; horizontal gestures stay with the children.
                if (dy > touchSlop && dy > dx) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    private void startDrag(float y) {
        isBeingDragged = true;
        lastMotionY = y;
        if (getParent() != null) {
            // Keeps ancestors from taking the gesture once vertical paging has started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false with no pages lets the touch go to other views.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Here only the vertical slop is checked, since this view already receives the
                // gesture.
                if (!isBeingDragged && Math.abs(ev.getY() - lastMotionY) > touchSlop) {
                    startDrag(ev.getY());
                }
                if (isBeingDragged) {
                    // With 5 pages at height 800 the scroll is held within 0..3200; moving the
                    // finger up increases scrollY.
                    int maxY = (adapter.getCount() - 1) * getHeight();
                    int newY = (int) (getScrollY() + lastMotionY - ev.getY());
                    newY = Math.max(0, Math.min(newY, maxY));
                    lastMotionY = ev.getY();
                    scrollTo(0, newY);
                    pageScrolled(newY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity is in px per second, and negative means the finger moved up. At
                    // height 800 and scrollY 1000, page is 1 and offset is 0.25. A slow release
                    // stays on page 1, a fast upward fling goes to 2, and a slow release at
                    // scrollY 1300 (offset 0.625) also goes to 2. Going past the last page is
                    // clamped by setCurrentItemInternal.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    // The floor of 1 avoids dividing by zero before layout.
                    int height = Math.max(1, getHeight());
                    int page = getScrollY() / height;
                    float offset = (float) (getScrollY() - page * height) / height;
                    int target;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        target = velocity < 0 ? page + 1 : page;
                    } else {
                        target = offset > 0.5f ? page + 1 : page;
                    }
                    setCurrentItemInternal(target, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag snaps back to the page it started from.
                    setCurrentItemInternal(curItem, true);
                }
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        isBeingDragged = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
