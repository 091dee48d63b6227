/*
 * Serializable holder for a single list of NewsComment items. The list is null until
 * setComments_items is called, and toString prints it in full.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentGroup implements Serializable {

    private static final long serialVersionUID = -8770135991547796093L;
    private ArrayList<NewsComment> comments_items;

    public ArrayList<NewsComment> getComments_items() {
        return comments_items;
    }

    public void setComments_items(ArrayList<NewsComment> comments_items) {
        this.comments_items = comments_items;
    }

    @Override
    public String toString() {
        return "CommentGroup [comments_items=" + comments_items + "]";
    }

}
