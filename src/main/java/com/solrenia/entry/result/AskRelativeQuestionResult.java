/*
 * Response wrapper holding an ArrayList of AskListQuestion items, read and written whole through
 * getData and setData; the list is null until set, so callers must check before iterating.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskListQuestion;
import com.solrenia.entry.BaseResult;

import java.util.ArrayList;

/**
 * @Description: 相关提问
 */
public class AskRelativeQuestionResult extends BaseResult {

    private static final long serialVersionUID = -8456719817817240143L;
    private ArrayList<AskListQuestion> data = null;

    public ArrayList<AskListQuestion> getData() {
        return data;
    }

    public void setData(ArrayList<AskListQuestion> data) {
        this.data = data;
    }
}
