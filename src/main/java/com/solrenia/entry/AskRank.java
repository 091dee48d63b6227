/*
 * Serializable ranking entry with an id, name, area code, a has_child flag and a reply count, all
 * strings that default to empty. Two accessors interpret values rather than returning them:
 * getReply_num and hasChild.
 */
package com.solrenia.entry;

import com.solrenia.utils.CheckUtils;

import java.io.Serializable;

public class AskRank implements Serializable {

    private static final long serialVersionUID = 4535356739494906068L;
    private String id = "";
    private String name = "";
    private String area_code = "";
    private String has_child = "";
    private String reply_num = "";

    /**
     * An empty reply_num becomes "0": "" gives "0" and "12" stays "12". No numeric check is made.
     */
    public String getReply_num() {
        return CheckUtils.isEmptyStr(reply_num) ? "0" : reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    /**
     * True only for the exact string "1".
     */
    public boolean hasChild() {
        return "1".equals(has_child);
    }
}
