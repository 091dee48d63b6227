/*
 * RequestResult subclass whose data is a list of lists of HotNews, so each outer element is itself
 * a group of news items.
 */
package com.solrenia.entry;

import java.util.ArrayList;

public class GovRecommendRequestResult extends RequestResult {
    private static final long serialVersionUID = 3680868702781180963L;
    private ArrayList<ArrayList<HotNews>> data;

    public ArrayList<ArrayList<HotNews>> getData() {
        return data;
    }

    public void setData(ArrayList<ArrayList<HotNews>> data) {
        this.data = data;
    }


}
