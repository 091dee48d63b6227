/*
 * A vertical layout holding a body text and a toggle label. Body text longer than four lines is
 * cut to four lines until the label is tapped. Setting text or tapping the label raises the
 * relayout flag. The next measure pass then counts the full lines once, and decides whether to
 * show the label and whether to limit the lines. In lists, a shared SparseBooleanArray keyed by
 * position keeps each row's expanded state across view reuse.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.views.R;

/**
 * 可展开的文字：超过MAX_COLLAPSED_LINES行时收起，点击"全文"/"收起"切换。
 * 子控件为 expandable_text(正文) 和 expand_collapse(切换按钮)，布局中没有时自动创建。
 * 在列表中用setText(text, collapsedStatus, position)保存每一项的展开状态。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 4;
    private static final String TEXT_EXPAND = "全文";
    private static final String TEXT_COLLAPSE = "收起";

    private TextView textView;
    private TextView toggleView;
    private boolean collapsed = true;
    /**
     * Limits line counting to the first measure after a text change or a toggle. Other measure
     * passes keep the current line limit.
     */
    private boolean relayout;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both child views are only looked up or created here, so the setText methods need
        // inflation to have finished.
        textView = (TextView) findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setId(R.id.expandable_text);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        toggleView = (TextView) findViewById(R.id.expand_collapse);
        if (toggleView == null) {
            toggleView = new TextView(getContext());
            toggleView.setId(R.id.expand_collapse);
            addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        toggleView.setOnClickListener(this);
        toggleView.setVisibility(GONE);
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // Rows that have never been toggled default to collapsed.
        collapsed = collapsedStatus.get(position, true);
        setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStatus != null) {
            // The new state is written back to the shared array so a reused row view shows the
            // same state for this position.
            collapsedStatus.put(position, collapsed);
        }
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // 先按全部行测量，得到行数
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            // Text of four lines or fewer keeps the label hidden and the unlimited line setting.
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setText(collapsed ? TEXT_EXPAND : TEXT_COLLAPSE);
        toggleView.setVisibility(VISIBLE);
        // Measures a second time because the line limit and the label's visibility have both
        // changed since the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
