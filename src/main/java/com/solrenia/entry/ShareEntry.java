/*
 * Carries what one share action needs: an id, title, description, links, image and audio URLs, a
 * logo and two type codes. The SHARE_TYPE_IMG_ constants are values for share_type_img, and the
 * SHARE_TYPE_MEDIA_ constants are values for share_type_media. The class only stores these values;
 * it does not check them.
 */
package com.solrenia.entry;

/**
 * @ClassName: ShareEntry
 * @Description: 分享数据实体
 * 
 */
public class ShareEntry {
    /** 类型-普通图文的新闻 */
    public static final String SHARE_TYPE_IMG_NORMAL_NEWS       = "share_normal_news";
    /** 类型-政务新闻 */
    public static final String SHARE_TYPE_IMG_GOV_NEWS          = "share_gov_news";
    /** 类型-政务部门 */
    public static final String SHARE_TYPE_IMG_GOV_INSTITUTION   = "share_gov_institution";
    /** 类型-评论内容 */
    public static final String SHARE_TYPE_IMG_COMMENT           = "share_comment";
    
    /** 类型-视频 */
    public static final String SHARE_TYPE_MEDIA_VIDEO = "share_type_media_video";
    /** 类型-音频 */
    public static final String SHARE_TYPE_MEDIA_AUDIO = "share_type_media_audio";

    /**
     * Every field starts as an empty string, so a fresh entry never returns null from its getters
     * until a setter stores null.
     */
    private String id       = "";
    private String title    = "";
    private String desc     = "";
    private String share_url      = "";
    /**
     * Kept separate from share_url; the two links are set and read independently.
     */
    private String extenson_url   = "";
    private String img_url  = "";
    /**
     * Holds the audio URL, which sits apart from img_url and share_url.
     */
    private String music_url= "";
    private String share_type_img = "";//图文的分享类型，取值见 SHARE_TYPE_IMG_*
    private String share_type_media = "";//音视频的分享类型，取值见 SHARE_TYPE_MEDIA_*
    private String share_logo = "";

    public String getShare_logo() {
        return share_logo;
    }

    public void setShare_logo(String share_logo) {
        this.share_logo = share_logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtenson_url() {
        return extenson_url;
    }

    public void setExtenson_url(String extenson_url) {
        this.extenson_url = extenson_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getShare_type_img() {
        return share_type_img;
    }

    public void setShare_type_img(String share_type_img) {
        this.share_type_img = share_type_img;
    }

    public String getShare_type_media() {
        return share_type_media;
    }

    public void setShare_type_media(String share_type_media) {
        this.share_type_media = share_type_media;
    }
}
