package com.solrenia.views.ui.ask;

import com.solrenia.entry.AskAreaOrLeader;

import java.util.ArrayList;

/**
 * 领导人获取信息实现回调
 */
public interface FetchLeaderIImpl {
    /**
     * 通过定位获取的领导人
     */
    void onFetchLeadersByLocation(String province, String city, AskAreaOrLeader data);

    /**
     * 获取领导人
     */
    void onFetchLeaders(ArrayList<AskAreaOrLeader> datas);
}
