/*
 * Keeps the user's own comments as an in-memory list mirrored to the file at
 * FileUtils.getCommentFilePath. The constructor loads that file. init and add change the list and
 * then write it back through syn, while clear and deleteFile drop the in-memory copy, and
 * deleteFile also removes the file.
 */
package com.solrenia.manager.comment;

import com.solrenia.entry.MyComment;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentManager {

    private List<MyComment> commentData;
    public static  MyCommentManager commentManager=null;

    public static MyCommentManager getInstance() {
        if (commentManager == null) {
            commentManager = new MyCommentManager();
        }
        return commentManager;
    }


    public List<MyComment> getMyCommentData() {
        return commentData;
    }

    public MyCommentManager() {
        setCommentList(getSyn());
    }

    public void clear() {
        commentData = null;
    }



    private void setCommentList(List<MyComment> data) {
        // An empty input creates a new list when the current one is also empty, but sets the field
        // to null when it had items. After init, syn then writes that null.
        if (CheckUtils.isEmptyList(data)) {
            if (CheckUtils.isEmptyList(commentData)) {
                commentData = new ArrayList<>();//空的
            } else {//清空
                clear();
            }
        } else {
            commentData = data;
        }

    }

    public void init(List<MyComment> data) {
        setCommentList(data);
        syn();
    }

    public void add(MyComment temp) {
        // Null entries are ignored; the list is created if needed and written to disk after every
        // add.
        if (temp == null) {
            return;
        }
        if (CheckUtils.isEmptyList(commentData)) {
            commentData = new ArrayList<>();
        }
        commentData.add(temp);
        syn();
    }


    public boolean syn() {
        String path = FileUtils.getCommentFilePath();
        // Writes whatever the field holds, including null.
        FileUtils.serializeObject(path, commentData);
        return false;
    }

    public List<MyComment> getSyn() {
        String path = FileUtils.getCommentFilePath();
        List<MyComment> temp = (List<MyComment>) FileUtils.unserializeObject(path);
        return temp;
    }

    public void deleteFile() {
        clear();

        String path = FileUtils.getCommentFilePath();
        FileUtils.delFile(path);
        return;
    }

}
