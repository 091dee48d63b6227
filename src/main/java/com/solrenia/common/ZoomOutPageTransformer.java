/*
 * Shrinks and fades ViewPager pages as they leave centre, and hides those beyond one page.
 */
package com.solrenia.common;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时缩小并淡出相邻页
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    // position: 当前页为 0，左边一页为 -1，右边一页为 1
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        // Scale shrinks with distance but stops at 0.85: position 0.1 gives 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float gap = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? gap : -gap);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1; scale 0.9 gives about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
