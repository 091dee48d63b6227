/*
 * BaseResult subclass for question search results, whose data is a list of GroupData.
 */
package com.solrenia.entry;

import java.util.ArrayList;

/**
 * @ClassName: SearchResult
 * @Description: 提问搜索结果实体
 * 
 */
public class SearchResult extends BaseResult {

    private static final long   serialVersionUID = 2628022955229792558L;

    private ArrayList<GroupData>	data;

    /**
     * Narrows BaseResult's getData return type to ArrayList<GroupData>.
     */
    @Override
    public ArrayList<GroupData> getData() {
        return data;
    }

    public void setData(ArrayList<GroupData> data) {
        this.data = data;
    }

}
