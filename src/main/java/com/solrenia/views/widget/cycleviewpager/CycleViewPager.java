/*
 * Stacks a BaseViewPager with a row of indicator dots in its bottom-right corner. setData builds
 * the page list, one dot per item and a fresh adapter, then selects the first real page. When
 * cycling, the list gets a copy of the last item in front and a copy of the first at the end.
 * onPageSelected maps each page to its item index to light the right dot. Once scrolling goes idle
 * on a copy, onPageScrollStateChanged jumps without animation to the matching real page. setCycle
 * has to be called before setData, because the page list is only built there.
 */
package com.solrenia.views.widget.cycleviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部焦点图轮播：每页一张图和标题，底部圆点指示当前页。
 * setCycle(true)时首尾各多放一页（n-1,0..n-1,0），滑到两端后无动画跳回，实现循环。
 */
public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private BaseViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * What the adapter shows, copies included; infos keeps the caller's list, and positions
     * reported outside are indexes into it.
     */
    private final List<GroupData> pages = new ArrayList<GroupData>();
    private List<GroupData> infos;
    private boolean isCycle;
    /**
     * The page the pager should rest on; it differs from the pager's current item only while a
     * copy page is shown.
     */
    private int currentPosition;
    private ImageCycleViewListener imageCycleViewListener;
    private OnScrollerListener onScrollerListener;

    public CycleViewPager(Context context) {
        super(context);
        init(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new BaseViewPager(context);
        viewPager.setOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.rightMargin = dip(10);
        lp.bottomMargin = dip(12);
        addView(indicatorLayout, lp);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setOnScrollerListener(OnScrollerListener onScrollerListener) {
        this.onScrollerListener = onScrollerListener;
    }

    public void setData(List<GroupData> list, ImageCycleViewListener listener) {
        imageCycleViewListener = listener;
        infos = list;
        pages.clear();
        int size = list.size();
        // Cycling needs more than one item. [A, B, C] becomes [C, A, B, C, A] and starts at page 1
        // (A).
        boolean cycle = isCycle && size > 1;
        if (cycle) {
            pages.add(list.get(size - 1));
        }
        pages.addAll(list);
        if (cycle) {
            pages.add(list.get(0));
        }
        initIndicator(size);
        viewPager.setAdapter(new CyclePagerAdapter());
        viewPager.setCurrentItem(cycle ? 1 : 0, false);
        // Called directly so the dots are set right away, without depending on the pager's own
        // callback.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Same test setData uses for adding copies, but it reads the current isCycle and infos each
     * time.
     */
    private boolean cycling() {
        return isCycle && infos != null && infos.size() > 1;
    }

    private void initIndicator(int size) {
        indicatorLayout.removeAllViews();
        // No dots for zero or one item, so setIndicator then has nothing to color.
        if (size <= 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(6), dip(6));
            lp.leftMargin = dip(4);
            indicatorLayout.addView(dot, lp);
        }
    }

    private void setIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.argb(120, 255, 255, 255));
            // Every dot gets a new drawable on each call: white for the selected one, translucent
            // white for the rest.
            indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    /** 页码对应的数据位置 */
    private int realPosition(int page) {
        if (!cycling()) {
            return page;
        }
        int size = infos.size();
        // With 3 items: page 1 gives 0, page 3 gives 2, the front copy (page 0) gives 2, and the
        // end copy (page 4) gives 0.
        return (page - 1 + size) % size;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the offset fraction is passed on; the page index is not.
        if (onScrollerListener != null) {
            onScrollerListener.onScroll(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int page) {
        currentPosition = page;
        if (cycling()) {
            // With 5 pages, max is 4. Landing on page 0 sets the target to 3 (the real C), and
            // page 4 sets it to 1 (the real A), so the dot matches the item shown.
            int max = pages.size() - 1;
            if (page == 0) {
                currentPosition = max - 1;
            } else if (page == max) {
                currentPosition = 1;
            }
        }
        setIndicator(realPosition(currentPosition));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump waits for idle so the swipe first finishes on the copy; then the identical real
        // page replaces it with no visible change.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
            // 滑到首尾多出的页后跳回对应的真实页
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    private int dip(float dp) {
        // Rounds to the nearest pixel: 6 dp at density 1.5 gives 9.5, truncated to 9.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final GroupData data = pages.get(position);
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Uses the first image URL when the list has one, otherwise an empty string; the
            // default drawable is passed along with it.
            String url = CheckUtils.isNoEmptyList(data.getImage()) ? data.getImage().get(0) : "";
            ImageUtils.loadBitmapOnlyWifi(url, image, App.isOnlyWifiForList, R.drawable.pic_default_list_common);
            if (!TextUtils.isEmpty(data.getShort_title())) {
                TextView title = new TextView(getContext());
                title.setText(data.getShort_title());
                title.setTextColor(Color.WHITE);
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setBackgroundColor(Color.argb(100, 0, 0, 0));
                // The right padding grows by 12 dp for each item in infos (5 items gives 70 dp),
                // so the title stops before the dots.
                title.setPadding(dip(10), dip(6), dip(10 + 12 * infos.size()), dip(6));
                page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM));
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageCycleViewListener != null) {
                        // Copy pages report the same index as their originals.
                        imageCycleViewListener.onImageClick(data, realPosition(position), v);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图片点击监听
     */
    public interface ImageCycleViewListener {
        void onImageClick(GroupData info, int position, View imageView);
    }

    /**
     * 滑动监听，precent为当前页滑出的比例
     */
    public interface OnScrollerListener {
        void onScroll(float precent);
    }
}
