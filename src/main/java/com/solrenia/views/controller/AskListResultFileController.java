/*
 * Loads a cached ask-list result through a file action and places it in the fragment's adapter.
 * getData reads the adapter, directory and key from the fragment and posts the request through
 * ActionController. The inner listener then replaces the adapter data on success. Whether or not
 * data came back, the list is left pulling only from the top, with the load-more view hidden.
 */
package com.solrenia.views.controller;

import com.solrenia.action.file.GetAskListResultByFile;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskListData;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.views.adapter.AskListAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.HashMap;
import java.util.Map;

public class AskListResultFileController extends BaseListController {

    private AskListAdapter adapter = null;
    private BaseListFragment fragment = null;

    public AskListResultFileController(BaseListFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void getData() {
        // The adapter is looked up on each call, so showView writes to whichever adapter the
        // fragment held when getData last ran.
        adapter = (AskListAdapter) fragment.getAdapter();
        String pDir = fragment.getpDir();
        String key = fragment.getKey();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", key);
        params.put("path_dir", pDir);

        ResultListener resultListener = new ResultListener();
        ActionController.postFile(fragment.getActivity(), GetAskListResultByFile.class, params, resultListener);
    }

    private void showView(AskListData data) {
        adapter.setData(data);
    }

    private class ResultListener implements IResultListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {

            String action_key = (String) result.get("key");
            AskListData data = (AskListData) result.get("data");

            // A null result leaves the existing rows untouched, but the pull mode below is still
            // reset.
            if (data != null) {
                showView(data);
            }

            fragment.getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            fragment.getListView().hideAddMoreView();

        }

        @Override
        public void onFail(int code) {

        }

        @Override
        public void isHasMoreData(boolean flag) {

        }

    }

}
