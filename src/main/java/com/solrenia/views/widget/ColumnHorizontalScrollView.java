/*
 * Scrolls a row of columns horizontally and shows or hides a right-edge indicator image depending
 * on the scroll position. setParam must supply the activity, screen width, content view, indicator
 * and column container first. Until then both checks return early, and only the normal scrolling
 * happens. On each scroll change shade_ShowOrHide runs first, then the checks in onScrollChanged,
 * and the last setVisibility call wins.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView{

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    private Activity activity;
    private View ll_content;
    private ImageView rightImage;
    private View rl_column;
    /**
     * The screen width in pixels, compared against content widths. It is 0 until setParam runs.
     */
    private int mScreenWitdh = 0;

    /**
     * The first argument is the new horizontal scroll offset. For example, with content 1200 wide,
     * rl_column left at 0 and a screen of 720, an offset of 480 gives 1200 - 480 + 0 = 720, so the
     * indicator is hidden at the right end.
     */
    @Override
    protected void onScrollChanged(int paramInt1, int paramInt2,int paramInt3, int paramInt4)
    {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        shade_ShowOrHide();
        if ((activity == null) || (activity.isFinishing())
                || (ll_content == null) || (rightImage == null) || (rl_column == null))
            return;

        if (ll_content.getWidth() <= mScreenWitdh) {
            rightImage.setVisibility(View.GONE);
        }

        if (paramInt1 == 0) {
            rightImage.setVisibility(View.VISIBLE);
        } else if (ll_content.getWidth() - paramInt1 + rl_column.getLeft() == mScreenWitdh) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first argument is cast to Activity, so it must be an Activity instance.
     */
    public void setParam(Context activity, int mScreenWitdh, View paramView1,
                         ImageView paramView3, View paramView5) {
        this.activity = ((Activity) activity);
        this.mScreenWitdh = mScreenWitdh;
        ll_content = paramView1;
        rightImage = paramView3;
        rl_column = paramView5;
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void shade_ShowOrHide(){
        if (activity == null || ll_content == null
                || activity.isFinishing() || ll_content == null) return;
        // measure(0, 0) passes an UNSPECIFIED MeasureSpec, so the measured width is the content's
        // full width rather than the width on screen.
        this.measure(0, 0);
        if (mScreenWitdh >= this.getMeasuredWidth()) {
            rightImage.setVisibility(View.GONE);
        }

        // This compares the view's own left and right edges against the measured and screen
        // widths, not the scroll offset.
        if (this.getLeft() == 0) {
            rightImage.setVisibility(View.VISIBLE);
        } else if (this.getRight() == this.getMeasuredWidth()
                - mScreenWitdh) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
        }
    }
}
