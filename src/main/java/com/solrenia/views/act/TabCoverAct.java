/*
 * Holds the cover tab's widgets: the title, the item count, the title's background layer, the
 * vertical pager and an image placeholder. The constructor looks them all up once from the
 * fragment's inflated root view. The getters return those same instances, so the fragment wires
 * data into them without searching the view tree again.
 */
package com.solrenia.views.act;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.views.R;
import com.solrenia.views.fragment.TabCoverFragment;
import com.solrenia.views.widget.VerticalViewPager;

/**
 * 功能：封面页页面相关控件
 */
public class TabCoverAct {

    private VerticalViewPager coverViewPager;
    private TextView titleTV;
    private TextView coverCountTV;
    private RelativeLayout titleBackground;
    private RelativeLayout imagePlaceholder;

    /**
     * The view passed in must already contain these ids; any absent id leaves its field null, and
     * the cast then succeeds on null.
     */
    public TabCoverAct(TabCoverFragment tabCoverFragment, View view) {
        // 标题
        titleTV = (TextView) view.findViewById(R.id.cover_title);
        // 新闻数量
        coverCountTV = (TextView) view.findViewById(R.id.cover_count);
        // 蒙版
        titleBackground = (RelativeLayout) view.findViewById(R.id.tab_cover_title_background);
        // viewPager
        coverViewPager = (VerticalViewPager) view.findViewById(R.id.cover_vertical_pager);
        // 图片占位控件
        imagePlaceholder = (RelativeLayout) view.findViewById(R.id.tab_cover_image_placeholder);
    }

    public VerticalViewPager getCoverViewPager() {
        return coverViewPager;
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getCoverCountTV() {
        return coverCountTV;
    }

    public RelativeLayout getTabCoverTitleBackground() {
        return titleBackground;
    }

    public RelativeLayout getImagePlaceholder() {
        return imagePlaceholder;
    }
}
