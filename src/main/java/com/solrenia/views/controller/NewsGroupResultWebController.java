/*
 * Does a full refresh of a news list from the web. getData reads the view, adapter and category
 * settings from the fragment and builds a request that includes the response time saved under the
 * list key by the previous refresh. It then starts GetNewsGroupResultByWeb with a ResultListener.
 * On success the listener stores the new response time, replaces the adapter's contents and, when
 * a path dir exists, caches the result and records the fetch time. When LocalAreaManager reports a
 * local area for the fragment, finishing the pull and redrawing wait for its callback. onStart
 * clears the fragment's refresh flag, and the finishing paths set it back to true. isHasMoreData
 * switches between two-way pulling and a footer.
 */
package com.solrenia.views.controller;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.solrenia.action.file.SaveNewsGroupResultByFile;
import com.solrenia.action.web.GetNewsGroupResultByWeb;
import com.solrenia.base.App;
import com.solrenia.constants.MASBuilder;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.manager.LocalAreaManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.redpacket.RedPacket;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NewsGroupResultWebController extends BaseListController {
    private PullToRefreshListView listview;
    private NewsSingleItemAdapter adapter;
    private Activity context;
    private String key, pDir;
    private ArrayList<NewsGroup> newsList;
    private String categorytype;
    /**
     * Makes the render timer stop only once for each showView call: showView sets it to true, and
     * the first layout pass after that stops the timer and clears it.
     */
    boolean canStartMas = true;

    public NewsGroupResultWebController(BaseListFragment f) {
        fragment = f;
    }

    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid,
                                          String maxid) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends the response timestamp that the previous successful refresh saved under this key,
        // or "0" when none has been saved.
        params.put("time_request", PreferenceUtils.getStringPreference(key, "0", App.getInstance()));
        params.put("key", key);
        params.put("path_dir", pDir);
        params.put("categoryid", categoryid);
        params.put("categorytype", categorytype);
        params.put("systype", systype);
        params.put("maxid", maxid);
        params.put("sinceid", sinceid);
        return params;
    }

    @Override
    public void getData() {
        listview = fragment.getListView();
        // When the fragment reports that it cannot refresh, only pulling from the top is allowed
        // until isHasMoreData changes the mode.
        if (!fragment.isCanRefresh()) {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        context = fragment.getActivity();
        pDir = fragment.getpDir();
        key = fragment.getKey();
        String categoryid = fragment.getCategoryid();
        categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // A full refresh sends an empty maxid, whereas the load-more request takes it from the
        // adapter.
        String maxid = "";
        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        if ("local".equals(fragment.getCategorytype())) {
            // 刷新本地数据标志 by web or file
            SystemManager.getInstance().setRefreshLocalByWeb(true);
        }
        IResultListener resultListener = new ResultListener();
        new GetNewsGroupResultByWeb().execute(context, params, resultListener);
    }

    /**
     * Records the current time as the last fetch time for the key carried in the result map, marks
     * the result as a full load rather than an appended page, and skips saving once the activity
     * reference is null.
     */
    private void saveData(Map<String, Object> result) {
        String mKey = (String) result.get("key");
        SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
        result.put("isMore", false);
        if (context != null)
            new SaveNewsGroupResultByFile().execute(context, result, null);
    }

    private void showView(ArrayList<NewsGroup> temp) {
        canStartMas = true;
        MASBuilder.start("LIST_VIEW_RENDER_TIME");
        // Later layout passes find canStartMas false and leave the timer alone, so only the first
        // layout after new data is measured.
        listview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (canStartMas) {
                    MASBuilder.stop("LIST_VIEW_RENDER_TIME");
                    canStartMas = false;
                }
            }
        });
        adapter.setNewsGroups(temp);
        adapter.notifyDataSetChanged();
        // With the search view shown, the list scrolls smoothly until position 2 is at the top.
        // Otherwise it jumps straight to the first row.
        if (fragment.isShowSearchView()) {
            listview.getListView().smoothScrollToPositionFromTop(2, 0);
        } else {
            listview.setSelection(0);
        }
        MLog.i("showView web");
    }

    /**
     * Returns a new list holding the same NewsGroup elements as src, so the adapter gets a list
     * separate from the one in the result map. A null src gives null.
     */
    public ArrayList<NewsGroup> getNewsGroupListFromResult(ArrayList<NewsGroup> src) {
        ArrayList<NewsGroup> list = null;
        if (src != null) {
            list = new ArrayList<NewsGroup>(src);
            Collections.copy(list, src);
        }
        return list;
    }

    class ResultListener implements IResultListener {

        @Override
        public void onStart() {
            // 刷新本地数据
            if (fragment.isRefreshFlag()) {
                fragment.setRefreshFlag(false);
            }
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            // The envid is read only while a pull refresh is running. A non-empty envid builds a
            // RedPacket from the result's probability and limitnum, and the values are logged.
            if (listview.isRefreshing()) {
                Result resultInfo = (Result) result.get("result");
                String envid = resultInfo.getEnvid();
                if (!CheckUtils.isEmptyStr(envid)) {
                    int probability = ((Result) resultInfo).getProbability();
                    int limitnum = ((Result) resultInfo).getLimitnum();
                    RedPacket redPacket = new RedPacket();
                    redPacket.setEnvid(envid);
                    redPacket.setLimitnum(limitnum);
                    redPacket.setProbability(probability);
                    MLog.i("BBBC envid=" + envid);
                    MLog.i("BBBC probability=" + probability);
                    MLog.i("BBBC limitnum=" + limitnum);
                    if (context != null) {
                    }
                }
            }
            MLog.s("App getNews 8888");
            // In a local-area list, completing the pull, restoring the refresh flag and redrawing
            // all happen in the LocalAreaManager callback, while the list is assigned and cached
            // right away below. Other lists do all of these steps in order in the else branch.
            if (LocalAreaManager.getInstance().isShowLocalArea(fragment)) {
                MLog.s("showView Area by web onFinish");
                LocalAreaManager.getInstance().getLocal(categorytype, new LocalAreaManager.OnLocalDataCallBack() {
                    @Override
                    public void onFiish(NewsGroup newsgroup) {
                        listview.onRefreshComplete();
                        fragment.setRefreshFlag(true);
                        showView(newsList);
                    }
                });
                // The callback's showView reads the newsList field at the moment the callback
                // runs.
                newsList = getNewsGroupListFromResult((ArrayList<NewsGroup>) result.get("data"));
                if (CheckUtils.isEmptyList(newsList)) {
                    onFail(1);
                } else {
                    /** 记录本次操作的时间 */
                    String responseTimestamp = (String) result.get("time_response");
                    MLog.i("responseTimestamp=" + responseTimestamp);
                    // Saving the response time under the list key makes it the time_request of the
                    // next refresh.
                    PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());
                    if (CheckUtils.isNoEmptyStr(pDir)) {
                        saveData(result);
                    }
                }
            } else {
                MLog.s("App getNews 9999");
                newsList = getNewsGroupListFromResult((ArrayList<NewsGroup>) result.get("data"));
                // The pull is completed and the refresh flag restored before the data check, so
                // both happen even when the list comes back empty.
                listview.onRefreshComplete();
                fragment.setRefreshFlag(true);
                if (CheckUtils.isEmptyList(newsList)) {
                    onFail(1);
                } else {
                    /** 记录本次操作的时间 */
                    String responseTimestamp = (String) result.get("time_response");
                    MLog.s("\"App getNews responseTimestamp=" + responseTimestamp);
                    PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());
                    showView(newsList);
                    if (CheckUtils.isNoEmptyStr(pDir)) {
                        saveData(result);
                    }
                }
            }

        }

        @Override
        public void onFail(int statusCode) {

            // new Handler() binds to the calling thread's Looper, so onFail must run on a thread
            // that has one. The pull animation then ends 100 ms later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listview.onRefreshComplete();
                }
            }, 100);
            switch (statusCode) {
                case 1:
                case 2:
                    if (context != null) {
                        ToastUtils.show(context.getString(R.string.no_data_notify_text));
                    }
                    break;
                case -99:
                    if (context != null) {
                        ToastUtils.show(context.getString(R.string.error_web_notify_text));
                    }
                    break;
            }
            // Only status 2 in a local-area list redraws, using the groups the adapter already
            // holds, once the local data callback fires.
            if (LocalAreaManager.getInstance().isShowLocalArea(fragment)
                    && 2 == statusCode) {
                MLog.s("showView Area by web onFail");
                LocalAreaManager.getInstance().getLocal(categorytype, new LocalAreaManager.OnLocalDataCallBack() {
                    @Override
                    public void onFiish(NewsGroup newsgroup) {
                        showView(adapter.getNewsGroups());
                    }
                });
            }
            fragment.setRefreshFlag(true);
        }

        /**
         * if no more data , hide addmorelayout
         *
         * @param hasMoreData
         */
        @Override
        public void isHasMoreData(boolean hasMoreData) {
            // With more data, both pull directions are enabled and the footer is taken away.
            // Without more data, only pulling from the top remains, and the footer is removed
            // before it is added so that it appears only once.
            if (hasMoreData) {
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                listview.showAddMoreView();
                listview.getListView().removeFooterView(fragment.getFooter_layout());
            } else {
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listview.hideAddMoreView();
                listview.getListView().removeFooterView(fragment.getFooter_layout());
                listview.getListView().addFooterView(fragment.getFooter_layout());
            }
        }

    }
}
