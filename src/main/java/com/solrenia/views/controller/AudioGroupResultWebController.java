/*
 * Fetches a page of grouped news from the web for a list fragment, shows it, and saves it to file.
 * getData copies the list view, adapter, activity, key and directory from the fragment into
 * fields, builds the request parameters and posts the web action with a ResultListener. That
 * listener reads those fields, so getData must run before any callback. On success the listener
 * stores the response timestamp under the key, hands the groups to both AudioGroupResultManager
 * and the adapter, and saves the result when a directory is set. The fragment's refresh flag is
 * cleared when a request starts and set back when it finishes or fails.
 */
package com.solrenia.views.controller;

import android.app.Activity;
import android.os.Handler;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.action.file.SaveAudioGroupResultByFile;
import com.solrenia.action.web.GetAudioGroupResultByWeb;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.TopicObject;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioGroupResultWebController extends BaseListController {
    private String key;
    private String pDir;

    private Activity context;
    private PullToRefreshListView pullToRefreshListView;
    private NewsSingleItemAdapter adapter;
    private TopicObject topicObject;

    private boolean isDo = false;

    /**
     * Only the fragment is stored here; getData reads every other value from it on each call.
     */
    public AudioGroupResultWebController(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callback for the web action; it works on the view, adapter, key and directory that getData
     * cached.
     */
    class ResultListener implements IResultListener {
        @Override
        public void onStart() {
            // The flag stays false until onFinish or onFail sets it back to true.
            if (fragment.isRefreshFlag()) {
                fragment.setRefreshFlag(false);
            }
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            pullToRefreshListView.onRefreshComplete();
            fragment.setRefreshFlag(true);

            // A result without a "data" entry counts as empty and goes through onFail(1), which
            // shows the no-data toast.
            topicObject = (TopicObject) result.get("data");

            if (topicObject == null) {
                onFail(1);
            } else {
                String responseTimestamp = (String)result.get("time_response");
                MLog.i("responseTimestamp=" + responseTimestamp);
                // Stored under the same key that getParams reads as "time_request", so the next
                // request sends this response's timestamp.
                PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());

                showView();

                // Saving to file happens only when the fragment gave a non-empty directory.
                if (CheckUtils.isNoEmptyStr(pDir)) {
                    saveData(result);
                }
            }
        }

        @Override
        public void onFail(int statusCode) {
            // The pull indicator is ended after 100 ms on a Handler bound to the looper of the
            // thread that calls onFail.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100L);

            // -99 shows the network error text, 1 and 2 show the no-data text, and any other code
            // shows no toast.
            switch (statusCode) {
                case -99 : {
                    ToastUtils.show(context.getString(R.string.error_web_notify_text));
                    break;
                } case 1:
                case 2: {
                    ToastUtils.show(context.getString(R.string.no_data_notify_text));
                    break;
                }
            }

            fragment.setRefreshFlag(true);
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
            // Whatever hasMoreData says, the list is limited to pulling from the top and the
            // load-more footer is hidden; the value is only passed on to the fragment.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullToRefreshListView.setAddMoreText("");
            pullToRefreshListView.hideAddMoreView();

            fragment.setHasMoreData(hasMoreData);
        }
    }

    /**
     * Builds the request map; when no timestamp is stored for the key, "time_request" is "0", so
     * the first request sends "0".
     */
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid, String maxid) {
        Map<String, Object> params = new HashMap<String, Object>();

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

    /**
     * 处理获取数据的逻辑
     */
    @Override
    public void getData() {
        // These fields are refreshed on every call, so the listener always uses what the fragment
        // holds at request time.
        pullToRefreshListView = fragment.getListView();
        // A fragment that cannot refresh still gets pull-from-start mode.
        if (!fragment.isCanRefresh()) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        adapter = (NewsSingleItemAdapter)fragment.getAdapter();
        context = fragment.getActivity();
        pDir = fragment.getpDir();

        key = fragment.getKey();
        String categoryid = fragment.getCategoryid();
        String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // On this path maxid is always sent empty and sinceid comes from the fragment.
        String maxid = "";
        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        ResultListener listener = new ResultListener();
        ActionController.postWeb(context, GetAudioGroupResultByWeb.class, params, listener);
    }

    /**
     * 添加音频播放
     */
    public void setAudioView(){
        // Needs topicObject set by onFinish. Each group whose style is "3" has its data turned
        // into a Music list, and that list is passed to the audio manager, so each matching group
        // triggers its own refresh.
        ArrayList<Music> musicList = new ArrayList<Music>();
        ArrayList<NewsGroup> newsGroups = topicObject.getNewsGroups();
        for (int i=0; i<newsGroups.size(); i++){
            NewsGroup newsgroup = newsGroups.get(i);
            if("3".equals(newsgroup.getGroup_style())){
                ArrayList<GroupData> groupDatas = (ArrayList) newsgroup.getGroup_data();
                musicList = AudioUtils.getMusicList(groupDatas);
                MLog.i("setAudioView musicList="+musicList.size());
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
            }
        }
    }
    /**
     * 处理保存数据的逻辑
     *
     * @param result
     */
    private void saveData(Map<String, Object> result) {
        // The interval is recorded against the key carried in the result, with the current time in
        // milliseconds. "isMore" is set to false before the file action runs, and no listener is
        // given for the save.
        String mKey = (String) result.get("key");
        SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
        result.put("isMore", false);
        ActionController.postFile(context, SaveAudioGroupResultByFile.class, result, null);
    }

    /**
     * 处理显示数据的逻辑
     */
    private void showView() {
        // Marks the manager for refresh, clears its added style-3 data and gives it the full group
        // list; the adapter then gets the same list and redraws.
        AudioGroupResultManager.getInstance().setRefresh(true);
        AudioGroupResultManager.getInstance().setAddGroupStyle3Data(null);
        AudioGroupResultManager.getInstance().setTotalGroupStyle3Data(topicObject.getNewsGroups());
        adapter.setNewsGroups(topicObject.getNewsGroups());
        adapter.notifyDataSetChanged();
    }

}
