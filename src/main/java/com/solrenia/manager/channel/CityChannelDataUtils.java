/*
 * Keeps the user's selected city channel and fetches city lists from the city API through
 * DDWebCache. The selected channel lives in memory and is also serialized to a channel file.
 * getCurrentTopChannel tries memory, then that file, then builds and saves a default, and both
 * setters update memory, tag id and file together. The list fetches build a parameter map and a
 * cache path keyed by parent id, then share one private getChannel that sets up the request and
 * passes the final data to OnChannelCallBack. Search skips caching, history is handed to
 * ChannelHistoryUtils, and jump either opens the second-level list or returns the chosen channel
 * to the calling activity.
 */
package com.solrenia.manager.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.base.App;
import com.solrenia.entry.TopChannel;
import com.solrenia.entry.result.TopChannelResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.CityChannelSecondListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CityChannelDataUtils {
    private String searchHistoryPath = "";
    /**
     * Both paths are resolved once in the constructor and reused by the setters.
     */
    private String currentTopchannelPath = "";
    private ArrayList<TopChannel> searchHistory;
    private TopChannel currentTopchannel;
    /**
     * Held only in memory and starts at 1, so it resets to 1 whenever the singleton is recreated.
     */
    private int tabIndex = 1;
    /**
     * An empty value makes getCurrentTagId fall back to the current channel's category id.
     */
    private String currentTagId = "";

    private static CityChannelDataUtils utils;

    private CityChannelDataUtils() {
        currentTopchannelPath = FileUtils.getChannelFileUrl("currenttopchannel");
        searchHistoryPath = FileUtils.getChannelFileUrl("searchtopchannel");
    }

    /**
     * Created lazily on first call and shared by every caller afterwards.
     */
    public static CityChannelDataUtils getInstance() {
        if (utils == null) {
            utils = new CityChannelDataUtils();
        }
        return utils;
    }

    public TopChannel getCurrentTopChannel() {
        if (currentTopchannel == null) {
            currentTopchannel = (TopChannel) FileUtils.unserializeObject(FileUtils.getChannelFileUrl("currenttopchannel"));
        }
        if (currentTopchannel == null) {
            // Nothing in memory or on disk, so a default channel with empty ids and a fixed
            // display name is built. Saving it through setCurrentTopChannel writes it to file and
            // sets currentTagId to "".
            currentTopchannel = new TopChannel();
            currentTopchannel.setCategory_id("");
            currentTopchannel.setName("选城市");
            currentTopchannel.setAlias_name("");
            currentTopchannel.setEnglish_name("");
            currentTopchannel.setSys_type("");
            setCurrentTopChannel(currentTopchannel);
        }
        return currentTopchannel;
    }

    /**
     * The fallback runs on each call while the id is empty. With the default channel the category
     * id is also "", so this keeps returning "".
     */
    public String getCurrentTagId() {
        if (CheckUtils.isEmptyStr(currentTagId)) {
            currentTagId = getCurrentTopChannel().getCategory_id();
        }
        return currentTagId;
    }

    public void setCurrentTagId(String currentTagId) {
        this.currentTagId = currentTagId;
    }

    /**
     * Order is memory, then tag id, then file, so a later getCurrentTopChannel or getCurrentTagId
     * sees the new channel.
     */
    public void setCurrentTopChannel(TopChannel topchannel) {
        this.currentTopchannel = topchannel;
        setCurrentTagId(topchannel.getCategory_id());
        MLog.s("topchannel name1" + topchannel.getName());
        FileUtils.serializeObject(currentTopchannelPath, topchannel);
    }

    /**
     * Same as setCurrentTopChannel except the stored file is deleted before it is rewritten.
     */
    public void setCurrentTopChannel2(TopChannel topchannel) {
        this.currentTopchannel = topchannel;
        setCurrentTagId(topchannel.getCategory_id());
        MLog.s("topchannel name2" + topchannel.getName());
        FileUtils.delFile(currentTopchannelPath);
        FileUtils.serializeObject(currentTopchannelPath, topchannel);
    }

    /**
     * Java string concatenation turns a null parentid into "null". getProvince therefore uses the
     * path for "allnull", and parentid "12" maps to "all12".
     */
    public String getChanenlPath(String parentid) {
        String path = FileUtils.getChannelFileUrl("all" + parentid);
        return path;
    }

    /**
     * Stored through PreferenceNoClearUtils and only ever set to true here; isManualChange reads
     * it with a default of false.
     */
    public void setManualChange() {
        PreferenceNoClearUtils.saveBoolPreference("manualchange", true, App.getInstance());
    }

    public boolean isManualChange() {
        return PreferenceNoClearUtils.getBoolPreference("manualchange", false, App.getInstance());
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Sends no parameters and caches under the null-parent path.
     */
    public void getProvince(OnChannelCallBack channelCallBack) {
        getChannel(null, "", getChanenlPath(null), channelCallBack);
    }

    /**
     * Adds type=1 but uses the same null-parent cache path as getProvince, so both calls read and
     * write one cache file.
     */
    public void getProvinceWithHotData(OnChannelCallBack channelCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        getChannel(params, "", getChanenlPath(null), channelCallBack);
    }

    /**
     * Reads the currentTopchannel field directly rather than through getCurrentTopChannel, so a
     * channel must already be loaded or set before this is called.
     */
    public void getChannel(OnChannelCallBack channelCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentid", currentTopchannel.getCategory_id());
        getChannel(params, "", getChanenlPath(currentTopchannel.getCategory_id()), channelCallBack);
    }

    public void getChannel(String parentid, OnChannelCallBack channelCallBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("parentid", parentid);
        getChannel(params, "", getChanenlPath(parentid), channelCallBack);
    }

    /**
     * Every caller shown passes an empty assertPath, so the asset cache stays off. The disk cache
     * turns on whenever filePath is non-empty, which is always the case for getChanenlPath results
     * because they start with "all". Only onFinish reaches the caller, with the source telling
     * whether the data came from cache or network.
     */
    private void getChannel(HashMap<String, String> params, String assertPath, String filePath, final OnChannelCallBack channelCallBack) {
        DDWebCache webCache = new DDWebCache<ArrayList<TopChannel>>();
        DDRequestConfig config = new DDRequestConfig();
        if (CheckUtils.isNoEmptyStr(assertPath)) {
            config.setAssertPath(assertPath);
            config.setNeedAssertCache(true);
        } else {
            config.setNeedAssertCache(false);
        }
        if (CheckUtils.isNoEmptyStr(filePath)) {
            config.setNeedCache(true);
        } else {
            config.setNeedCache(false);
        }
        config.setParams(params);
        config.setUrl("http://cityapi.example:80/menu/getcitylist");
        config.setHttpType("POST");
        webCache.getData(filePath, config, TopChannelResult.class, new DDWebCacheCallback<ArrayList<TopChannel>>() {
            @Override
            public void onStart(ArrayList<TopChannel> cacheInfo, DDWebCacheCallback.Source source) {

            }

            @Override
            public void onLoading(ArrayList<TopChannel> currentData, DDWebCacheCallback.Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<TopChannel> data, DDWebCacheCallback.Source source) {
                // onStart and onLoading are left empty, so callers get a single notification per
                // request, at finish.
                MLog.i("AAA source=" + source + ",, data= " + data);
                if (channelCallBack != null) {
                    channelCallBack.onGetChannel(data,source);
                }
            }

        });
    }


    //查询
    public void searchTopChannel(String key,final OnChannelCallBack channelCallBack){
        DDWebCache webCache = new DDWebCache<ArrayList<TopChannel>>();
        DDRequestConfig config = new DDRequestConfig();
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("name",key);
        config.setParams(map);
        config.setUrl("http://cityapi.example:80/menu/searchcity");
        config.setHttpType("POST");
        config.setNeedAssertCache(false);
        config.setNeedCache(false);
        webCache.getData("", config, TopChannelResult.class, new DDWebCacheCallback<ArrayList<TopChannel>>() {
            @Override
            public void onStart(ArrayList<TopChannel> cacheInfo, DDWebCacheCallback.Source source) {

            }

            @Override
            public void onLoading(ArrayList<TopChannel> currentData, DDWebCacheCallback.Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<TopChannel> data, DDWebCacheCallback.Source source) {
                MLog.i("AAA source=" + source + ",, data= " + data);
                if (channelCallBack != null) {
                    channelCallBack.onGetChannel(data,source);
                }
            }

        });

    }


    /**
     * Receives the parsed list and the DDWebCacheCallback source it came from.
     */
    public interface OnChannelCallBack {
        void onGetChannel(ArrayList<TopChannel> tags, DDWebCacheCallback.Source source);
    }

    //历史记录
    public  ArrayList<TopChannel> getSearchHistory(){
        return ChannelHistoryUtils.getInstance().getInputHistory();
    }

    public  void addHistory(TopChannel tag) {
        ChannelHistoryUtils.getInstance().addSyn(tag);
    }

    /**
     * The entry is removed first, then Syn is called to write the change out.
     */
    public  void deleteHistory(TopChannel tag){
        ChannelHistoryUtils.getInstance().dele(tag);
        ChannelHistoryUtils.getInstance().Syn();
    }


    /**
     * context is cast to Activity in both branches. A channel with children opens
     * CityChannelSecondListActivity for result with request code 1222, passing its id and name,
     * and plays a slide transition. A leaf sets result code 1223 with the channel under "result"
     * and finishes the current activity.
     */
    public void jump(Context context, TopChannel topChannel) {
        if (topChannel.hasChild()) {//跳二级
            Intent intent = new Intent(context, CityChannelSecondListActivity.class);
            intent.putExtra("parentid", topChannel.getCategory_id());
            intent.putExtra("title", topChannel.getName());
            ((Activity) context).startActivityForResult(intent, 1222);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", topChannel);
            ((Activity) context).setResult(1223, intent);
            ((Activity) context).finish();
        }
    }

}
