/*
 * Lays out every adapter item as a child, left to right, wrapping to a new line when the next
 * child would not fit. fillViews rebuilds all children whenever the adapter reports a change, and
 * gives each child a click handler that forwards to the item click listener. onMeasure and
 * onLayout walk the children with the same wrap rule, so the measured height matches where
 * children are placed. The gap between items and between lines is 10dp.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 自动换行排列适配器中的条目（热搜词标签），一行放不下时换到下一行
 */
public class AutomaticWrapViewGroup extends ViewGroup {
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int spacing;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Each data change rebuilds every child from scratch rather than updating the existing
            // ones.
            fillViews();
        }
    };

    public AutomaticWrapViewGroup(Context context) {
        this(context, null);
    }

    public AutomaticWrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Detaches from the old adapter so its later changes no longer rebuild this group.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void fillViews() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No view is recycled: convertView is always null, so the adapter inflates a fresh
            // view for each item on every rebuild.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The AdapterView argument is null because this group is not an
                        // AdapterView, so listeners must not rely on it.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The usable width excludes padding. The x below starts at 0 and counts from the inner
        // left edge.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A child wraps only when it is not first on its line, so a child wider than the whole
            // line still gets a line of its own instead of looping. For example, with a width of
            // 300 and spacing 20, widths 120 and 120 leave x at 280, so an 80-wide third child
            // wraps.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x carries a trailing gap after each child. The fit test therefore checks the child
            // against the space left after that gap.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the loop never closes, plus the vertical padding. Lines are
        // separated by spacing, with none after the last.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This matches the measure test shifted by paddingLeft. The wrap points must stay the
            // same in both passes, or children would fall outside the measured height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
