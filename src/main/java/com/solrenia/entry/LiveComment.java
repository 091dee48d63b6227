/*
 * Serializable holder for two separate CommentBlock lists, topList and normalList. Each is set and
 * read on its own and is null until its setter is called; nothing here merges or orders them.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveComment implements Serializable {
    private ArrayList<CommentBlock> topList;

    public ArrayList<CommentBlock> getTopList() {
        return topList;
    }

    public void setTopList(ArrayList<CommentBlock> topList) {
        this.topList = topList;
    }

    public ArrayList<CommentBlock> getNormalList() {
        return normalList;
    }

    public void setNormalList(ArrayList<CommentBlock> normalList) {
        this.normalList = normalList;
    }

    private ArrayList<CommentBlock> normalList;

}
