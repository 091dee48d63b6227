/*
 * Serves as the base for live-room comment lists: a pull-to-refresh list backed by
 * LiveRoomAdapter, where a header pull asks for comments newer than the adapter's sinceId and a
 * footer pull asks for older ones below its maxId. Comments queued in listNew are merged only when
 * scrolling stops at the top. Subclasses run automatic polling through startLive and stopLive. A
 * manual refresh stops polling if isRunning is set. After the request succeeds or fails, it
 * schedules startLive again once polling is still off and the LiveRoomActivity allows it.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solrenia.base.App;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.solrenia.pulltorefresh.library_no_automatic_loading.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.LiveRoomAdapter;
import com.solrenia.views.ui.LiveRoomActivity;

import java.util.ArrayList;

/**
 * 直播评论页Fragment的基类，主要包含通用的方法
 *
 */
public abstract class BaseLiveFragment extends Fragment
{
    /**
     * 接口调用间隔时间(秒数)
     */
    protected int seconds = 15;
    protected PullToRefreshListView listView;

    protected View parent;
    /**
     * 适配器
     */
    protected LiveRoomAdapter adapter;
    /**
     * Holds comments not yet shown; the scroll listener adds them to the adapter and empties it
     * when the list comes to rest at position 0.
     */
    protected ArrayList<CommentBlock> listNew;
    protected LiveRoomActivity activity;
    /**
     * First visible position, updated on every scroll callback and read when the scroll state
     * changes.
     */
    int selcetion;
    /**
     * 评论类型
     */
    protected String type;
    /**
     * 是否正在轮询
     */
    protected boolean isRunning = false;


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a LiveRoomActivity; any other activity makes this cast throw
        // ClassCastException.
        this.activity = (LiveRoomActivity) activity;
    }

    public abstract void onShowView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated with a null root, so inflate applies no layout params from the XML root.
        parent = inflater.inflate(R.layout.live_room_fragment, null);
        onShowView(inflater, container, savedInstanceState);
        // type is read after onShowView but before initView, because initView passes it to the
        // LiveRoomAdapter; subclasses cannot rely on type inside onShowView.
        this.type = getArguments().getString("articletype");
        initView();
        return parent;
    }

    protected void initView()
    {
        listView = (PullToRefreshListView) parent
                .findViewById(R.id.live_room_listView);
        // 设置两端均可以刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Created before the scroll listener is set, so the listener never sees null.
        listNew = new ArrayList<CommentBlock>();
        // 列表滑动到第一位时，往下滑，新数据就要添加到列表中
        listView.getRefreshableView().setOnScrollListener(
                new AbsListView.OnScrollListener()
                {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount)
                    {
                        selcetion = listView.getRefreshableView()
                                .getFirstVisiblePosition();
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState)
                    {
                        // 当消息在完全停止滚动到第一顶端时，添加新的条进去显示
                        if (scrollState == 0 && selcetion == 0
                                && CheckUtils.isNoEmptyList(listNew))
                        {
                            // scrollState 0 is AbsListView.SCROLL_STATE_IDLE, so together with
                            // selcetion 0 the list has stopped at its top; clearing afterwards
                            // keeps the same comments from being added twice.
                            adapter.addNewList(listNew);
                            adapter.notifyDataSetChanged();
                            listNew.clear();
                        }

                    }
                });
        // Date and time, abbreviated for the device locale, shown as the last update label.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // 显示最后更新时间
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // 没有详情数据时直接结束刷新
                if (activity.isDetailNull())
                {
                    // With no article detail there is nothing to fetch, so the indicator closes at
                    // once.
                    listView.onRefreshComplete();
                    return;
                }

                // 显示当前最新时间
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Both ids are read from the adapter at the moment of the pull: sinceId for the
                // newest shown comment, maxId for the oldest.
                String articleId = LiveDataUtils.getCurArticleId();
                String maxId = adapter.getMaxId();
                String sinceId = adapter.getSinceId();

                if (listView.isHeaderShown())
                {
                    // Header pulls send only sinceId and footer pulls send only maxId, leaving the
                    // other id empty.
                    manualRefresh(false, articleId, type, sinceId, "");
                }
                else if (listView.isFooterShown())
                {
                    manualRefresh(true, articleId, type, "", maxId);
                }
            }
        });

        // The adapter is created last; refreshData and the refresh listener read it, so neither
        // may run before initView.
        adapter = new LiveRoomAdapter(activity,type);
        listView.setAdapter(adapter);
    }

    /**
     * Same request as a header pull, but without a pull gesture; the callback still calls
     * onRefreshComplete.
     */
    public void refreshData()
    {
        String articleId = LiveDataUtils.getCurArticleId();
        String sinceId = adapter.getSinceId();
        manualRefresh(false, articleId, type, sinceId, "");
    }

    /**
     * @param isLoadMore isLoadMore是否是添加更多
     * @param articleId  文章id
     * @param liveType   评论类型
     * @param sinceId    按最新排序第一条数据的id
     * @param maxId      按最新排序最后一条数据的id
     */
    private void manualRefresh(final boolean isLoadMore, String articleId,
                               String liveType, String sinceId, String maxId)
    {
        // 手动刷新过程中如果正在自动刷新，需先停止，不然会存在数据的交叉(当前方法作为轮询机制，所以调用startLive方法还需判断activity是否可见)
        if (isRunning == true)
        {
            // Polling is stopped first so its results cannot interleave with this manual request;
            // stopLive(true) asks for the delayed stop.
            stopLive(true);
        }
        // The tag 16 comes back as tag in the callbacks; activity is passed as the last argument.
        LiveDataUtils.getInstance().getLiveData(16, articleId, liveType, sinceId,
                maxId, new NetCallBack()
                {
                    @Override
                    public void onSuccess(int tag, Object object, Result r)
                    {
                        listView.onRefreshComplete();
                        if (object != null)
                        {
                            CommentData data = (CommentData) object;
                            if (data != null)
                            {
                                // Older comments are appended; newer ones are added as new, and
                                // the adapter's updated sinceId is stored in LiveDataUtils so
                                // later requests continue from it.
                                if (isLoadMore)
                                {
                                    adapter.addMoreList(data.getComments());
                                }
                                else
                                {
                                    adapter.addNewList(data.getComments());
                                    LiveDataUtils.setSinceId(adapter
                                            .getSinceId());
                                }
                            }
                        }
                        // 延时后重新启动轮询
                        App.getInstance().myHandler.postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                // 重新启动轮询机制（这里需要对activity可见性进行判断）.同时只可有一个轮询机制，避免一些恶性冲突
                                if (isRunning == false
                                        && getActivity() instanceof LiveRoomActivity
                                        && ((LiveRoomActivity) getActivity())
                                        .isCanPolling())
                                {
                                    // Runs seconds * 1000 ms later, 15000 ms by default, and only
                                    // if no poll is running and the activity still allows polling,
                                    // so no second loop starts while one runs.
                                    startLive();
                                }
                            }
                        }, seconds * 1000);
                    }

                    @Override
                    public void onNetworkUnavailable(int tag)
                    {
                        // A missing network only closes the indicator; unlike success and failure,
                        // no polling restart is scheduled.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r)
                    {
                        listView.onRefreshComplete();
                        App.getInstance().myHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // 重新启动轮询机制（这里需要对activity可见性进行判断）.同时只可有一个轮询机制，避免一些恶性冲突
                                if (isRunning == false
                                        && getActivity() instanceof LiveRoomActivity
                                        && ((LiveRoomActivity) getActivity())
                                        .isCanPolling())
                                {
                                    // Same delayed restart as on success, so polling also resumes
                                    // after a failed manual request.
                                    startLive();
                                }
                            }
                        }, seconds * 1000);
                    }

                }, activity);
    }

    /**
     * 开始直播
     */
    public abstract void startLive();

    /**
     * 停止轮询
     *
     * @param needDelay true:需要延迟  false:不需要延迟，立即执行
     */
    public abstract void stopLive(boolean needDelay);

    /**
     * Exposes the polling flag that manualRefresh checks before stopping a running poll.
     */
    public boolean isRunning()
    {
        return isRunning;
    }
}
