/*
 * Fetches one location-based news group for the current city channel and splices it into feed
 * lists shown by home and second-level list fragments. getLocal sends a POST request with the city
 * and area codes, and the cache callback stores the first returned group in the shared loaclList
 * field. The callback also marks that group with style "7" and publishes its city channel.
 * insertLocal later reads that field: it drops an older style "7" group near the top of a list and
 * inserts the stored one. Because onStart clears the field, a list built while a load is running
 * gets no local group.
 */
package com.solrenia.manager;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.NewsGroupResult;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.channel.ChannelHistoryUtils;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.views.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LocalAreaManager {
    private static LocalAreaManager localAreaManager;

    private LocalAreaManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance on later calls.
     */
    public static LocalAreaManager getInstance() {
        if (localAreaManager == null) {
            localAreaManager = new LocalAreaManager();
        }
        return localAreaManager;
    }

    /**
     * Holds the group from the latest load. It is null before any load, after onStart, and when
     * the accepted result was empty.
     */
    public NewsGroup loaclList = null;


    /**
     * Changes and returns the same list. It returns the list untouched for a null fragment, a
     * custom type other than the two local-area types, or an empty list.
     */
    public ArrayList<NewsGroup> insertLocal(ArrayList<NewsGroup> list, BaseFragment baseFragment) {
        try {
            if (baseFragment == null || !isShowLocalArea(baseFragment.getCustomType())
                    || CheckUtils.isEmptyList(list)) {
                return list;
            }

            MLog.i("AAA source" + "  insertLocal");

            // Limits the removal scan to the first three entries: positions 0, 1 and 2 are
            // checked, then the scan stops once index reaches 2. Only the first style "7" group
            // found there is removed.
            int index = 0;
//          删除原有（只查前三条）

            Iterator<NewsGroup> iterator = list.iterator();
            while (iterator.hasNext()) {
                NewsGroup newsGroup = iterator.next();
                if (newsGroup != null && "7".equals(newsGroup.getGroup_style())) {
                    iterator.remove();
                    break;
                }
                if (index >= 2) {
                    break;
                }
                index++;
            }

            if (loaclList != null && CheckUtils.isNoEmptyList(loaclList.getGroup_data())) {
//                第一个是单条新闻时，插在它后面
                if ("2".equals(list.get(0).getGroup_style())) {
                    list.add(1, loaclList);
                    return list;
                }


                list.add(0, loaclList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取推荐数据 不能要更多
     */
    public void getLocal(String categorytype, final OnLocalDataCallBack callBack) {
        // The current tag id serves as both the category and the cache file key. The empty asset
        // path turns the asset cache off.
        String id = CityChannelDataUtils.getInstance().getCurrentTagId();
        getLoacl(id, categorytype, "", getLocalFilePath(id), callBack);
    }

    /**
     * 是否展示本地西已经下面的频道栏目
     */
    public boolean isShowLocalArea(BaseFragment baseFragment) {
        // A null fragment is checked as an empty type, so the result is false.
        return baseFragment == null ? isShowLocalArea("") : isShowLocalArea(baseFragment.getCustomType());
    }

    /**
     * 是否展示本地西已经下面的频道栏目
     */
    private boolean isShowLocalArea(String cutomType) {
        return "homenews".equals(cutomType) || "second_list".equals(cutomType);
    }

    /**
     * 单独的文件使用
     */
    private String getLocalFilePath(String id) {
        return FileUtils.getLocalReCommendPath(id);
    }


    private void getLoacl(final String id, String categorytype, String assertPath, String filePath,
                          final OnLocalDataCallBack callBack) {
        MLog.i("AAA source" + "=" + "00000" + "filePath::" + filePath);
        // Each call creates its own cache object and callback, while all calls share loaclList.
        DDWebCache ddWebCache = new DDWebCache<>();
        DDRequestConfig ddRequestConfig = new DDRequestConfig();
        HashMap<String, String> params = new HashMap<>();

        //asset路径
        if (CheckUtils.isNoEmptyStr(assertPath)) {
            ddRequestConfig.setAssertPath(assertPath);
            ddRequestConfig.setNeedAssertCache(true);
        } else {
            //如果捆绑包路径为空则无需加载asset
            ddRequestConfig.setNeedAssertCache(false);
        }

        //文件缓存路径
        if (CheckUtils.isNoEmptyStr(filePath)) {
            ddRequestConfig.setNeedCache(true);
        } else {
            //无需加载文件
            ddRequestConfig.setNeedCache(false);
        }

        params.put("categoryid", id);
        params.put("citycode", Locate.getCitycode());
        params.put("adcode", Locate.getAdcode());
        params.put("categorytype", categorytype);
        // The time and paging fields are sent empty, so only the first page is requested.
        params.put("systype", "");
        params.put("time_request", "");
        params.put("maxid", "");
        params.put("sinceid", "");

        ddRequestConfig.setParams(params);
        ddRequestConfig.setUrl("http://api.example:80/content/govrecommend");
        ddRequestConfig.setHttpType("POST");
        // Results from each source are parsed as NewsGroupResult and passed to the callback as a
        // list of groups, along with the source they came from.
        ddWebCache.getData(filePath, ddRequestConfig, NewsGroupResult.class, new DDWebCacheCallback<ArrayList<NewsGroup>>() {
            @Override
            public void onStart(ArrayList<NewsGroup> totalData, Source source) {
                // Clears the old group so insertLocal cannot insert stale data while this load
                // runs.
                loaclList = null;
            }

            @Override
            public void onLoading(ArrayList<NewsGroup> mData, Source source) {

            }

            @Override
            public void onFinish(String value, ArrayList<NewsGroup> mData, Source source) {

                MLog.i("Lolcal " + "source=" + source.getTag() + ",, data= " + mData);
                // When online, only the result from the web is used; when offline, only the result
                // from the file. Results from other sources are ignored, and no callback is made
                // for them.
                if (CommonUtils.isNetworkConnected()) {
                    MLog.i("Lolcal " + "source=" + "00000" + "name" + Source.WEB.getTag());
                    if (source.getTag().equals(Source.WEB.getTag())) {
                        if (mData != null && !mData.isEmpty()) {
                            loaclList = mData.get(0);
                            // The style "7" tag is what lets insertLocal find and replace this
                            // group on its next pass.
                            loaclList.setGroup_style("7");
                        }

                        if (loaclList != null) {
                            TopChannel channel = loaclList.getGroup_city();
                            CityChannelDataUtils.getInstance().setCurrentTopChannel(channel);
                            if (loaclList.getGroup_city() != null) {
                                ChannelHistoryUtils.getInstance().addSyn(channel);
                            }

                        } else {
                            TopChannel channel = new TopChannel();
                            CityChannelDataUtils.getInstance().setCurrentTopChannel(channel);
                        }

                        if (callBack != null) {
                            // The callback can receive null when the load returned no data.
                            callBack.onFiish(loaclList);
                        }
                    }
                } else {
                    if (source.getTag().equals(Source.FILE.getTag())) {
                        if (mData != null && !mData.isEmpty()) {
                            loaclList = mData.get(0);
                            loaclList.setGroup_style("7");
                        }

                        if (loaclList != null) {
                            TopChannel channel = loaclList.getGroup_city();
                            CityChannelDataUtils.getInstance().setCurrentTopChannel(channel);
                            // Offline, the channel is added to history only when the group has
                            // news items, unlike the online branch, which checks for a city.
                            if (CheckUtils.isNoEmptyList(loaclList.getGroup_data())) {
                                ChannelHistoryUtils.getInstance().addSyn(channel);
                            }

                        } else {
                            TopChannel channel = new TopChannel();
                            CityChannelDataUtils.getInstance().setCurrentTopChannel(channel);
                        }

                        if (callBack != null) {
                            callBack.onFiish(loaclList);
                        }
                    }
                }
            }
        });
    }


    public interface OnLocalDataCallBack {

        public void onFiish(NewsGroup localGroupData);

    }


}
