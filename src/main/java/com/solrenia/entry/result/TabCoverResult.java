/*
 * Response wrapper whose data is an ArrayList of TabCoverItem, returned by a typed getData
 * override; it also declares Serializable alongside BaseResult and fixes its own serialization
 * version.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.TabCoverItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 获取tab封面
 */
public class TabCoverResult extends BaseResult implements Serializable{
    private static final long serialVersionUID = 3215366486444444360L;
    private ArrayList<TabCoverItem> data;


    @Override
    public ArrayList<TabCoverItem> getData() {
        return data;
    }

    public void setData(ArrayList<TabCoverItem> data) {
        this.data = data;
    }



}
