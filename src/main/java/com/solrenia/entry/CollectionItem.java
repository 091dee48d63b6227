/*
 * Serializable record of one saved news entry: the news fields as strings, plus two int flags,
 * offLineIntent (starting at NONE) and collectState. Identity rests on news_id alone, because
 * equals and hashCode both read only that field. So two items with the same id but different
 * titles or flags count as one entry in hash-based collections.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class CollectionItem implements Serializable {
    private static final long serialVersionUID = 1158013444830997221L;

    /**
     * 未收藏
     */
    public static final int NONE = -1;
    /**
     * 收藏中
     */
    public static final int COLLECT = 0;
    /**
     * 取消收藏中
     */
    public static final int CANCEL = 1;


    /**
     * Starts at NONE (-1). The constants NONE, COLLECT and CANCEL declared above are the values
     * meant for it.
     */
    private int offLineIntent = NONE;
    /**
     * Starts at 0, the same value as STATE_UNUPDATE.
     */
    private int collectState = 0;

    public int getOffLineIntent() {
        return offLineIntent;
    }

    public void setOffLineIntent(int offLineIntent) {
        this.offLineIntent = offLineIntent;
    }

    public static final int STATE_UNUPDATE = 0;
    public static final int STATE_UPDATE = 1;

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }


    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (o instanceof CollectionItem) {
            CollectionItem item = (CollectionItem) o;
            // Only news_id is compared, and flags, title and time are ignored, which matches
            // hashCode.
            return item.news_id.equals(this.news_id);
        } else {
            return false;
        }
    }

    /**
     * String fields default to "" rather than null, so getters return empty text for any field
     * never set.
     */
    private String news_id = "";
    private String news_type = "";
    private String news_title = "";
    private String news_taget_id = "";
    private String news_redirect_url = "";
    private String is_del = "";
    private String time = "";

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_taget_id() {
        return news_taget_id;
    }

    public void setNews_taget_id(String news_taget_id) {
        this.news_taget_id = news_taget_id;
    }

    public String getNews_redirect_url() {
        return news_redirect_url;
    }

    public void setNews_redirect_url(String news_redirect_url) {
        this.news_redirect_url = news_redirect_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    @Override
    public int hashCode() {
        try {
            // A numeric id hashes to its own int value, for example "1024" gives 1024, so equal id
            // strings give equal hashes as equals requires.
            return Integer.parseInt(news_id);
        } catch (Exception e) {
            // Ids that Integer.parseInt rejects, such as "abc" or a number beyond int range, fall
            // back to String.hashCode, and a null id gives 0.
            return news_id == null ? 0 : news_id.hashCode();
        }
    }


    @Override
    public String toString() {
        return "CollectionItem [id=" + news_id + ", itemid=" + news_id
                + ", source=" + "" + ", tagid=" + news_taget_id + ", title="
                + news_title + ", timestamp=" + time + ", newsType="
                + news_type + ", news_redirect_url=" + news_redirect_url + ", collectState=" + collectState + "]";
    }
}
