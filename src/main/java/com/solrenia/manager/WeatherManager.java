/*
 * Provides weather for the current top channel. Cached weather is read from a per-category file
 * and delivered first. When SystemManager's refresh flag is set, a network task fetches fresh
 * weather with parameters built here, delivers it and overwrites the cache. The request always
 * carries the category id, and carries coordinates only when locating succeeded and the saved
 * province matches the channel name.
 */
package com.solrenia.manager;

import android.content.Context;

import com.solrenia.base.App;
import com.solrenia.entry.Weather;
import com.solrenia.entry.WeatherData;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.views.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 天气数据管理类
 */
public class WeatherManager {

    private static WeatherManager weatherManager;

    private WeatherManager() {

    }

    public static WeatherManager getInstance() {
        if (weatherManager == null) {
            weatherManager = new WeatherManager();
        }
        return weatherManager;
    }


    /**
     * 生成天气请求参数
     *
     * @return
     */
    public Map<String, String> getWeatherParams(BaseFragment baseFragment) {
        // 省名
        String local_name = PreferenceNoClearUtils.getStringPreference("province", "北京市", App.getInstance());
        // top头部的名称
        String top_full_name = baseFragment.getName();
        // id
        String categoryid = baseFragment.getCategoryid();
        Map<String, String> map = new HashMap<>();
        MLog.s("getWeatherParams--local_name::" + local_name);
        MLog.s("getWeatherParams--top_full_name::" + top_full_name);
        MLog.s("getWeatherParams--categoryid::" + categoryid);
        MLog.s("getWeatherParams--isGetLocate::" + SystemManager.getInstance().isGetLocate());
        MLog.s("getWeatherParams::isRefreshLocalByWeb" + SystemManager.getInstance().isRefreshLocalByWeb());
        // 如果省和当前top的名字相同就传经纬度和id
        if (SystemManager.getInstance().isGetLocate()) {
            // The match runs both ways by substring, so a province saved as "Hebei Province" and a
            // tab named "Hebei" count as the same place. A mismatch, or no location, sends empty
            // longitude and latitude.
            if (local_name.contains(top_full_name) || top_full_name.contains(local_name)) {
                map.put("longitude", Locate.getLontitude());
                map.put("latitude", Locate.getLatitude());
                map.put("categoryid", categoryid);
                MLog.s("getWeatherParams:: 传城市经纬度+id");
            } else {
                map.put("categoryid", categoryid);
                map.put("longitude", "");
                map.put("latitude", "");
                MLog.s("getWeatherParams:: 传城市id");
            }
        } else {
            map.put("categoryid", categoryid);
            map.put("longitude", "");
            map.put("latitude", "");
            MLog.s("getWeatherParams:: 传城市id");
        }
        return map;
    }

    public String getWeatherCachePath(BaseFragment baseFragment) {
        // There is one cache file per category id, so each local tab keeps its own weather.
        return FileUtils.getLocalWeatherFilePath(baseFragment.getCategoryid());
    }


    /**
     * 获取天气数据
     *
     * @param context
     * @param baseFragment
     * @param resutlt
     */
    public void getWeatherData(Context context, BaseFragment baseFragment, final WeatherResutlt resutlt) {
        /**
         * 本地缓存的天气数据
         */
        final String path = WeatherManager.getInstance().getWeatherCachePath(baseFragment);
        Weather local_weather = (Weather) FileUtils.unserializeObject(path);
        // The cached copy reaches the callback before any network answer, so the callback can run
        // twice: first with cached data, then with fresh data.
        if (local_weather != null) {
            WeatherData data = local_weather.getData();
            resutlt.dataCallBack(data);
        }
        MLog.s("getWeatherParams::isRefreshLocalByWeb1" + SystemManager.getInstance().isRefreshLocalByWeb());
        if (SystemManager.getInstance().isRefreshLocalByWeb()) {
            new NetTask3(context, 24, new IBindData3() {
                @Override
                public void bindData(int tag, Object object) {
                    //网络请求天气数据开始
                    if (object != null) {
                        // The flag is cleared on any non-null response, even one whose data is
                        // null, so later calls read only the cache until something sets the flag
                        // again.
                        SystemManager.getInstance().setRefreshLocalByWeb(false);
                        Weather weather = (Weather) object;
                        WeatherData data = weather.getData();
                        if (data != null) {
                            resutlt.dataCallBack(data);
                            // The whole Weather object is cached, which matches the cast used when
                            // reading it back.
                            FileUtils.serializeObject(path, weather);
                        }
                    }
                }//绑定数据完毕
            }).execute(WeatherManager.getInstance().getWeatherParams(baseFragment));
        }
    }

    /**
     * Receives weather data from the cache, the network, or both in turn.
     */
    public interface WeatherResutlt {
        void dataCallBack(WeatherData data);
    }

}
