/*
 * Response wrapper whose data is a list of AskRank entries, which stays null until setData is
 * called; an empty list and an unset list differ.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskRank;
import com.solrenia.entry.BaseResult;

import java.util.List;

/**
 * Description: 我要问问
 */
public class AskRankResult extends BaseResult {

    private static final long serialVersionUID = 2923137944745375282L;
    private List<AskRank> data = null;

    public List<AskRank> getData() {
        return data;
    }

    public void setData(List<AskRank> data) {
        this.data = data;
    }

}
