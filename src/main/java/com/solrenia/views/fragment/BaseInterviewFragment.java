/*
 * Base for interview live-room tabs: it builds a pull-to-refresh expandable list of comment groups
 * and handles manual refresh, while subclasses run live polling through startLive and stopLive. A
 * pull down fetches comments newer than the adapter's since id and replaces the chat list. A pull
 * up fetches older ones before its max id and appends them. A manual refresh first stops live
 * polling if it is running, then schedules startLive after seconds if the host is still on tab 1.
 * Groups expand whenever the adapter reports a new group count, and tapping cannot collapse them.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.solrenia.base.App;
import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.pulltorefresh.library_no_automatic_loading.PullToRefreshBase;
import com.solrenia.pulltorefresh.library_no_automatic_loading.PullToRefreshExpandableListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.LiveInterviewAdapter;
import com.solrenia.views.ui.LiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 访谈直播间fragment的基类
 */
public abstract class BaseInterviewFragment extends Fragment{

    /**
     * Set in onAttach by a cast, so the host must be a LiveRoomActivity.
     */
    protected LiveRoomActivity activity;
    protected View parent;
    /**
     * Seconds to wait after a manual refresh before restarting live; 20 gives a 20000 ms delay.
     */
    protected int seconds = 20;
    /**
     * Read before and after a manual refresh to decide whether to stop and later restart live
     * polling; no code in this class sets it.
     */
    protected boolean isRunning = false;
    /** 访谈直播间列表view */
    protected PullToRefreshExpandableListView listView;
    /** 内部数据类型:(主播热议,网友热议,最新聊天) */
    protected ArrayList<CommentBlock> hotList;
    protected ArrayList<CommentBlock> chatList;
    protected String type;
    protected LiveInterviewAdapter adapter;
    int selcetion;
    /**
     * Group count last expanded by the callback, so repeated reports of the same count do not
     * expand again.
     */
    private int adapterCount;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (LiveRoomActivity) activity;
    }

    public abstract void onShowView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);
    /**
     * 开启直播
     */
    public abstract void startLive();

    /**
     * 关闭直播
     */
    public abstract void stopLive(boolean isAutomatic);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.interview_room_fragment, null);
        // onShowView runs after inflation but before initView, so subclasses can use parent there
        // while listView and adapter are still unset.
        onShowView(inflater, container, savedInstanceState);
        // Arguments must be present and supply articletype; it is passed to every manual refresh
        // as the live type.
        type = getArguments().getString("articletype");
        initView();
        return parent;
    }
    protected void initView() {
        listView = (PullToRefreshExpandableListView) parent.findViewById(R.id.interview_room_listView);
        //initialize pull down refresh details
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        hotList = new ArrayList<CommentBlock>();
        chatList = new ArrayList<CommentBlock>();
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Without detail data nothing is fetched; the refresh is completed at once so the
                // loading indicator does not hang.
                if (!activity.isDetailNull()) {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    String articleId = LiveDataUtils.getCurArticleId();
                    //下拉刷新手动刷新getliveData
                    String lastLoadmasgId = adapter.getMaxId();
                    String lastRreshmasgId = adapter.getSinceId();
                    //下拉刷新情况
                    if (listView.isHeaderShown()) {
                        manualRefresh(false, articleId, type, lastRreshmasgId, "");
                    } else if (listView.isFooterShown()) {  //上拉刷新情况
                        manualRefresh(true, articleId, type, "", lastLoadmasgId);
                    }
                } else {
                    listView.onRefreshComplete();
                }
            }
        });
        // initialize expandableListView
        adapter = new LiveInterviewAdapter(activity);
        adapter.setCallBack(callBack);
        listView.setAdapter(adapter);
        /**取消展开的Group的收起监听**/
        listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click stops the list from collapsing a group.
                return true;
            }
        });
        /**取消默认的分组指示器**/
        listView.getRefreshableView().setGroupIndicator(null);
    }
    /**
     * 查找更多评论
     * @param isLoadMore 是否表示加载评论 true表示加载评论，false表示刷新评论
     * @param sinceId 最新评论消息ID
     * @param maxId 最早评论消息ID
     */
    private void manualRefresh(final boolean isLoadMore, String articleId, final String liveType, String sinceId, final String maxId) {
        if (isRunning) {
            // Passes true for isAutomatic, stopping live polling so it does not run alongside this
            // manual request.
            stopLive(true);
        }
        LiveDataUtils.getInstance().getLiveData(16, articleId, liveType, sinceId, maxId, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                // The refresh indicator is closed on every outcome before the result is examined.
                listView.onRefreshComplete();
                if (null != object) {
                    CommentData data = (CommentData) object;
                    if (null != data ) {
                        List<CommentBlock> list = data.getComments();
                        if (CheckUtils.isNoEmptyList(list)) {
                            if(isLoadMore){
                                adapter.addMoreList(data.getComments());
                            }else {
                                // Pull-down results replace the chat list, and the adapter's new
                                // since id is stored through LiveDataUtils.setSinceId.
                                if (CheckUtils.isNoEmptyList(data.getComments())) {
                                    adapter.setChatList(data.getComments());
                                    LiveDataUtils.setSinceId(adapter.getSinceId());
                                }
                            }
                        }
                    }
                }
                App.getInstance().myHandler.postDelayed(new Runnable() {
                    public void run() {
                        // Live restarts only if nothing started it in the meantime and the host
                        // still shows tab 1; onNetworkUnavailable schedules no restart.
                        if (!isRunning && activity.getCurrentTab() == 1) {
                            startLive();
                        }

                    }

                }, seconds * 1000);
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                listView.onRefreshComplete();

            }

            @Override
            public void onFailure(int tag, Throwable err, Result r) {
                listView.onRefreshComplete();
                App.getInstance().myHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!isRunning && activity.getCurrentTab() == 1) {
                            startLive();
                        }

                    }

                }, seconds * 1000);
            }
        }, activity);
        /**
         * 刷新时查询主播和网友热议，加载更多时不更新热议。
         */
        if (!isLoadMore) {
            // Only a pull down also refreshes the hot-comment list, using type 3 with empty ids;
            // failures here are ignored and leave the old hot list.
            LiveDataUtils.getInstance().getLiveData(16, articleId, "3", "", "", new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    if (null != object) {
                        CommentData data = (CommentData) object;
                        if (CheckUtils.isNoEmptyList(data.getComments())) {
                            adapter.setHotList(data.getComments());
                        }
                    }
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                }

                @Override
                public void onFailure(int tag, Throwable err, Result r) {
                }
            }, activity);
        }
    }
    public boolean isRunning() {
        return isRunning;
    }
    private LiveInterviewAdapter.ExpandCallBack callBack = new LiveInterviewAdapter.ExpandCallBack() {
        @Override
        public void expand(int count) {
            if (adapterCount != count) {
                // Example: after 2 groups, a report of 3 expands groups 0, 1 and 2, then records
                // 3.
                for (int i = 0; i < count; i++) {
                    listView.getRefreshableView().expandGroup(i);
                }
                adapterCount = count;
            }
        }
    };
}
