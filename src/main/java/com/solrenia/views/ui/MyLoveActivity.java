/*
 * Shows the signed-in user's loved items, with a recommended list from the adapter, and lets the
 * user refresh, page and delete them. getCenterView builds and binds the widgets during
 * super.onCreate. onCreate then calls init, which shows cached data from MyLoveManager and starts
 * a page-1 request; that request always chains into the recommended-list request. Pull-down
 * reloads page 1, and pull-up appends the next page. The pageId and isLoadingData fields tie these
 * requests together. The edit button switches to a multi-select mode, and in that mode delete
 * removes items locally and sends their ids to the server.
 */
package com.solrenia.views.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.LoveQuantity;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.MyLoveManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.MyLoveAdapter;
import com.solrenia.views.widget.AttendLoginLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyLoveActivity extends AttendLoginActivitiy {

    private AttendLoginLayout layout_login;
    private PullToRefreshListView listView;
    private MyLoveAdapter adapter;
    private RelativeLayout mylove_footer;
    private RelativeLayout layout_edit;
    private RelativeLayout rl_delete;
    private TextView tv_delete_number;
    private CheckBox cb_selectall;
    private Mode mode = Mode.MODE_NORMAL;
    /**
     * Items of the most recently received page only. After a load-more it holds just that page, so
     * showLoveView, callBack and the failure handlers test this page for emptiness, not the whole
     * adapter list.
     */
    private List<GroupData> list;
    private LoveQuantity loveQuantity;
    private List<GroupData> recomList;
    /**
     * Set while a page-1 chain or a load-more request is running, so that further pulls do not
     * start an overlapping load. Only that chain's final callbacks clear it.
     */
    private boolean isLoadingData;
    /**
     * Number of the last page loaded. A refresh resets it to 1, and getMoreWebData requests pageId
     * + 1 and raises it only on success.
     */
    private int pageId = 1;
    private boolean isNotify; //是否已经更新完数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place during the base class's
        // own creation steps.
        attendFlag = "_love";
        super.onCreate(savedInstanceState);
        setTitle("我的爱心");
        hideNextBtn_gone();
        showTvRight();
        tv_right.setText("编辑");
        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#ea6969"));
        } else {
            tv_right.setTextColor(Color.parseColor("#dc2121"));
        }
        // rl_delete is assigned only in getCenterView, so this line relies on super.onCreate
        // having inflated the centre view. Delete stays disabled until select-all enables it.
        rl_delete.setEnabled(false);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current mode, and changeMode switches to the other one.
                changeMode(mode);
            }
        });
        init();
    }

    private void init() {

        // onFakeLogin may already have created the adapter, so an existing one is reused.
        if (adapter == null) {
            adapter = new MyLoveAdapter(this);
        }
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        // BOTH allows pull-down, which reloads page 1, and pull-up, which loads the next page. The
        // listener tells them apart by which loading layout is shown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        StyleManager.getInstance().setMyCommentListViewHeaderBackground(listView.getHeaderLayout());
        StyleManager.getInstance().setBackgound(listView.getFooterLayout());
        if (isNightMode) {
            listView.setBackgroundColor(Color.parseColor("#3e4d60"));
        } else {
            listView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        // Cached data is shown first so the list is filled while getWeb fetches fresh data.
        getLocal();
        getWeb();
    }

    @Override
    public boolean isManual() {
        return false;
    }

    enum Mode {
        MODE_EDIT, MODE_NORMAL
    }

    /**
     * 切换到正常模式
     */
    private void changeModeToNormal() {
        mode = Mode.MODE_NORMAL;
        // Undoes every change made by changeModeToEdit and also clears the selection state:
        // select-all unchecked, count reset to "(0)" and delete disabled.
        layout_edit.setVisibility(View.INVISIBLE);
        tv_right.setText("编辑");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);
        cb_selectall.setChecked(false);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter.inNormalMode();
        getTv_delete_number().setText("(0)");
        rl_delete.setEnabled(false);
    }

    /**
     * 切换到编辑模式
     */
    private void changeModeToEdit() {
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
        back_layout.setVisibility(View.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);
        // Pull gestures are turned off while items are selectable, so no refresh or paging runs
        // during edit mode.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.inEditMode();

    }

    private void getLocal() {
        loveQuantity = MyLoveManager.getInstance().getMyLove();
        showLoveView();
        recomList = MyLoveManager.getInstance().getRecomLoveList();
        showRecomView();
    }

    private void getWeb() {
        // If a load is already running, nothing happens. The flag is raised after getMyLove
        // returns because the request only completes later, in a callback.
        if (!isLoadingData) {
            getMyLove();
            isLoadingData = true;
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label shows the raw millisecond timestamp of this pull.
            String label = "" + System.currentTimeMillis();
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (!CommonUtils.isNetworkConnected()) {
                toast(R.string.error_web_notify_text);
                // Offline, the request is skipped, but onRefreshComplete must still be called or
                // the refresh indicator would keep spinning.
                listView.onRefreshComplete();
            } else {
                // For example, pulling down shows the header and reloads page 1, while pulling up
                // shows the footer and appends pageId + 1.
                if (listView.isHeaderShown()) {
                    pageId = 1;
                    getWeb();
                } else if (listView.isFooterShown()) {
                    getMoreWebData();
                }
            }
        }
    };

    private void getLoginWeb() {
        // Used after login and by callBack. It reloads page 1 without the recommendation chain and
        // never touches isLoadingData.
        pageId = 1;
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Any end-of-list footer is removed before the request, so a later addFooterView never
        // adds it a second time.
        listView.getListView().removeFooterView(mylove_footer);
        new NetTask(12, this, new NetCallBack() {

            @Override
            public void onSuccess(int tag, Object object, Result result) {
                if (object != null) {
                    loveQuantity = (LoveQuantity) object;
                    showLoveView();
                    adapter.notifyDataSetChanged();
                    if (null != result && !result.isHasMoreData()) {
                        // When the server reports no more data, the end-of-list footer is appended
                        // and only pull-down remains enabled.
                        listView.getListView().addFooterView(mylove_footer);
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onNetworkUnavailable(int tag) {

            }

            @Override
            public void onFailure(int tag, Throwable error, Result result) {
                // On failure the edit button is hidden only if there is no current page data to
                // edit.
                if (CheckUtils.isEmptyList(list)) {
                    hideTvRihgt();
                }
            }
        }).execute(pageId);
    }

    private void getMoreWebData() {
        if (!isLoadingData) {
            // The footer is removed and pull-up re-enabled before the request, in case an earlier
            // page ended the list.
            listView.getListView().removeFooterView(mylove_footer);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            isLoadingData = true;
            new NetTask(12, this, new NetCallBack() {

                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    listView.onRefreshComplete();
                    isLoadingData = false;
                    if (object != null) {
                        loveQuantity = (LoveQuantity) object;
                        if (loveQuantity != null) {
                            // pageId is raised only on success. For example, with pageId 1 the
                            // request asks for page 2, and a successful reply makes pageId 2, so
                            // the next pull asks for page 3.
                            pageId++;
                            list = loveQuantity.getData();
                            // setMoreData receives only the new page. This path does not call
                            // showLoveView, so the loved-count and the edit button keep the values
                            // they had.
                            adapter.setMoreData(list);
                            adapter.notifyDataSetChanged();
                            if (null != result && !result.isHasMoreData()) {
                                listView.getListView().addFooterView(mylove_footer);
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }

                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    listView.onRefreshComplete();
                    isLoadingData = false;

                }

                @Override
                public void onFailure(int tag, Throwable error, Result result) {
                    isLoadingData = false;
                    listView.onRefreshComplete();

                }
            }).execute(pageId + 1);
        }

    }

    /**
     * Loads page 1 and then, on success or failure, requests the recommended list. isLoadingData
     * is therefore cleared by getRecommendLove, except when the network is unavailable.
     */
    private void getMyLove() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getListView().removeFooterView(mylove_footer);
        new NetTask(12, this, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result result) {
                if (object != null) {
                    loveQuantity = (LoveQuantity) object;
                    showLoveView();
                    if (null != result && !result.isHasMoreData()) {
                        listView.getListView().addFooterView(mylove_footer);
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    // No data object means nothing to edit, so the edit button is hidden. The
                    // recommended list is still requested.
                    tv_right.setVisibility(View.INVISIBLE);
                }
                getRecommendLove();
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                listView.onRefreshComplete();
                isLoadingData = false;
            }

            @Override
            public void onFailure(int tag, Throwable error, Result result) {
                // With no loved data the list has nothing to page, so only pull-down stays
                // enabled.
                if (CheckUtils.isEmptyList(list)) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                getRecommendLove();
            }
        }).execute(pageId);
    }

    private void getRecommendLove() {
        new NetTask(18, this, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result result) {
                // Ends the page-1 chain: the refresh indicator stops and new loads are allowed
                // again.
                listView.onRefreshComplete();
                isLoadingData = false;
                if (object != null) {
                    // Unchecked cast: the task's result object is expected to be a
                    // List<GroupData>.
                    recomList = (List<GroupData>) object;
                    showRecomView();
                }
                adapter.notifyDataSetChanged();
                // From now on onResume refreshes the adapter. Nothing resets this flag.
                isNotify = true;
                // The visible article ids are reported once the first full load has been drawn.
                getDataCount();
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                listView.onRefreshComplete();
                isLoadingData = false;
            }

            @Override
            public void onFailure(int tag, Throwable error, Result result) {
                listView.onRefreshComplete();
                isLoadingData = false;
                adapter.notifyDataSetChanged();
            }
        }).execute();

    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {
        // Shows the login bar over the list. The adapter is created here if init has not yet run.
        if (isAttendLogin) {
            layout_login.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new MyLoveAdapter(this);

            }

        }

    }

    @Override
    public void onLoginSuccess() {
        layout_login.close();
        // Reloads page 1 for the new user and then syncs the user's collections, comments and
        // subscriptions.
        getLoginWeb();
        // 更新收藏 评论 订阅数据
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false,
                false);
    }

    @Override
    public void onDialogClose() {
        layout_login.setVisibility(View.VISIBLE);
        AnimUtils.expand(layout_login, 200,
                DeviceParameter.dip2px(this, 40), null, null);
    }

    @Override
    public String configDialogClickEventName() {
        return "";
    }

    private void changeMode(Mode srcMode) {
        if (srcMode == Mode.MODE_NORMAL) {
            changeModeToEdit();
            // Records a click statistic for entering edit mode only. Cancelling is not recorded.
            StatisticUtils.setClickDb("MY_HELP_EDIT_BTN");

        } else if (srcMode == Mode.MODE_EDIT) {
            changeModeToNormal();

        }

    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);

        if (isNightMode) {
            view = inflater.inflate(R.layout.love_layout_night, null);

            // The footer view is inflated here but only attached to the list when a load reports
            // no more data.
            mylove_footer = (RelativeLayout) inflater.inflate(
                    R.layout.layout_love_footer_night, null);

        } else {
            view = inflater.inflate(R.layout.love_layout, null);
            mylove_footer = (RelativeLayout) inflater.inflate(
                    R.layout.layout_love_footer, null);

        }
        layout_login = (AttendLoginLayout) view
                .findViewById(R.id.layout_login_love);

        listView = (PullToRefreshListView) view
                .findViewById(R.id.love_layout_listview);
        layout_edit = (RelativeLayout) view.findViewById(R.id.layout_edit_love);
        rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete_love);
        tv_delete_number = (TextView) view
                .findViewById(R.id.tv_delete_number_love);
        cb_selectall = (CheckBox) view.findViewById(R.id.cb_selectall_love);
        cb_selectall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Select-all toggles every item in the adapter. Delete is enabled exactly when the
                // box is checked.
                if (cb_selectall.isChecked()) {
                    adapter.selectAll();
                    rl_delete.setEnabled(true);
                } else {
                    adapter.unselectAll();
                    rl_delete.setEnabled(false);
                }
            }
        });
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deletion needs the network, because delete prunes the list immediately and then
                // sends the request.
                if (CommonUtils.isNetworkConnected()) {
                    delete();
                } else {
                    Toast.makeText(MyLoveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }


    private void delete() {
        // The selected ids are copied into a new set, which becomes the request parameter.
        HashSet<String> deleteIds = adapter.getDeleteItems();
        HashSet<String> ids = new HashSet<String>();
        // Each id rescans the adapter's list, so the cost grows with the number of selected ids
        // times the number of items. Every item whose id matches is removed through the iterator,
        // avoiding a ConcurrentModificationException.
        for (String id : deleteIds) {
            ids.add(id);
            List<GroupData> loveList = adapter.getLoveList();
            Iterator<GroupData> iterator = loveList.iterator();
            while (iterator.hasNext()) {
                GroupData data = iterator.next();
                if (data.getId().equals(id)) {
                    iterator.remove();
                }
            }
        }
        // The request receives the copied id set. Its success callback rebuilds the cached
        // LoveQuantity from the already-pruned adapter list and the adapter's count, and a
        // non-zero error code only shows a failure toast.
        new NetTask(19, this, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result result) {
                if (null != result) {
                    if (result.getErrorCode() == 0) {
                        LoveQuantity newLoveQuantity = new LoveQuantity();
                        newLoveQuantity.setData(adapter.getLoveList());
                        newLoveQuantity.setTotal(adapter.getLoveNum());
                        MyLoveManager.getInstance().init(newLoveQuantity);
                        Toast.makeText(MyLoveActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyLoveActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNetworkUnavailable(int tag) {
            }

            @Override
            public void onFailure(int tag, Throwable error, Result result) {
            }
        }).execute(ids);
        // Runs right after the request starts, without waiting for the reply. The pruned list is
        // shown and the screen returns to normal mode.
        refresh(adapter.getLoveList());
    }

    private String getDeleteItemsId() {
        return "";
    }

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    protected void refresh(List<GroupData> list) {
        adapter.setLoveList(list);
        changeModeToNormal();

    }

    public void goMoreHelp() {
        // The caller receives RESULT_OK, and the saved "praise_more" flag is set before the screen
        // closes.
        setResult(RESULT_OK);
        PreferenceUtils.saveBoolPreference("praise_more", true, this);
        back();
        StatisticUtils.setClickDb("MY_HELP_MORE_BTN");
    }

    private void hideTvRihgt() {
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.setEnabled(false);
        tv_right.setClickable(false);

    }

    private void showTvRight() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    @Override
    public void onLogged() {

    }

    public void callBack(int i) {
        adapter.callBack(i);
        // If the current page data is empty, page 1 is reloaded after 2000 ms. The Handler posts
        // to the looper of the calling thread.
        if (CheckUtils.isEmptyList(list)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoginWeb();
                }
            }, 2000);
        }
    }

    private void showRecomView() {
        adapter.setRecomList(recomList);
    }

    private void showLoveView() {
        // A null loveQuantity keeps the previous list and count. The edit button still follows
        // whether list is empty.
        if (loveQuantity != null) {
            list = loveQuantity.getData();
            adapter.setLoveNum(loveQuantity.getTotal());
            adapter.setLoveList(list);
        }

        if (CheckUtils.isEmptyList(list)) {
            hideTvRihgt();
        } else {
            showTvRight();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The visible article ids are reported on every pause. Any exception, for example from
            // views not yet set, is ignored so pausing continues.
            getDataCount();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The adapter is redrawn only after getRecommendLove has succeeded once.
            if (isNotify) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * get article ids of datas in mylove page
     */
    private void getDataCount() {
        ListView mListView = listView.getListView();

        // Article ids are taken from the adapter's data starting at the first visible row of the
        // inner ListView, then handed to DataCountsUtils to fetch from the web.
        List<String> sendList = EnityUtils.formatDataArticleIds(adapter.getDatas(), mListView.getFirstVisiblePosition());
        DataCountsUtils.getInstance().startFromWeb(sendList);
    }

}
