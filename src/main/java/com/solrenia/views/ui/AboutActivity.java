/*
 * About screen built on the MActivity template. getCenterView supplies the day or night layout,
 * and getBottomView supplies no bottom section. After super.onCreate, initViews hides the next
 * button, sets the title and writes the current version name into the version label.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.utils.CommonUtils;
import com.solrenia.views.R;

/**
 * 关于界面，显示版本号
 */
public class AboutActivity extends MActivity {

    private ImageView about_logo;

    private ImageView about_us_people;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        hideNextBtn();
        setTitle(R.string.text_setting_about);
        String versionName = CommonUtils.getCurrentVersionName();
        // 版本
        TextView version = (TextView)findViewById(R.id.about_version);
        // The label shows "版本号 : v" followed by the name from CommonUtils.getCurrentVersionName.
        version.setText("版本号 : v" + versionName);

        about_us_people = (ImageView)findViewById(R.id.about_us_people);
        about_logo = (ImageView)findViewById(R.id.about_logo);

    }

    /**
     * 设置Bottom
     */
    @Override
    protected View getBottomView() {
        // Returning null means the template gets no bottom section.
        return null;
    }

    /**
     * 设置主体部分
     */
    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.about_layout_night, null)
            : inflater.inflate(R.layout.about_layout, null);
    }

    @Override
    protected void next() {

    }

}
