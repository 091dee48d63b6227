/*
 * Requests another page of audio groups from the web, using category, system type, since id and
 * the max id held in AudioGroupResultManager. getData fills the key and pDir fields, and getParams
 * then copies them into the request map. On success, showView puts the manager into add mode with
 * the new groups. Whether more data exists is forwarded directly to the fragment.
 */
package com.solrenia.views.controller;

import android.app.Activity;
import android.os.Handler;

import com.solrenia.action.web.GetAudioGroupResultByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.TopicObject;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.HashMap;
import java.util.Map;

public class AudioGroupResultMoreController extends BaseListController {
    private PullToRefreshListView pullToRefreshListView;
    private NewsSingleItemAdapter adapter;
    private Activity context;
    private TopicObject topicObject;

    private String key;
    private String pDir;

    public AudioGroupResultMoreController(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads the key and pDir fields, so it must run after getData assigns them. All seven entries
     * are always put, and a null argument is stored as a null value.
     */
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid,
                                          String maxid) {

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
        // The max id comes from the shared manager, not from the adapter's rows.
        String maxid = AudioGroupResultManager.getInstance().getMaxId();

        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);

        ResultListener resultListener = new ResultListener();
        ActionController.postWeb(context, GetAudioGroupResultByWeb.class, params, resultListener);
    }

    private void saveData(Map<String, Object> result) {

    }

    private void showView() {
        // Refresh is set to false and only the added data is set. The file controller, by
        // contrast, clears the added data and replaces the total.
        AudioGroupResultManager.getInstance().setRefresh(false);
        AudioGroupResultManager.getInstance().setAddGroupStyle3Data(topicObject.getNewsGroups());
    }

    class ResultListener implements IResultListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {

            // The pull indicator is completed before the result is checked, so it finishes whether
            // or not data arrived.
            pullToRefreshListView.onRefreshComplete();

            topicObject = (TopicObject) result.get("data");

            if (topicObject == null) {
                onFail(1);
            } else {
                showView();

                if (CheckUtils.isNoEmptyStr(pDir)) {
                    saveData(result);
                }
            }

        }

        @Override
        public void onFail(int code) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100);

            // -99 shows the network error text. Codes 1, 2 and -1 through -4 show the no-data
            // text. Unlike the ask-list controllers, no refresh flag is touched here.
            switch (code) {
                case -99:
                    ToastUtils.show(context.getString(R.string.error_web_notify_text));

                    break;

                case 1:

                case 2:
                case -1:
                case -2:
                case -3:
                case -4:
                    ToastUtils.show(context.getString(R.string.no_data_notify_text));

                    break;

            }

        }

        @Override
        public void isHasMoreData(boolean flag) {
            fragment.setHasMoreData(flag);
        }

    }

}
