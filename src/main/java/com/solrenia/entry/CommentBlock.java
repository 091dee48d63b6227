/*
 * Comment subclass that adds a list of reply Comment objects, so one block holds a comment
 * together with its replies. Its toString prints only that list, not the inherited comment fields.
 */
package com.solrenia.entry;

import java.util.ArrayList;

public class CommentBlock extends Comment {
    private static final long serialVersionUID = -4549352371646620404L;
    private ArrayList<Comment> reply_comment;


    public ArrayList<Comment> getReply_comment() {
        return reply_comment;
    }

    public void setReply_comment(ArrayList<Comment> reply_comment) {
        this.reply_comment = reply_comment;
    }

    @Override public String toString() {
        return "CommentBlock{" +
                "reply_comment=" + reply_comment +
                '}';
    }
}
