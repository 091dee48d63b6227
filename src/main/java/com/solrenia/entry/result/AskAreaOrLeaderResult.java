/*
 * Response wrapper whose data is a list of AskAreaOrLeader entries, set through setData and read
 * through getData; it is null until set.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskAreaOrLeader;
import com.solrenia.entry.BaseResult;

import java.util.List;

/**
 * Description: 网民关心和辖区市领导数据
 */
public class AskAreaOrLeaderResult extends BaseResult {

    private List<AskAreaOrLeader> data;

    public void setData(List<AskAreaOrLeader> data) {
        this.data = data;
    }

    public List<AskAreaOrLeader> getData() {
        return data;
    }
}
