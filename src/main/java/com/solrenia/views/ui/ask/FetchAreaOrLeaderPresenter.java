/*
 * Loads province, city and leader lists from the ask service and hands them to two callback
 * interfaces, one for areas and one for leaders. Each fetch method builds a fresh DDWebCache and
 * DDRequestConfig, sends one request and reports only from onFinish, since onStart and onLoading
 * do nothing. Areas and leaders share one entity type and are told apart by has_child: convertArea
 * keeps entries marked "1", and convertLeaders keeps entries that are null or "0". The locate path
 * first resolves the device position and stores it, then asks for the leader at that place.
 */
package com.solrenia.views.ui.ask;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.base.App;
import com.solrenia.entry.AskAreaOrLeader;
import com.solrenia.entry.result.AskAreaOrLeaderResult;
import com.solrenia.entry.result.AskLeaderResult;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetch area or leader data
 */
public class FetchAreaOrLeaderPresenter {
    /**
     * Receives province and city lists from fetchAllProvinces and fetchAllCitys.
     */
    private FetchAreaImpl fetchAreaImpl;
    /**
     * Receives leader lists from fetchAllCitys and fetchAllLeaders, and the single leader found by
     * the locate path.
     */
    private FetchLeaderIImpl fetchLeaderImpl;

    /**
     * Neither callback is null-checked before use, so both must be non-null for the fetch methods
     * that call them.
     */
    public FetchAreaOrLeaderPresenter(FetchAreaImpl fetchAreaImpl, FetchLeaderIImpl fetchLeaderImpl) {
        this.fetchAreaImpl = fetchAreaImpl;
        this.fetchLeaderImpl = fetchLeaderImpl;
    }

