/*
 * Response wrapper holding one AskListData, which stays null until setData is called and is read
 * back through getData.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskListData;
import com.solrenia.entry.BaseResult;

/**
 * Description: 外圈我要问政数据
 */
public class AskListResult extends BaseResult {

    private static final long serialVersionUID = -8456719817817240143L;
    private AskListData data = null;

    public AskListData getData() {
        return data;
    }

    public void setData(AskListData data) {
        this.data = data;
    }

}
