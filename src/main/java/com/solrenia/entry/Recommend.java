/*
 * Serializable holder for a recommendation block: a name, a link and a list of HotApp entries.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: Recommend
 * @Description: 热门推荐
 *
 */
public class Recommend implements Serializable {

    private static final long serialVersionUID = -153499423683553984L;
    /**
     * name and recommend_url start empty, while hotApp stays null until setHotApp runs.
     */
    private String name = "";
    private String recommend_url = "";
    private ArrayList<HotApp> hotApp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }

    public ArrayList<HotApp> getHotApp() {
        return hotApp;
    }

    public void setHotApp(ArrayList<HotApp> hotApp) {
        this.hotApp = hotApp;
    }

}
