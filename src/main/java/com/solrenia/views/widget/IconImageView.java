/*
 * Image view that, when StyleManager reports night mode, replaces its image with a night drawable
 * taken from its XML attributes; otherwise the normal source stays. The check runs only while the
 * view is constructed, so an existing view does not follow a later change of mode.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

/**
 * IconImageView
 * 白天黑夜背景模式切换
 */

public class IconImageView extends ImageView {
    private Drawable imageSrcNight;


    public IconImageView(Context context) {
        this(context, null);
    }

    public IconImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.IconImageView, 0, 0);
        initByAttributes(typedArray);
        typedArray.recycle();
        init();
    }

    public IconImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setFocusable(false);
        // defStyle is passed as the default style attribute, so a theme style can also supply the
        // night drawable.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.IconImageView, defStyle, 0);
        initByAttributes(typedArray);
        typedArray.recycle();
        init();
    }

    protected void initByAttributes(TypedArray typedArray) {
        // Index 0 is the first attribute of the IconImageView styleable; when it is not set
        // getDrawable gives null and the day image is kept.
        imageSrcNight = typedArray.getDrawable(0);
    }


    //白天黑夜模式
    private void init() {
        if (StyleManager.getInstance().isNightMode() && imageSrcNight != null) {
            setImageDrawable(imageSrcNight);
        }
    }
}
