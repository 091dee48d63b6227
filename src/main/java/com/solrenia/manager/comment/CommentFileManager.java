/*
 * Stores comment data on disk through FileUtils serialization, under paths from
 * FileUtils.getFileUrl with the tag as folder and either tag_articleId or the comment id as name.
 * Article comments are kept in two parallel forms: a list of CommentBlock objects and the raw JSON
 * string. When isMore is set a new page is appended, otherwise the file is replaced. Each method
 * catches every exception, so saves report false and reads return null instead of throwing.
 */
package com.solrenia.manager.comment;

import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CommentFileManager {


    private static CommentFileManager manager;

    /**
     * Created lazily on first call and shared after that.
     */
    public static CommentFileManager getInstance() {
        if (manager == null) {
            manager = new CommentFileManager();
        }
        return manager;
    }

    /**
     * isMore reads the stored list, appends the new page's comments and rewrites the file.
     * Otherwise the file is deleted and only the comment list, not the count, is written. Any
     * exception makes the result false.
     */
    public boolean saveComments(int tag, String articleId, CommentData data, boolean isMore) {
        boolean isOk = false;
        if (data != null) {
            try {
                String newsPath = FileUtils.getFileUrl(tag + "", tag + "_" + articleId);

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
    public CommentData getComments(int tag, String articleId) {
        CommentData back = null;
        try {
            String newsPath = FileUtils.getFileUrl(tag + "", tag + "_" + articleId);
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

    /**
     * For a later page, each element of the incoming data.comments array is appended to the stored
     * data.comments array, and the stored object's other fields are kept. Both strings must
     * contain data.comments, or the caught JSON exception makes the result false.
     */
    public boolean saveComments(int tag, String articleId, String data, boolean isMore) {
        boolean isOk = false;
        if (data != null) {
            try {
                String newsPath = FileUtils.getFileUrl(tag + "", tag + "_" + articleId);

                if (isMore) {
                    JSONObject old = new JSONObject((String) FileUtils
                            .unserializeObject(newsPath));
                    JSONArray comments = old.getJSONObject("data").getJSONArray("comments");
                    JSONArray more = new JSONObject(data).getJSONObject("data").getJSONArray("comments");
                    for (int i = 0; i < more.length(); i++) {
                        comments.put(more.get(i));
                    }
                    FileUtils.serializeObject(newsPath, old.toString());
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
    public String getStringComments(int tag, String articleId) {
        String back = null;
        try {
            String newsPath = FileUtils.getFileUrl(tag + "", tag + "_" + articleId);
            back = (String) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isEmptyStr(back)) {
                back = "";
            }
        } catch (Exception e) {
            back = null;
        }

        return back;
    }


    /**
     * The file name is the comment id alone, inside the tag's folder. Any failure leaves the
     * result null.
     */
    public CommentBlock getMyCommentDetails(int tag, String commentId) {
        CommentBlock back = null;
        try {
            String newsPath = FileUtils.getFileUrl(tag + "", commentId);
            back = (CommentBlock) FileUtils.unserializeObject(newsPath);
        } catch (Exception e) {

        }

        return back;
    }

    /**
     * Always replaces the stored block: the old file is deleted, then the new one is written.
     */
    public boolean saveMyCommentDetails(int tag, String commentId, CommentBlock data) {
        boolean isOk = false;
        if (data != null) {
            try {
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
