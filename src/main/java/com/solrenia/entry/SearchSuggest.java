/*
 * Parse target for search suggestions: a recommended department, hot news, keywords and a Result2
 * status together in one object.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchSuggest
 * @Description: 搜索联想词
 * 
 */
public class SearchSuggest implements Serializable {

    private static final long serialVersionUID = 6675146431011880981L;
    private Institution2 subscribe;// 推荐的部门

    public Institution2 getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Institution2 subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Declared as a List rather than an ArrayList, so the setter accepts any List implementation.
     */
    private List<HotNews> hotnews; // 热门新闻
    private ArrayList<String> keyword;// 关健词
    private Result2 result;

    public Result2 getResult() {
        return result;
    }

    public void setResult(Result2 result) {
        this.result = result;
    }

    public ArrayList<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(ArrayList<String> keyword) {
        this.keyword = keyword;
    }

    public List<HotNews> getHotnews() {
        return hotnews;
    }

    public void setHotnews(List<HotNews> hotnews) {
        this.hotnews = hotnews;
    }

}
