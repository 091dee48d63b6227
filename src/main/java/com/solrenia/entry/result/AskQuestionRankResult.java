/*
 * Response wrapper holding one AskQuestionRankData, and its getData overrides BaseResult's to
 * return that type, null until setData stores a value.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskQuestionRankData;
import com.solrenia.entry.BaseResult;

/**
 * Description: 我要提问
 */
public class AskQuestionRankResult extends BaseResult {

    private static final long serialVersionUID = -4143199587249475093L;
    private AskQuestionRankData data = null;

    @Override
    public AskQuestionRankData getData() {
        return data;
    }

    public void setData(AskQuestionRankData data) {
        this.data = data;
    }

}
