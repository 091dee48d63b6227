/*
 * Routes WebView navigations by URL scheme. A null URL and http, https, file and javascript URLs
 * stay in the WebView, and any other scheme is handed to the system as a view intent.
 */
package com.solrenia.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrenia.utils.MLog;

/**
 * http(s) 页面在 WebView 内打开，其他协议（tel:、mailto: 等）交给系统处理
 */
public class SchemeWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("javascript:")) {
            // Returning false lets the WebView load the URL itself.
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may not be an Activity, so the new-task flag lets startActivity work
            // from any context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        // The URL is reported as handled even when no app accepted it, so the WebView never tries
        // to load an unknown scheme itself.
        return true;
    }
}
