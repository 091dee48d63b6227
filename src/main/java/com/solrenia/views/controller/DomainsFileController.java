/*
 * Loads the domain list from a local file for SortActivity and hands it to that activity's list
 * adapter. getData sends the activity's key and directory to the file action, and the listener
 * stores the list and shows it. Start and failure callbacks do nothing.
 */
package com.solrenia.views.controller;

import com.solrenia.action.file.GetDomainsByFile;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskDomains;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.adapter.SortListAdapter;
import com.solrenia.views.ui.SortActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DomainsFileController {
    private SortActivity context;

    private ArrayList<AskDomains> domains;
    private SortListAdapter adapter;

    /**
     * The adapter is taken once here; getData reads the key and directory fresh on each call.
     */
    public DomainsFileController(SortActivity context) {
        this.context = context;

        adapter = context.getAdapter();
    }

    /**
     * 处理获取数据的逻辑
     */
    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", context.getKey());
        params.put("path_dir", context.getpDir());
        ConnectListResultListener listener = new ConnectListResultListener();
        ActionController.postFile(context, GetDomainsByFile.class, params, listener);
    }

    class ConnectListResultListener implements IResultListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            // The list is read from the "news_list_by_file" entry of the result.
            domains = (ArrayList<AskDomains>) result.get("news_list_by_file");

            showView();
        }

        @Override
        public void onFail(int statusCode) {
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
        }
    }

    /**
     * 处理显示数据的逻辑
     */
    private void showView() {
        // A null or empty list leaves the adapter's current data as it is.
        if (!CheckUtils.isEmptyList(domains)) {
            adapter.setData(domains);
            adapter.notifyDataSetChanged();
        }
    }
}
