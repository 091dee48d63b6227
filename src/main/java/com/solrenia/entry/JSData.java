/*
 * Serializable bundle of display and state values: subscription, image loading, origin and article
 * flags, a web OS int, a font size, a praise count, praise and ask status strings, and an optional
 * Survey. It holds no logic, and every member is a plain getter or setter over one field.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class JSData implements Serializable {
    private static final long serialVersionUID = 7953483272203916020L;
    private boolean isSubscribed;
    /**
     * The only field given a start value: image loading is on until setImgLoadEnble(false). The
     * other booleans start false, the ints 0, and the strings and survey null.
     */
    private boolean imgLoadEnble = true;
    private boolean isFromInstitutionDetail;
    private boolean paraisArticle;
    private int webInOs;
    private int fontSize;
    private int praise_num;
    private String praise;
    private String survey_id;
    private String ask_status;
    private String ask_praised;
    private String ask_focused;
    /**
     * survey and survey_id are separate fields, and setting one does not change the other.
     */
    private Survey survey;

    public String getAsk_status() {
        return ask_status;
    }

    public void setAsk_status(String ask_status) {
        this.ask_status = ask_status;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * setSubscribed and setIsSubscribed write the same field, so either name gives the same
     * result.
     */
    public void setSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    /**
     * The getter is named isParaisArticle, while the field it reads, paraisArticle, has no "is"
     * prefix.
     */
    public boolean isParaisArticle() {
        return paraisArticle;
    }

    public void setParaisArticle(boolean paraisArticle) {
        this.paraisArticle = paraisArticle;
    }

    public int getWebInOs() {
        return webInOs;
    }

    public void setWebInOs(int webInOs) {
        this.webInOs = webInOs;
    }

    public boolean isFromInstitutionDetail() {
        return isFromInstitutionDetail;
    }

    /**
     * Likewise, setFromInstitutionDetail and setIsFromInstitutionDetail both set
     * isFromInstitutionDetail.
     */
    public void setFromInstitutionDetail(boolean isFromInstitutionDetail) {
        this.isFromInstitutionDetail = isFromInstitutionDetail;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setIsFromInstitutionDetail(boolean isFromInstitutionDetail) {
        this.isFromInstitutionDetail = isFromInstitutionDetail;
    }

    public boolean isImgLoadEnble() {
        return imgLoadEnble;
    }

    public void setImgLoadEnble(boolean imgLoadEnble) {
        this.imgLoadEnble = imgLoadEnble;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getAsk_praised() {
        return ask_praised;
    }

    public void setAsk_praised(String ask_praised) {
        this.ask_praised = ask_praised;
    }

    public String getAsk_focused() {
        return ask_focused;
    }

    public void setAsk_focused(String ask_focused) {
        this.ask_focused = ask_focused;
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }
}
