/*
 * Drives the page's JavaScript from Java by loading javascript: URLs into a WebView, mostly calls
 * on indexRender and its appActions object. Methods that take a server reply usually pass it
 * through HttpParseUtils.getData. Each addData argument is normalized by getAddData, which stamps
 * the isFromInstitutionDetail flag into a JSData object and serializes it again. Arguments are
 * concatenated into the script text unquoted, so each must already be a valid JavaScript
 * expression such as JSON, a number or a boolean.
 */
package com.solrenia.manager;

import android.webkit.WebView;

import com.solrenia.entry.JSData;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.MLog;

public class JSManager {

    /**
     * The page receives two arguments, the extracted data and the normalized addData, e.g.
     * indexRender.init({...},{...}).
     */
    public static void init(WebView webView, String json, String addData, boolean isFromInstitutionDetail) {
        if (webView != null) {
            String data = HttpParseUtils.getData(json);
            addData = getAddData(addData,isFromInstitutionDetail);
            MLog.i("javascript init json=" + json);
            MLog.i("javascript init data=" + data);
            MLog.i("javascript init addData=" + addData);
            webView.loadUrl("javascript:indexRender.init(" + data + "," + addData + ")");
        }
    }

    /**
     * Only the normalized addData is sent, with no reply data.
     */
    public static void updateNum(WebView webView, String addData, boolean isFromInstitutionDetail) {
        if (webView != null) {
            addData = getAddData(addData, isFromInstitutionDetail);
            webView.loadUrl("javascript:indexRender.updateNum(" + addData + ")");
        }

    }

    public static void renderComment(WebView webView, String json, String addData, boolean isFromInstitutionDetail) {
        if (webView != null) {
            String data = HttpParseUtils.getData(json);
            addData = getAddData(addData, isFromInstitutionDetail);
            MLog.i("javascript renderComment json=" + json);
            MLog.i("javascript renderComment addData=" + addData);
            // A null result from getData skips the call, and any exception from loadUrl is
            // swallowed.
            if (data != null && webView != null) {
                try {
                    webView.loadUrl("javascript:indexRender.renderComment(" + data + "," + addData + ")");
                } catch (Exception e) {

                }

            }
        }

    }

    /**
     * Unlike init and renderComment, this method and the hot, append, prepend and prepend-reply
     * variants always mark addData as not from institution detail.
     */
    public static void renderNewComment(WebView webView, String json, String addData) {
        if (webView != null) {
            // No null check on data here, so a null result is written into the script as the
            // literal null.
            String data = HttpParseUtils.getData(json);
            addData = getAddData(addData, false);
            MLog.i("javascript renderNewComment json=" + json);
            MLog.i("javascript renderNewComment addData=" + addData);
            webView.loadUrl("javascript:indexRender.renderNewComment(" + data + "," + addData + ")");
        }
    }

    public static void renderHotComment(WebView webView, String json, String addData) {
        if (webView != null) {
            String data = HttpParseUtils.getData(json);
            addData = getAddData(addData, false);
            MLog.i("javascript renderHotComment json=" + json);
            MLog.i("javascript renderHotComment addData=" + addData);
            webView.loadUrl("javascript:indexRender.renderHotComment(" + data + "," + addData + ")");
        }
    }

    public static void renderNewCommentAppend(WebView webView, String json, String addData) {
        if (webView != null) {
            String data = HttpParseUtils.getData(json);
            addData = getAddData(addData, false);
            MLog.i("javascript renderNewCommentAppend json=" + json);
            MLog.i("javascript renderNewCommentAppend addData=" + addData);
            webView.loadUrl("javascript:indexRender.renderNewCommentAppend(" + data + "," + addData + ")");
        }
    }

    /**
     * json is inserted as given, not through getData, so it must already be the object the page
     * expects.
     */
    public static void renderNewCommentPrepend(WebView webView, String json, String addData) {
        if (webView != null) {
            addData = getAddData(addData, false);
            MLog.i("javascript renderNewCommentPrepend json=" + json);
            MLog.i("javascript renderNewCommentPrepend addData=" + addData);
            webView.loadUrl("javascript:indexRender.renderNewCommentPrepend(" + json + "," + addData + ")");
        }
    }


