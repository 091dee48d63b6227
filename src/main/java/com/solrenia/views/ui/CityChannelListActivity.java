/*
 * Lets the user pick a city channel from a grid. loadChannels asks CityChannelDataUtils for the
 * provinces, and the result arrives through onGetChannel into the adapter. A tap is passed to
 * CityChannelDataUtils.jump for the chosen channel. When a lower-level list returns the
 * ChannelView result code, this activity copies it as its own result and finishes, so the choice
 * moves up the chain.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.channel.ChannelView;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.ChannelAdapter;

import java.util.ArrayList;

/**
 * 选择城市频道(省级列表); 选中后把频道以"result"交回ChannelView, 有下级时进入CityChannelSecondListActivity
 */
public class CityChannelListActivity extends MActivity implements AdapterView.OnItemClickListener,
        CityChannelDataUtils.OnChannelCallBack {
    private ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTitle(R.string.select_city);
        GridView gridView = (GridView) findViewById(R.id.city_channel_grid);
        adapter = new ChannelAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Overridable hook: subclasses load a different level, and being called from onCreate it
        // runs before they can read extra state of their own.
        loadChannels();
    }

    protected void loadChannels() {
        CityChannelDataUtils.getInstance().getProvince(this);
    }

    @Override
    public void onGetChannel(ArrayList<TopChannel> tags, DDWebCacheCallback.Source source) {
        // A null list leaves the grid showing whatever it had; the cache-or-network source is not
        // distinguished.
        if (tags != null) {
            adapter.setDatas(tags);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityChannelDataUtils.getInstance().jump(this, (TopChannel) adapter.getItem(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 下级列表选中了频道, 继续交回上一级
        if (requestCode == ChannelView.REQUEST_CHANNEL_ALL && resultCode == ChannelView.RESULT_CHANNEL_ALL) {
            // The child's intent is passed on unchanged, and each level finishes in turn until the
            // first caller receives the channel.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return inflater.inflate(R.layout.activity_city_channel, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }
}
