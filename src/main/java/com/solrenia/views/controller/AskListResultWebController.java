/*
 * Fetches the ask-list result from the web and replaces the adapter's rows with it. getData posts
 * the key, directory and an empty maxid, and the listener handles the reply. On success it
 * completes the pull, stores the response timestamp under the key, shows the data and, when a
 * directory is set, hands the result map to a file save action. The refresh flag on the fragment
 * is cleared at start and restored on finish or failure. isHasMoreData toggles the pull mode and
 * the footer.
 */
package com.solrenia.views.controller;

import android.os.Handler;

import com.solrenia.action.file.SaveAskListResultByFile;
import com.solrenia.action.web.GetAskListResultByWeb;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskListData;
import com.solrenia.manager.SystemManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.AskListAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.HashMap;
import java.util.Map;

public class AskListResultWebController extends BaseListController {
    private PullToRefreshListView pullToRefreshListView = null;
    private AskListAdapter adapter = null;

    private String key;
    private String pDir;

    public AskListResultWebController(BaseListFragment frag) {
        fragment = frag;
    }

    @Override
    public void getData() {
        pullToRefreshListView = fragment.getListView();
        // If the fragment cannot refresh, only pulling from the top is allowed during this
        // request.
        if (!fragment.isCanRefresh()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        adapter = (AskListAdapter) fragment.getAdapter();

        pDir = fragment.getpDir();
        key = fragment.getKey();

        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("key", key);

        // maxid is always sent empty here, whereas the load-more controller sends the last
        // question id and appends rather than replaces.
        values.put("maxid", "");
        values.put("path_dir", pDir);

        ResultListener resultListener = new ResultListener();
        ActionController.postWeb(fragment.getActivity(), GetAskListResultByWeb.class, values, resultListener);
    }

    private void showView(AskListData data) {
        adapter.setData(data);
    }

    /**
     * Stamps the current time for the key in SystemManager and sets isMore to false on the same
     * map. It then posts the map to the save action with no listener. This step is skipped if
     * getActivity returns null.
     */
    private void saveData(Map<String, Object> result) {
        String mKey = (String) result.get("key");

        SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());

        result.put("isMore", false);

        if (fragment.getActivity() != null) {
            ActionController.postFile(fragment.getActivity(), SaveAskListResultByFile.class, result, null);
        }
    }

    private class ResultListener implements IResultListener {

        @Override
        public void onStart() {

            if (fragment.isRefreshFlag()) {
                fragment.setRefreshFlag(false);
            }

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            // Call onRefreshComplete when the list has been refreshed.
            pullToRefreshListView.onRefreshComplete();
            // The flag is restored before the data is checked, so it is set on both the success
            // path and the null-data path.
            fragment.setRefreshFlag(true);

            AskListData data = (AskListData) result.get("data");
            if (data == null) {
                // Null data goes through onFail with code 1, so the no-data toast appears.
                onFail(1);
            } else {
                String responseTimestamp = (String) result.get("time_response");
                MLog.i("responseTimestamp=" + responseTimestamp);

                // The timestamp string is saved under the fragment key before the rows are
                // replaced.
                PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());

                showView(data);
                if (CheckUtils.isNoEmptyStr(pDir)) {
                    saveData(result);
                }
            }

        }

        @Override
        public void onFail(int code) {

            // The pull indicator is completed after 100 ms on a Handler created on the current
            // thread, which needs a Looper there.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100);

            // Code -99 shows the web error text, codes 1 and 2 show the no-data text, and other
            // codes are silent.
            switch (code) {
                case -99:
                    ToastUtils.show(App.getInstance().getString(R.string.error_web_notify_text));
                    break;

                case 1:
                case 2:
                    ToastUtils.show(App.getInstance().getString(R.string.no_data_notify_text));
                    break;

            }

            fragment.setRefreshFlag(true);

        }

        @Override
        public void isHasMoreData(boolean flag) {

            // A true flag enables pulling both ways and drops the footer. A false flag keeps only
            // top pull and removes the footer first, so adding it again never attaches it twice.
            if (flag) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                pullToRefreshListView.showAddMoreView();
                pullToRefreshListView.getListView().removeFooterView(fragment.getFooter_layout());
            } else {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pullToRefreshListView.hideAddMoreView();
                pullToRefreshListView.getListView().removeFooterView(fragment.getFooter_layout());
                pullToRefreshListView.getListView().addFooterView(fragment.getFooter_layout());
            }

        }

    }

}
