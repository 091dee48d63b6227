/*
 * Loads a cached audio group topic through a file action and shows its news groups. getData
 * collects the adapter, activity, directory and key from the fragment and posts the request. The
 * listener stores the returned TopicObject in a field that showView reads. showView puts the
 * shared AudioGroupResultManager into refresh state, with no added groups and the full list as the
 * total, then gives the same list to the adapter and notifies it. Afterwards the list is limited
 * to top pull with load-more hidden.
 */
package com.solrenia.views.controller;

import android.app.Activity;

import com.solrenia.action.file.GetAudioGroupResultByFile;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.TopicObject;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.HashMap;
import java.util.Map;

public class AudioGroupResultFileController extends BaseListController {

    private NewsSingleItemAdapter adapter;
    private Activity context;
    private TopicObject topicObject;
    private BaseListFragment fragment;

    public AudioGroupResultFileController(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getData() {

        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        context = fragment.getMActivity();

        String pDir = fragment.getpDir();
        String key = fragment.getKey();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", key);
        params.put("path_dir", pDir);

        ResultListener resultListener = new ResultListener();
        ActionController.postFile(context, GetAudioGroupResultByFile.class, params, resultListener);
    }

    private void showView() {
        AudioGroupResultManager.getInstance().setRefresh(true);
        AudioGroupResultManager.getInstance().setAddGroupStyle3Data(null);
        AudioGroupResultManager.getInstance().setTotalGroupStyle3Data(topicObject.getNewsGroups());

        adapter.setNewsGroups(topicObject.getNewsGroups());
        adapter.notifyDataSetChanged();
    }

    class ResultListener implements IResultListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {

            String key = (String) result.get("key");
            // The field must be assigned before showView runs, because showView reads it instead
            // of taking a parameter.
            topicObject = (TopicObject) result.get("data");

            if (topicObject != null) {
               showView();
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
