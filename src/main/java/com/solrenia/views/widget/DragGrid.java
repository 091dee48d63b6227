/*
 * A GridView whose items can be reordered by long press and drag. onItemLongClick starts a drag on
 * any movable item and tells the parent not to intercept touches. While dragging, onTouchEvent
 * swaps the dragged item with whatever item is under the finger, through the DragAdapter. Lifting
 * the finger ends the drag and refreshes the grid. Items at or before fixedPosition never move,
 * and the grid measures at full height like the non-scrolling grids.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrenia.views.adapter.DragAdapter;

/**
 * 我的频道网格：长按一个频道后拖动可调整顺序（由DragAdapter交换数据），
 * setFixedPosition(n)之前（含n）的频道不能拖动也不能被换走。按全部行的高度测量（放在ScrollView中）。
 */
public class DragGrid extends GridView implements AdapterView.OnItemLongClickListener {
    /**
     * The default of -1 leaves every position movable, since no position is at or below it.
     */
    private int fixedPosition = -1;
    /**
     * Stays INVALID_POSITION except during a drag, and acts as the switch between normal and drag
     * touch handling.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        super(context);
        setOnItemLongClickListener(this);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemLongClickListener(this);
    }

    public void setFixedPosition(int fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Dragging needs a DragAdapter. Without one, the long press returns false and is not
        // consumed.
        if (position <= fixedPosition || !(getAdapter() instanceof DragAdapter)) {
            return false;
        }
        dragPosition = position;
        ((DragAdapter) getAdapter()).setShowDropItem(false);
        if (getParent() != null) {
            // Stops an enclosing scroll view from taking the coming move events as a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Swapping only with the item under the finger, then tracking it, moves the item
                // one cell at a time. Dragging from 5 to 3 swaps 5 with 4, then 4 with 3, and
                // fixed cells are never entered.
                if (target != INVALID_POSITION && target > fixedPosition && target != dragPosition) {
                    adapter.exchange(dragPosition, target);
                    dragPosition = target;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.setShowDropItem(true);
                adapter.notifyDataSetChanged();
                // The up or cancel event is still passed to GridView so it can reset its own touch
                // state after the drag.
                super.onTouchEvent(ev);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 to fit the 30-bit size field of a MeasureSpec, so the
        // grid measures all rows inside a scroll view.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
