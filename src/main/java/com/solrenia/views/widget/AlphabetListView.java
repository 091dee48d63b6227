/*
 * A ListView with a letter bar down its right edge. setAlphabetIndex supplies a map from letter to
 * the first row of that letter, and the keys are sorted for drawing. dispatchDraw paints the bar
 * over the list, plus a large letter in the centre while the bar is held. Touches on the bar are
 * intercepted from the children. Each move maps the finger's height to a letter and jumps the list
 * to that letter's row.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 带字母索引条的列表：右侧显示首字母，按住/滑过字母时跳到该字母的第一项
 */
public class AlphabetListView extends ListView {
    /**
     * Sorted keys of alphaIndexer. The bar is split into equal slices, one per entry, from top to
     * bottom.
     */
    private final ArrayList<String> letters = new ArrayList<String>();
    private Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is 24dp wide, so at density 2 it covers the rightmost 48px.
     */
    private final float barWidth;
    private boolean touchingBar;
    private String currentLetter;

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 字母 -> 该字母第一项在列表中的位置 */
    public void setAlphabetIndex(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
        letters.clear();
        letters.addAll(alphaIndexer.keySet());
        // Uses String's natural order, so the bar order does not depend on the map's iteration
        // order.
        Collections.sort(letters);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the full height. With a height of 520 and 26 letters,
        // each slice is 20px. Text size is then min(16, 0.6 × barWidth).
        float itemHeight = (float) getHeight() / letters.size();
        float x = getWidth() - barWidth / 2;
        paint.setTextSize(Math.min(itemHeight * 0.8f, barWidth * 0.6f));
        paint.setColor(Color.GRAY);
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), x, itemHeight * i + itemHeight * 0.8f, paint);
        }
        if (touchingBar && currentLetter != null) {
            // 屏幕中间显示当前字母
            paint.setTextSize(barWidth * 2);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawText(currentLetter, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the gesture here keeps child rows from getting touches that start on the bar,
        // so they reach onTouchEvent below.
        if (isOnBar(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only the down event decides whether this gesture belongs to the bar. Later events
            // follow that choice even if the finger leaves the bar.
            touchingBar = isOnBar(ev);
        }
        if (!touchingBar) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchingBar = false;
            currentLetter = null;
        } else {
            // Scales y to a slice index. With y 250, height 520 and 26 letters this gives 12, the
            // thirteenth letter. The clamp keeps drags above or below the view inside the list.
            int index = (int) (ev.getY() / getHeight() * letters.size());
            index = Math.max(0, Math.min(index, letters.size() - 1));
            currentLetter = letters.get(index);
            Integer position = alphaIndexer.get(currentLetter);
            if (position != null) {
                // Positions in the map count data rows only, so the header count is added to reach
                // the real list row.
                setSelection(position + getHeaderViewsCount());
            }
        }
        invalidate();
        return true;
    }

    private boolean isOnBar(MotionEvent ev) {
        // An empty index disables the bar entirely, and touches then reach the list as usual.
        return !letters.isEmpty() && ev.getX() >= getWidth() - barWidth;
    }
}
