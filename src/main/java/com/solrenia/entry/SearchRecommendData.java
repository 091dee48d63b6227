/*
 * Payload of a recommendation response: one recommended department, a list of hot news items and a
 * list of keyword strings.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: SearchRecommendData
 * @Description: 推荐数据的解析实体
 * 
 */
public class SearchRecommendData implements Serializable {

    private static final long	  serialVersionUID = 6675146431011880981L;
    /**
     * A single department object, not a list.
     */
    private Institution2	  subscribe;                                     // 推荐的部门
    private ArrayList<HotNews>	 hotnews;                                       // 热点新闻
    /**
     * Each field stays null when the parsed input leaves it out; the getters return it as is.
     */
    private ArrayList<String>	 keyword;                                        // 关健词

    public ArrayList<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(ArrayList<String> keyword) {
        this.keyword = keyword;
    }

    public ArrayList<HotNews> getHotnews() {
        return hotnews;
    }

    public void setHotnews(ArrayList<HotNews> hotnews) {
        this.hotnews = hotnews;
    }

    public Institution2 getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Institution2 subscribe) {
        this.subscribe = subscribe;
    }

}
