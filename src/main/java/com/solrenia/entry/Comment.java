/*
 * Serializable model of a single comment: text, time and timestamp, area, image links, share link,
 * floor, pin flag, del marker and the posting CommentUser. Its string fields default to "". Two
 * getters compute their result instead of returning stored data. getLike_num merges the stored
 * count with the count PraiseDataUtils gives for this comment_id, and getImageRatio reads the
 * picture's size from the image URL's query string.
 */
package com.solrenia.entry;

import android.net.Uri;
import android.text.TextUtils;

import com.solrenia.manager.praise.PraiseDataUtils;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * 普通评论
     */
    public static final String COMMENT_FLAG_NORMAL = "0";
    /**
     * 已删除评论
     */
    public static final String COMMENT_FLAG_DELETE = "1";


    private static final long serialVersionUID = -2472482598751221183L;

    public static final String TAG_LIVE_LIVE = "1";//数直播直播间

    public static final String TAG_LIVE_CHAT = "4";//数直播直播间

    public static final String TAG_LIVE_RANK = "6";//数直播直播间

    public static final String TAG_INTERVIEW_LIVE = "2";//专家访谈

    public static final String TAG_INTERVIEW_HOT = "3";//热门观点

    public static final String TAG_INTERVIEW_ANSWER = "5";//热门回答

    public static final String TAG_INTERVIEW_CHAT = "7";//数直播聊天室


    private boolean isOpenMoreContent = false;
    private String comment_id = "";
    private String content = "";
    private String time = "";
    private String area = "";
    private String like_num = "";
    private String reply_to = "";
    private String image = "";
    private String original_image = "";
    private String share_url = "";
    private String timestamp = "";
    private String floor = "";
    private boolean istop = false;
    private String del = "";


    public String getOriginal_image() {
        return original_image;
    }

    public void setOriginal_image(String original_image) {
        this.original_image = original_image;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * user has no default, so getUser returns null until setUser is called.
     */
    private CommentUser user;

    public boolean isOpenMoreContent() {
        return isOpenMoreContent;
    }

    public void setOpenMoreContent(boolean isOpenMoreContent) {
        this.isOpenMoreContent = isOpenMoreContent;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLike_num() {
        // TextUtils.isEmpty catches both null and "", and the "0" is written back to the field, so
        // a later toString also shows "0".
        if (TextUtils.isEmpty(like_num)) {
            like_num = "0";
        }
        // The second source is the count PraiseDataUtils returns for this comment_id; when that is
        // empty, the stored count is returned unchanged.
        String num = PraiseDataUtils.getPraiiseNum(comment_id);
        if (TextUtils.isEmpty(num)) {
            return like_num;
        } else {
            try {
                int int_num = Integer.parseInt(num);
                int int_like_num = Integer.parseInt(like_num);
                // The larger count wins: stored "5" with local "6" gives "6", and with local "3"
                // gives "5". Going through int also drops leading zeros, so "05" comes back as
                // "5".
                if (int_num > int_like_num)
                    return int_num + "";
                return int_like_num + "";
            } catch (Exception e) {
                // If either value is not an int, for example "1.2k", the stored count is returned
                // as it is.
                return like_num;
            }
        }
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public String getReply_to() {
        return reply_to;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads the width and height query parameters from the image URL; for
     * "...?width=800&height=600" the result is 800 / 600, about 1.333.
     */
    public float getImageRatio() {
        try {
            Uri uri = Uri.parse(image);
            float w = Float.valueOf(uri.getQueryParameter("width"));
            float h = Float.valueOf(uri.getQueryParameter("height"));
            // A zero on either side would give 0 or Infinity, so 4:3 is used instead.
            if (w == 0 || h == 0) {
                // The cast makes this float division; plain 4 / 3 would be the integer 1.
                return 4 / (float) 3;
            } else
                return w / h;
        } catch (Exception e) {
            // Any failure ends here, including a missing parameter (Float.valueOf(null) throws) or
            // a value that is not a number.
            return 4 / (float) 3;
        }
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public boolean istop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    @Override
    public String toString() {
        // original_image, floor and del are not included in this text.
        return "Comment{" +
                "comment_id='" + comment_id + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", area='" + area + '\'' +
                ", like_num='" + like_num + '\'' +
                ", user=" + user +
                ", reply_to='" + reply_to + '\'' +
                ", image='" + image + '\'' +
                ", share_url='" + share_url + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", istop=" + istop +
                ", isOpenMoreContent=" + isOpenMoreContent +
                '}';
    }
}