    /**
     * As in renderNewCommentPrepend, json is passed unchanged; only json is logged.
     */
    public static void renderNewCommentPrependReply(WebView webView, String json, String addData) {
        if (webView != null) {
            addData = getAddData(addData, false);
            MLog.i("javascript renderNewCommentPrependReply json=" + json);
            webView.loadUrl("javascript:indexRender.renderNewCommentPrependReply(" + json + "," + addData + ")");
        }
    }

    /**
     * sizeLevel becomes a numeric literal, e.g. 2 gives setFontSize(2).
     */
    public static void setTextSize(WebView webView, int sizeLevel) {
        if (webView != null) {
            webView.loadUrl("javascript:indexRender.appActions.setFontSize(" + sizeLevel + ")");
        }
    }

    /**
     * Concatenating the boolean yields the literal true or false.
     */
    public static void orgStatus(WebView webView, boolean haveSubscribed) {
        if (webView != null) {
            webView.loadUrl("javascript:indexRender.appActions.orgStatus(" + haveSubscribed + ")");
        }
    }

    public static void getNewCommentId(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:indexRender.appActions.getNewConmentId()");
        }
    }

    public static void rendImg(WebView webView) {



    }

    public static void wakeupVideo(WebView webView) {
        if (webView != null) {

            webView.loadUrl("javascript:wakeupVideo()");
        }
    }

    public static void exitFullSrceen(WebView webView) {
        if (webView != null) {

            webView.loadUrl("javascript:exitFullSrceen()");
        }
    }

    /**
     * Gson returns null for a null or empty addData, so the else branch builds a default JSData
     * instead. Either way the result is JSON text that carries the flag with the given value.
     * Malformed JSON makes fromJson throw, and that exception reaches the caller.
     */
    private static String getAddData(String addData, boolean isFromInstitutionDetail) {
        MLog.i("GGG addData=" + addData);
        JSData data = HttpParseUtils.getGsonInstance().fromJson(addData, JSData.class);
        if (data != null) {
            data.setFromInstitutionDetail(isFromInstitutionDetail);
            addData = HttpParseUtils.getGsonInstance().toJson(data);
        } else {
            data = new JSData();
            data.setFromInstitutionDetail(isFromInstitutionDetail);
            addData = HttpParseUtils.getGsonInstance().toJson(data);
        }
        return addData;
    }

    /**
     * Targets a different page object, zhwRender, and swallows any exception from loadUrl.
     */
    public static void refreshGovCenter(WebView webView) {
        if (webView != null) {
            MLog.s("gov::refreshGovCenter");
            try {
                webView.loadUrl("javascript:zhwRender.pullDownAction()");
            } catch (Exception e) {

            }
        }
    }

    /**
     * imgTag is inserted unquoted, so it must already be a JavaScript expression, for example a
     * quoted string.
     */
    public static void renderDetail(WebView webView, String imgTag) {
        if (webView != null) {

            MLog.i("renderDetail imgTag=" + imgTag);
            try {
                webView.loadUrl("javascript:indexRender.renderDetail(" + imgTag + ")");
            } catch (Exception e) {

            }
        }
    }

    /**
     * showMoreTip is passed as an integer literal.
     */
    public static void commentTip(WebView webView, int showMoreTip) {
        if (webView != null) {

            MLog.i("commentTip showMoreTip=" + showMoreTip);
            try {
                webView.loadUrl("javascript:indexRender.appActions.commentTip(" + showMoreTip + ")");
            } catch (Exception e) {

            }
        }
    }

    /**
     * json is passed unchanged rather than through getData, and a null json skips the call.
     */
    public static void renderAskRelatedData(WebView webView, String json, String addData, boolean isFromInstitutionDetail) {
        if (webView != null) {

            String data = json;
            addData = getAddData(addData, isFromInstitutionDetail);
            MLog.i("javascript renderAskRelated json=" + json);
            MLog.i("javascript renderAskRelated addData=" + addData);
            if (data != null && webView != null) {
                try {
                    webView.loadUrl("javascript:indexRender.renderAskDetailRelated(" + data + "," + addData + ")");
                } catch (Exception e) {

                }
            }
        }
    }
}
