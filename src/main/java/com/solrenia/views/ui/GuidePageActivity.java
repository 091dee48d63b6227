/*
 * Shows the guide images in a horizontal ViewPager. Only the last page responds to a tap, which
 * opens the home screen and finishes this activity.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrenia.views.R;

/**
 * 引导页: 翻过几张引导图后进入首页(引导完成的标记由CoverPageActivity保存)
 */
public class GuidePageActivity extends BaseActivity {
    /**
     * Page order follows this array, and the last entry is the page that leads home.
     */
    private static final int[] PAGES = {R.drawable.guide_face, R.drawable.guide_voice, R.drawable.guide_gov};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, where the base class reads it to decide on theming.
        useCustomTheme = false;// 不使用主题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new GuideAdapter());
    }

    private void intoHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Finished so that back from home does not return to the guide.
        finish();
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity match works because instantiateItem returns the same view it adds to the
            // container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(GuidePageActivity.this);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(PAGES[position]);
            // With three pages, only position 2 gets the click listener.
            if (position == PAGES.length - 1) {
                // 最后一页点击进入首页
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intoHomeActivity();
                    }
                });
            }
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view created in instantiateItem, which is also the key object the pager
            // passes back here.
            container.removeView((View) object);
        }
    }
}
