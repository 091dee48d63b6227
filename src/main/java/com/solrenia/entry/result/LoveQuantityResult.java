/*
 * Response wrapper holding one LoveQuantity, and its getData overrides the BaseResult accessor to
 * return that type directly, null until set.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.LoveQuantity;

/**
 * Description: 喜欢接口返回
 */
public class LoveQuantityResult extends BaseResult {

    private static final long serialVersionUID = 1982190621076765564L;
    private LoveQuantity data;

    @Override
    public LoveQuantity getData() {
        return data;
    }

    public void setData(LoveQuantity data) {
        this.data = data;
    }

}
