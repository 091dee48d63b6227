/*
 * A horizontal tab strip that sits above a ViewPager and keeps the two in step. initLayout
 * inflates the strip and creates a SlideNaviBaseAdapter. Once the adapter holds its data,
 * layoutByData asks it for one view per item, sizes each view to a share of the screen width, and
 * wires its click to change the pager page. setViewPager registers this view as the pager's page
 * listener. From then on, onPageSelected calls changeTab to scroll and highlight the strip, then
 * forwards each pager event to an optional PageChangeListener.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrenia.manager.StyleManager;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SlideNaviBaseAdapter;

/**
 * Works in both directions: a tab click moves the pager, and a pager page change comes back
 * through onPageSelected to update the strip.
 */
public class SlideNavigationView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout mainLayout;
    private ColumnHorizontalScrollView columnScrollView;
    private RelativeLayout column;
    private LinearLayout columnContentLayout;
    private int columnSelectIndex;//当前被选中的栏目
    //记录分辨率的宽
    private int mScreenWidth;
    /**
     * The 46dp in pixels, subtracted once from the screen width before tab widths are computed.
     */
    private int menuWidth;
    private ViewPager viewPager;
    private SlideNaviBaseAdapter adapter;
    private PageChangeListener listener;
    private ImageView shadeRight;

    public SlideNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    public SlideNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public SlideNavigationView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        menuWidth = DeviceParameter.dip2px(context, 46.0f);
        inflater = LayoutInflater.from(context);
        // The view is inflated without a parent and then added, so every later lookup runs on this
        // inflated layout.
        mainLayout = (LinearLayout) inflater.inflate(R.layout.people_newslt_tab, null);
        addView(mainLayout);
        columnScrollView = (ColumnHorizontalScrollView) mainLayout.findViewById(R.id.mColumnHorizontalScrollView);

        // The shade is optional in the layout, hence the null check; its background follows night
        // mode only when it is built here or when setStyle runs.
        shadeRight = (ImageView) mainLayout.findViewById(R.id.shade_right);
        if (shadeRight != null) {
            if (StyleManager.getInstance().isNightMode()) {
                shadeRight.setBackgroundResource(R.drawable.shadow_right_night);
            } else {
                shadeRight.setBackgroundResource(R.drawable.shadow_right);
            }
        }

        column = (RelativeLayout) mainLayout.findViewById(R.id.rl_column);
        columnContentLayout = (LinearLayout) mainLayout.findViewById(R.id.mButton_content);
        // The adapter exists from construction on; getAdapter also links it back to this view the
        // first time it is called.
        adapter = new SlideNaviBaseAdapter(context);
    }

    /**
     * Rebuilds all tabs from the adapter and resets the selection to the first tab; if the adapter
     * reports no items, the strip is left empty and nothing else is touched.
     */
    public void layoutByData() {
        columnSelectIndex = 0;
        // Clearing first means repeated calls replace the tabs instead of appending duplicates.
        columnContentLayout.removeAllViews();
        int len = getCount();
        if (len == 0) {
            return;
        }

        int mItemWidth = 0;
        // Sets how many tabs fit on one screen: 6 when the width is at least 1080 px, 4 when it is
        // at most 480 px, and 5 otherwise.
        int defaultCount = 5;
        mScreenWidth = DeviceParameter.getIntScreenWidth();
        if (mScreenWidth >= 1080) {
            defaultCount = 6;
        } else if (mScreenWidth <= 480) {
            defaultCount = 4;
        }
        // Example: at 1080 px with 46dp equal to 138 px, (1080 - 138) / 6 = 157 px per tab, using
        // integer division.
        mItemWidth = (mScreenWidth - menuWidth * 1) / defaultCount;

        columnScrollView.setParam(context, mScreenWidth, columnContentLayout, shadeRight, column);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < len; i++) {
            // A final copy of the index, so each click handler keeps its own page number.
            final int j = i;
            View view = getItemView(i);
            // The tag becomes part of the statistics key; a view with no tag yields "null".
            final String cid = "" + view.getTag();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    StatisticUtils.setClickDb("HOME_MENU_BTN_" + cid);
                    // Clicks made before setViewPager only record the statistic.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(j);
                    }
                }
            });
            // All tabs share one LayoutParams instance, so every tab gets the same width.
            columnContentLayout.addView(view, i, params);
        }
        // Returns to the start, because the selection was just reset to index 0.
        columnScrollView.smoothScrollTo(0, 0);
    }

    public int getCount() {
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }


    /**
     * Only the view whose index matches columnSelectIndex starts out selected, which is index 0
     * after layoutByData.
     */
    private View getItemView(int index) {
        View layout = adapter.getView(index);
        if (columnSelectIndex == index) {
            layout.setSelected(true);
        }
        return layout;
    }

    /**
     * Runs on every page change; postion must name an existing child, and with no children the
     * strip scrolls to 0.
     */
    public void changeTab(int postion) {
        columnSelectIndex = postion;
        int size = columnContentLayout.getChildCount();
        int scrollX = 0;
        for (int i = 0; i < size; i++) {
            View checkView = columnContentLayout.getChildAt(postion);
            int checkViewWidth = checkView.getMeasuredWidth();

            int left = checkView.getLeft();

            // The target is the selected tab's left edge minus its own width, which leaves one
            // tab-width visible before it. Example: left 471 and width 157 give 314.
            scrollX = left + checkViewWidth - checkViewWidth * 2;
        }
        columnScrollView.smoothScrollTo(scrollX, 0);
        for (int j = 0; j < size; j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            // The adapter restyles each tab before its selected state is set.
            adapter.changeTabView(ischeck, checkView);
            checkView.setSelected(ischeck);
        }
    }

    public int getColumnSelectIndex() {
        return columnSelectIndex;
    }

    /**
     * Moves the listener from any earlier pager to the new one. The pager must already have an
     * adapter, or an IllegalStateException is thrown.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }

            final PagerAdapter adapter = pager.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance");
            }

            viewPager = pager;
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
            if (pager != null) {
                pager.setOnPageChangeListener(this);
            }
        }
    }

    public SlideNaviBaseAdapter getAdapter() {
        if (adapter.getNavigationView() == null) {
            adapter.setNavigationView(this);
        }
        return adapter;
    }


    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public PageChangeListener getListener() {
        return listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.pageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.pageScrollStateChanged(state);
        }
    }

    /**
     * The strip is updated before the outside listener hears of the change.
     */
    @Override
    public void onPageSelected(int position) {
        changeTab(position);
        if (listener != null) {
            listener.pageSelected(position);
        }
    }


    /**
     * Reapplies day or night styling to the shade and to every tab and marks the tab at position
     * as selected; unlike changeTab, it neither scrolls nor changes columnSelectIndex.
     */
    public void setStyle(int position) {
        if (shadeRight != null) {
            if (StyleManager.getInstance().isNightMode()) {
                shadeRight.setBackgroundResource(R.drawable.shadow_right_night);
            } else {
                shadeRight.setBackgroundResource(R.drawable.shadow_right);
            }
        }
        int size = columnContentLayout.getChildCount();
        for (int j = 0; j < size; j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            adapter.changeTabViewStyle(checkView);
            checkView.setSelected(ischeck);
        }
    }

    /**
     * Lets callers follow pager events without taking the pager's own listener slot, which this
     * view occupies.
     */
    public static interface PageChangeListener {
        public void pageSelected(int position);

        public void pageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public void pageScrollStateChanged(int state);

    }
}
