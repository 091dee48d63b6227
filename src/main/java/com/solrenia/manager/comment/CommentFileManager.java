/*
 * Stores comment caches as serialized files whose paths come from FileUtils.getFileUrl. List
 * caches use the tag for both path parts, so each tag has one file. That file holds an ArrayList
 * of CommentBlock or a String, depending on which save overload wrote it. Detail caches use the
 * tag and the comment id. Save methods either replace the file or append to what it holds, swallow
 * exceptions and return success as a boolean.
 */
package com.solrenia.manager.comment;

import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;

public class CommentFileManager {


    private static CommentFileManager manager;

    public static CommentFileManager getInstance() {
        if (manager == null) {
            manager = new CommentFileManager();
        }
        return manager;
    }

    /**
     * When isMore is set, the new comments are appended to the stored list; otherwise the file is
     * deleted and the new list written. Any exception, such as reading a file written as a String,
     * makes this return false.
     */
    public boolean saveComments(int tag, CommentData data, boolean isMore) {
        boolean isOk = false;
        if (data != null) {
            try {
                String newsPath = FileUtils.getFileUrl(tag + "", tag + "");

                if (isMore) {
                    ArrayList<CommentBlock> old = (ArrayList<CommentBlock>) FileUtils
                            .unserializeObject(newsPath);
                    old.addAll(data.getComments());
                    FileUtils.serializeObject(newsPath, old);
                } else {
                    FileUtils.delFile(newsPath);
                    FileUtils.serializeObject(newsPath, data.getComments());
                }
                isOk = true;
            } catch (Exception e) {

            }
        }

        return isOk;
    }

    //返回CommnetData
    public CommentData getComments(int tag) {
        // Rebuilds a CommentData from the stored list, with count set to its size as text, so 20
        // blocks give "20". A missing or empty list, or a read that throws, gives null.
        CommentData back = null;
        try {
            String newsPath = FileUtils.getFileUrl(tag + "", tag + "");
            ArrayList<CommentBlock> comments = (ArrayList<CommentBlock>) FileUtils
                    .unserializeObject(newsPath);
            if (CheckUtils.isEmptyList(comments)) {
                back = null;
            } else {
                back = new CommentData();
                back.setCount(comments.size() + "");
                back.setComments(comments);
            }
        } catch (Exception e) {
            back = null;
        }

        return back;
    }

    public boolean saveComments(int tag, String data, boolean isMore) {
        boolean isOk = false;
        if (data != null) {
            try {
                String newsPath = FileUtils.getFileUrl(tag + "", tag + "");

                // Pages are joined by plain string concatenation: the new text is appended to the
                // old.
                if (isMore) {
                    String old = (String) FileUtils
                            .unserializeObject(newsPath);
                    old += data;
                    FileUtils.serializeObject(newsPath, old);
                } else {
                    FileUtils.delFile(newsPath);
                    FileUtils.serializeObject(newsPath, data);
                }
                isOk = true;
            } catch (Exception e) {

            }
        }

        return isOk;
    }

    //返回String
    public String getStringComments(int tag) {
        String back = null;
        try {
            String newsPath = FileUtils.getFileUrl(tag + "", tag + "");
            // Whatever isEmptyStr treats as empty comes back as "", so null is returned only when
            // reading throws.
            back = (String) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isEmptyStr(back)) {
                back = "";
            }
        } catch (Exception e) {
            back = null;
        }

        return back;
    }


    public CommentBlock getMyCommentDetails(int tag, String commentId) {
        // Any read error is swallowed, leaving null.
        CommentBlock back = null;
        try {
            String newsPath = FileUtils.getFileUrl(tag + "", commentId);
            back = (CommentBlock) FileUtils.unserializeObject(newsPath);
        } catch (Exception e) {

        }

        return back;
    }

    public boolean saveMyCommentDetails(int tag, String commentId, CommentBlock data) {
        boolean isOk = false;
        if (data != null) {
            try {
                // Always replaces the file; details are never appended.
                String newsPath = FileUtils.getFileUrl(tag + "", commentId);

                FileUtils.delFile(newsPath);
                FileUtils.serializeObject(newsPath, data);
                isOk = true;
            } catch (Exception e) {

            }
        }

        return isOk;
    }
}
