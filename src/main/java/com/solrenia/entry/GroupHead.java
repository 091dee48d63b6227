/*
 * Serializable descriptor for a group header: a class id, left and right icon strings, a link and
 * a list of title strings. The four string fields default to "". group_title has no default, so it
 * is null until setGroup_title is called and callers reading titles must handle null. toString
 * lists all five fields.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class GroupHead implements Serializable {
    private static final long serialVersionUID = -211008384603504376L;
    private String group_class_id = "";
    private String group_icon_left = "";
    /**
     * A list rather than a single string, so one header can carry several title strings.
     */
    private List<String> group_title;
    private String group_icon_right = "";
    private String group_link = "";

    public String getGroup_class_id() {
        return group_class_id;
    }

    public void setGroup_class_id(String group_class_id) {
        this.group_class_id = group_class_id;
    }

    public String getGroup_icon_left() {
        return group_icon_left;
    }

    public void setGroup_icon_left(String group_icon_left) {
        this.group_icon_left = group_icon_left;
    }

    public List<String> getGroup_title() {
        return group_title;
    }

    public void setGroup_title(List<String> group_title) {
        this.group_title = group_title;
    }

    public String getGroup_icon_right() {
        return group_icon_right;
    }

    public void setGroup_icon_right(String group_icon_right) {
        this.group_icon_right = group_icon_right;
    }

    public String getGroup_link() {
        return group_link;
    }

    public void setGroup_link(String group_link) {
        this.group_link = group_link;
    }

    @Override
    public String toString() {
        return "GroupHead [group_class_id=" + group_class_id
                + ", group_icon_left=" + group_icon_left + ", group_title="
                + group_title + ", group_icon_right=" + group_icon_right
                + ", group_link=" + group_link + "]";
    }

}
