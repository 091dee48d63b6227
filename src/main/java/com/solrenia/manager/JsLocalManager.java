/*
 * Starts the page's JavaScript router in a WebView, with no argument or, for institution detail,
 * with the JSON string as its argument.
 */
package com.solrenia.manager;

import android.webkit.WebView;

import com.solrenia.utils.MLog;

import org.json.JSONObject;

public class JsLocalManager {
    public static void init(WebView webView, boolean isFromInstitutionDetail, String jsonData) {
        if (webView != null) {

            MLog.s("javascript init " + isFromInstitutionDetail);
            if (!isFromInstitutionDetail) {
                webView.loadUrl("javascript:pageRend.router.init()");
            } else {
                // JSONObject.quote turns the data into an escaped JavaScript string literal, so
                // any quotes inside it cannot break the call.
                webView.evaluateJavascript("pageRend.router.init(" + JSONObject.quote(jsonData) + ")", null);
            }
        }
    }
}
