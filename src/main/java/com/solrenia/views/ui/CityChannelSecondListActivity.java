/*
 * Shows the child channels of one parent, using the parent list's grid, click and result
 * forwarding. Only the title and the data request differ, both taken from intent extras.
 */
package com.solrenia.views.ui;

import android.os.Bundle;

import com.solrenia.manager.channel.CityChannelDataUtils;

/**
 * 选择城市频道的下级列表(extras: parentid, title)
 */
public class CityChannelSecondListActivity extends CityChannelListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so it replaces the generic select-city title set there.
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void loadChannels() {
        // Called from the parent's onCreate through overriding, and reads the parentid extra to
        // request that level.
        CityChannelDataUtils.getInstance().getChannel(getIntent().getStringExtra("parentid"), this);
    }
}
