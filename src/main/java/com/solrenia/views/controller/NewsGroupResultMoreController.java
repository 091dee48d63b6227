/*
 * Loads the next page of a news list when the user pulls from the bottom. getData reads the list
 * view, adapter and category settings from the fragment, takes the adapter's max id as the paging
 * cursor, and passes the request map to GetNewsGroupResultByWeb along with a ResultListener. The
 * listener stops the pull animation, appends any non-empty page to the adapter and, when a path
 * dir is set, saves the page marked as "isMore". An empty page reuses onFail's no-data toast. When
 * the web action reports that no more data exists, the list allows pulling only from the top and
 * shows the fragment's footer.
 */
package com.solrenia.views.controller;

import android.app.Activity;

import com.solrenia.action.file.SaveNewsGroupResultByFile;
import com.solrenia.action.web.GetNewsGroupResultByWeb;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroup;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsGroupResultMoreController extends BaseListController {
    private PullToRefreshListView pullToRefreshListView;
    private NewsSingleItemAdapter adapter;
    private Activity context;
    /**
     * getData assigns key and pDir, and getParams and the listener read them later, so getData
     * must run before either of them.
     */
    private String key, pDir;
    /**
     * Holds the page from the latest response; onFinish assigns it before showView reads it.
     */
    private ArrayList<NewsGroup> newsList;

    public NewsGroupResultMoreController(BaseListFragment f) {
        fragment = f;
    }

    /**
     * Builds the request map from the two fields plus the arguments, so it only gives a full
     * request after getData has filled key and pDir.
     */
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid, String maxid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", key);
        params.put("path_dir", pDir);
        params.put("categoryid", categoryid);
        params.put("categorytype", categorytype);
        params.put("systype", systype);
        params.put("maxid", maxid);
        params.put("sinceid", sinceid);
        MLog.map("~~~ getParams more", params);
        return params;
    }

    @Override
    public void getData() {
        pullToRefreshListView = fragment.getListView();
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        context = fragment.getMActivity();
        pDir = fragment.getpDir();
        key = fragment.getKey();
        String categoryid = fragment.getCategoryid();
        String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // Unlike a full refresh, which sends an empty maxid, this request takes its cursor from
        // what the adapter already holds.
        String maxid = adapter.getMaxId();
        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        IResultListener resultListener = new ResultListener();
        MLog.i("more getData()");
        new GetNewsGroupResultByWeb().execute(context, params, resultListener);
    }


    private void saveData(Map<String, Object> result) {
        // Writes true into the response map itself before saving it, which marks it as an appended
        // page; the refresh controller writes false for a full load.
        result.put("isMore", true);
        new SaveNewsGroupResultByFile().execute(context, result, null);
    }

    private void showView() {
        MLog.list("~~ addMore", newsList);
        adapter.addMoreData(newsList);
        adapter.notifyDataSetChanged();
    }

    class ResultListener implements IResultListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            // Runs first, so the pull animation stops whether or not the page has data.
            pullToRefreshListView.onRefreshComplete();
            newsList = (ArrayList<NewsGroup>) result.get("data");
            if (CheckUtils.isEmptyList(newsList)) {
                // A missing or empty data list goes through code 1, which shows the no-data toast.
                onFail(1);
            } else {
                showView();
                // The page is cached only when the fragment supplies a non-empty path dir.
                if (CheckUtils.isNoEmptyStr(pDir)) {
                    saveData(result);
                }
            }
        }

        @Override
        public void onFail(int statusCode) {
            // Status codes other than 1, 2 and -99 show no toast.
            switch (statusCode) {
                case 1:
                case 2:
                    ToastUtils.show(context.getString(R.string.no_data_notify_text));
                    break;
                case -99:
                    ToastUtils.show(context.getString(R.string.error_web_notify_text));
                    break;
            }
        }

        /**
         * if no more data , hide addmorelayout
         *
         * @param hasMoreData
         */
        @Override
        public void isHasMoreData(boolean hasMoreData) {
            MLog.i("isHasMoreData=" + hasMoreData);
            if (!hasMoreData) {
                // With no further data, pulling from the bottom is turned off, the load-more view
                // is hidden and the fragment's footer is added under the list.
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.hideAddMoreView();
                pullToRefreshListView.getListView().addFooterView(fragment.getFooter_layout());
            }
        }

    }
}
