/*
 * Wraps a ListView in the pull-to-refresh base and adds next-page loading on top of it. init
 * builds a centred empty page and a tappable footer label, then installs one scroll listener that
 * starts a bottom refresh through loadMore when the last rows come into view and also forwards
 * every scroll event to the user's listener. While a load runs the footer shows the loading text,
 * and onRefreshComplete puts the stored label back. InternalListView places an empty view that has
 * no parent into the base's wrapper, so it can be shown where the list is.
 */
package com.solrenia.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 下拉刷新的ListView，并且滑到最后几项时自动加载下一页（isFooterShown()为true时回调OnRefreshListener）。
 * 列表底部有"加载更多"栏，关闭自动加载(setAutoAddMore(false))后点击它加载。
 * 列表为空时显示空白页（getCustomEmptyView）。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private static final String ADD_MORE_LOADING = "正在加载...";

    /** 已自动加载的次数，由使用者计数 */
    public int addMoreTimes = 0;
    /**
     * When false the scroll listener never loads; only a tap on the footer label does.
     */
    private boolean autoAddMore = true;
    /** 距最后一项还有几项时开始加载下一页 */
    private int preLoadCount = 1;

    /**
     * Footer label whose text switches between addMoreLabel and the loading text; its visibility
     * is left to showAddMoreView and hideAddMoreView.
     */
    private TextView addMoreText;
    /**
     * Label shown when no load is running; onRefreshComplete restores it.
     */
    private String addMoreLabel = "加载更多";
    private View customEmptyView;
    private ImageView emptyImg;
    private ImageView imgUnsub;
    /**
     * The user's listener is held here because the list's own scroll-listener slot is taken by the
     * one set in init.
     */
    private AbsListView.OnScrollListener onScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Uses the inner subclass so that empty views set on the list are placed into the base's
        // wrapper.
        return new InternalListView(context);
    }

    private void init(Context context) {
        ListView listView = getRefreshableView();

        // Empty page: both images are centred in one frame, with imgUnsub hidden until a caller
        // shows it through getImg_unsub.
        FrameLayout emptyLayout = new FrameLayout(context);
        emptyImg = new ImageView(context);
        emptyLayout.addView(emptyImg, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imgUnsub = new ImageView(context);
        imgUnsub.setVisibility(GONE);
        emptyLayout.addView(imgUnsub, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        customEmptyView = emptyLayout;
        // Goes through InternalListView.setEmptyView, so the frame, which has no parent yet, is
        // added to the wrapper at full size.
        listView.setEmptyView(customEmptyView);

        LinearLayout addMoreView = new LinearLayout(context);
        addMoreText = new TextView(context);
        addMoreText.setGravity(Gravity.CENTER);
        // Minimum height of 45 dp in pixels, for example 135 px at density 3.
        addMoreText.setMinHeight((int) (45 * context.getResources().getDisplayMetrics().density));
        addMoreText.setText(addMoreLabel);
        // Stays hidden until showAddMoreView or setHideAddMoreView(false) is called.
        addMoreText.setVisibility(GONE);
        addMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while any refresh is running, so repeated taps do not start overlapping
                // loads.
                if (!isRefreshing()) {
                    loadMore();
                }
            }
        });
        addMoreView.addView(addMoreText, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added with isSelectable false so the footer is not a clickable list item; taps reach the
        // label's own listener instead.
        listView.addFooterView(addMoreView, null, false);
        // the list's first row is the library's (empty) header frame: the users' item positions count it
        listView.addHeaderView(new FrameLayout(context), null, false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListView list = getRefreshableView();
                // Counts only the adapter's own rows; without this, the header and footer alone
                // would look like content and an empty list would load.
                int items = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
                // Example: 20 rows plus the header and footer give a totalItemCount of 22. With
                // preLoadCount 1, a load starts once firstVisibleItem + visibleItemCount reaches
                // 21, that is, when the last user row is on screen. The isRefreshing check keeps
                // the many onScroll calls that follow from starting another load.
                if (autoAddMore && items > 0 && getMode().canPullFromEnd() && !isRefreshing()
                        && firstVisibleItem + visibleItemCount >= totalItemCount - preLoadCount) {
                    loadMore();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** 加载下一页：进入底部刷新状态并回调 */
    private void loadMore() {
        // Shown at once; onRefreshComplete restores addMoreLabel.
        addMoreText.setText(ADD_MORE_LOADING);
        startRefreshing(false, false);
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Restored after the base finishes, for both pull refreshes and footer loads.
        addMoreText.setText(addMoreLabel);
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** 使用者的滚动监听，和自动加载的监听一起回调 */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** 换用使用者的空白页，原来的空白页不再显示 */
    public void setEmptyView(View emptyView) {
        // The list stops tracking the old empty page once it is replaced, so it is hidden here;
        // otherwise it could stay on screen in the wrapper.
        customEmptyView.setVisibility(GONE);
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    public void setAutoAddMore(boolean autoAddMore) {
        this.autoAddMore = autoAddMore;
    }

    public void setPreLoadCount(int preLoadCount) {
        this.preLoadCount = preLoadCount;
    }

    public void showAddMoreView() {
        addMoreText.setVisibility(VISIBLE);
    }

    public void hideAddMoreView() {
        addMoreText.setVisibility(GONE);
    }

    public void setHideAddMoreView(boolean hide) {
        if (hide) {
            hideAddMoreView();
        } else {
            showAddMoreView();
        }
    }

    public void setAddMoreText(String text) {
        addMoreLabel = text;
        // During a load the loading text stays; the new label appears when onRefreshComplete runs.
        if (!isRefreshing()) {
            addMoreText.setText(text);
        }
    }

    /** 列表为空时显示的空白页，在ListView的父容器中 */
    public View getCustomEmptyView() {
        return customEmptyView;
    }

    public ImageView getEmptyImg() {
        return emptyImg;
    }

    public ImageView getImg_unsub() {
        return imgUnsub;
    }

    /** 按日/夜间模式设置列表和"加载更多"栏的颜色 */
    public void setStyle() {
        StyleManager.getInstance().setBackgound(getRefreshableView());
        StyleManager.getInstance().setItemBackground(addMoreText);
        StyleManager.getInstance().setListFooterTextColor(addMoreText);
    }

    /** 设置空白页时把它放进列表的父容器 */
    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Only a view without a parent is added to the wrapper at full size; a view already in
            // a layout is used where it is.
            if (emptyView.getParent() == null) {
                getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            setEmptyViewInternal(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Skips the reparenting above; setEmptyView ends here after placing the view.
            super.setEmptyView(emptyView);
        }
    }
}
