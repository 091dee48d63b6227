/*
 * Callbacks delivering province and city lists, each as AskAreaOrLeader items.
 */
package com.solrenia.views.ui.ask;

import com.solrenia.entry.AskAreaOrLeader;

import java.util.ArrayList;

public interface FetchAreaImpl {
    void onFetchAllProvinces(ArrayList<AskAreaOrLeader> datas);

    void onFetchAllCitys(ArrayList<AskAreaOrLeader> datas);
}