    /**
     * Locate to fetch the leader
     */
    public void fetchLeaderByLocate() {

        // Runs when Locate reports a result; the leader request is sent only when a province name
        // comes back.
        Locate.LoadMsgAction action = new Locate.LoadMsgAction() {
            @Override
            public void loadLBSView(String provinceName, String cityName,
                                    String district, String citycode,
                                    String adcode, String latitude,
                                    String longitude) {
                MLog.i("provinceName=" + provinceName + "lat=" + latitude
                        + ",lon=" + longitude);
                // With no province, the position counts as unknown: a fixed default city is saved,
                // the locate flag is cleared and no leader request follows.
                if (CheckUtils.isEmptyStr(provinceName)) {
                    Locate.saveCity("北京");
                    SystemManager.getInstance().setGetLocate(false);
                } else {
                    // A province without a city still falls back to the default city name, but the
                    // rest of the location is stored and used.
                    if (CheckUtils.isEmptyStr(cityName)) {
                        Locate.saveCity("北京");
                    } else {
                        Locate.saveCity(cityName);
                    }
                    // These values go through PreferenceNoClearUtils, while the locate time below
                    // goes through PreferenceUtils under the key "local".
                    PreferenceNoClearUtils.saveStringPreference("province", provinceName, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("latitude", "" + latitude, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("lontitude", "" + longitude, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("district", district, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("citycode", citycode, App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("adcode", adcode, App.getInstance());
                    PreferenceUtils.saveLongPreference("local", System.currentTimeMillis(), App.getInstance());
                    // The flag becomes true only on this branch, after all location values are
                    // stored.
                    SystemManager.getInstance().setGetLocate(true);
                    // The district is passed as the city argument; it and the province are only
                    // forwarded to onFetchLeadersByLocation.
                    fetchLeaderByLBS(provinceName, district, adcode);
                }
            }
        };
        Locate.getLocate(App.getInstance(), action);
    }

    /**
     * The request's adcode parameter is read from Locate.getAdcode(), and caching is off; on
     * success, province and city are only handed back to the callback.
     */
    private void fetchLeaderByLBS(final String province, final String city, final String adcode) {
        DDWebCache webCache = new DDWebCache();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.askservice.example/ask/getleaderbylocation");
        HashMap<String, String> map = new HashMap<>();
        map.put("adcode", Locate.getAdcode());
        config.setParams(map);
        config.setNeedCache(false);
        MLog.i("AAA fetchLeaderByLocate() url=" + config.getUrl() + "?adcode=" + Locate.getAdcode());
        webCache.getData("", config, AskLeaderResult.class, new DDWebCacheCallback<AskAreaOrLeader>() {
            @Override
            public void onStart(AskAreaOrLeader data, Source source) {

            }

            @Override
            public void onLoading(AskAreaOrLeader data, Source source) {

            }

            @Override
            public void onFinish(String json, AskAreaOrLeader data, Source source) {
                // A null result produces no callback.
                if (data != null) {
                    fetchLeaderImpl.onFetchLeadersByLocation(province, city, data);
                }
            }
        });
    }


    /********************************* Fetch Area ******************************************************/

    /**
     * Fetch all province
     */
    public void fetchAllProvinces() {
        // Uses gid "0" where fetchAllCitys uses a province id. This is the only request here with
        // caching on, and it passes the country file path from FileUtils as the first argument of
        // getData.
        DDWebCache webCache = new DDWebCache();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.askservice.example/ask/areasearch");
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", "0");
        config.setParams(map);
        config.setNeedCache(true);
        MLog.i("AAA fetchAllProvinces() url=" + config.getUrl());
        webCache.getData(FileUtils.getCountryFilePath(), config, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {
            @Override
            public void onStart(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<AskAreaOrLeader> data, Source source) {
                MLog.i("AAA source=" + source + ",, data= " + data);
                // Null data gives no callback; otherwise only entries with has_child "1" reach
                // onFetchAllProvinces.
                if (data != null) {
                    fetchAreaImpl.onFetchAllProvinces(convertArea(data));
                }
            }
        });
    }


    /**
     * The chosen province's id becomes the gid, and the single response is split into cities and
     * leaders.
     */
    public void fetchAllCitys(AskAreaOrLeader provinceArea) {
        DDWebCache webCache = new DDWebCache();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.askservice.example/ask/areasearch");
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", provinceArea.getId());
        config.setParams(map);
        config.setNeedCache(false);
        MLog.i("AAA fetchAllCitys() url=" + config.getUrl() + "gid=" + provinceArea.getId());
        webCache.getData("", config, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {
            @Override
            public void onStart(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<AskAreaOrLeader> data, Source source) {
                // There is no null check: for null data, convertArea and convertLeaders both
                // return null, so both callbacks then receive null. Example: entries with
                // has_child "1", "0", null and "2" give one area and two leaders, and the "2"
                // entry reaches neither list.
                fetchAreaImpl.onFetchAllCitys(convertArea(data));
                fetchLeaderImpl.onFetchLeaders(convertLeaders(data));
            }
        });
    }


    /********************************* Fetch Leaders ******************************************************/
    public void fetchAllLeaders(AskAreaOrLeader cityArea) {
        // Sends the city id as cityid to getleaderbygid and also passes it as the first argument
        // of getData; caching is off.
        DDWebCache webCache = new DDWebCache();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.askservice.example/ask/getleaderbygid");
        HashMap<String, String> map = new HashMap<>();
        map.put("cityid", cityArea.getId());
        config.setParams(map);
        config.setNeedCache(false);
        MLog.i("AAA fetchAllLeaders() url=" + config.getUrl() + ",gid=" + cityArea.getId());
        webCache.getData(cityArea.getId(), config, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {
            @Override
            public void onStart(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onFinish(String json, ArrayList<AskAreaOrLeader> data, Source source) {
                MLog.i("AAA source=" + source + ",, data= " + data);
                // The filtered list is passed without a null check, so null data leads to
                // onFetchLeaders(null).
                fetchLeaderImpl.onFetchLeaders(convertLeaders(data));
            }
        });
    }

    /**
     * Returns null for null input; otherwise it returns a new list of the entries whose has_child
     * equals "1", in response order, and an empty input gives an empty list.
     */
    private ArrayList<AskAreaOrLeader> convertArea(ArrayList<AskAreaOrLeader> datas) {
        ArrayList<AskAreaOrLeader> temp = null;
        if (datas != null) {
            temp = new ArrayList<>();
            //filter
            for (AskAreaOrLeader data : datas) {
                if ("1".equals(data.getHas_child())) {
                    temp.add(data);
                }
            }
        }

        return temp;
    }

    /**
     * Keeps entries whose has_child is null or "0", and any other value is dropped; null input
     * returns null.
     */
    private ArrayList<AskAreaOrLeader> convertLeaders(ArrayList<AskAreaOrLeader> datas) {
        ArrayList<AskAreaOrLeader> temp = null;
        if (datas != null) {
            temp = new ArrayList<>();
            //filter
            for (AskAreaOrLeader data : datas) {
                if (data.getHas_child() == null || "0".equals(data.getHas_child())) {
                    temp.add(data);
                }
            }
        }

        return temp;
    }
}
