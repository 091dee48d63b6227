/*
 * An ImageView subclass adding no behaviour: each constructor passes its arguments unchanged to
 * ImageView's matching constructor.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表和详情中加载网络图片的ImageView
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form, so XML layouts need it.
     */
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
