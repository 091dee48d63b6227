/*
 * Parse target for a recommendation response: a Result2 status plus a SearchRecommendData payload.
 */
package com.solrenia.entry;

import java.io.Serializable;

/**
 * @ClassName: SearchRecommend
 * @Description: 推荐数据的解析实体
 * 
 */
public class SearchRecommend implements Serializable {

    private static final long	serialVersionUID = 844678404868497182L;
    private Result2	             result;
    /**
     * Null when the parsed input has no data part.
     */
    private SearchRecommendData	 data;

    public Result2 getResult() {
        return result;
    }

    public void setResult(Result2 result) {
        this.result = result;
    }

    public SearchRecommendData getData() {
        return data;
    }

    public void setData(SearchRecommendData data) {
        this.data = data;
    }

}
