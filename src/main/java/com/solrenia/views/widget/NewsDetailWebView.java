/*
 * A WebView subclass adding no behaviour; both constructors pass their arguments unchanged to
 * WebView's matching one.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 新闻详情正文的WebView（由NewsDetailActivity创建并配置）
 */
public class NewsDetailWebView extends WebView {

    public NewsDetailWebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form.
     */
    public NewsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
