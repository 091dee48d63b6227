/*
 * A channel editor: a draggable grid of chosen channels above two CustomChannelFragment pages, one
 * for classified channels and one for local channels, switched by a radio group. Both fragments
 * receive topAdapter together with their lists and a link back to this view. Deleting a grid item
 * hides that channel and hands it to the fragment matching its category type. The day or night
 * layout is picked once, when the view is built. The context must be a BaseActivity, because
 * fragment transactions go through its support fragment manager.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.DragAdapter;
import com.solrenia.views.fragment.CustomChannelFragment;
import com.solrenia.views.ui.BaseActivity;

import java.util.List;

public class TabGridView extends FrameLayout {
    private Context context;
    private DragAdapter topAdapter;
    private ScrollView mainLayout;
    private DragGrid topGridView;

    /**
     * Field initialisers run before the constructor body, so both fragments exist by the time
     * initLayout links them.
     */
    CustomChannelFragment classFragment = new CustomChannelFragment();
    CustomChannelFragment localFragment = new CustomChannelFragment();
    private RadioGroup rgMain;
    private TextView groupTitle, groupTitle2;

    public TabGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public List<TopChannel> getTopDatas() {
        return topAdapter.getChannnelList();
    }

    public void setTopDatas(List<TopChannel> topDatas) {
        topAdapter.setListData(topDatas);
    }

    public List<TopChannel> getClassifyDatas() {
        return classFragment.getDatas();
    }

    public void setClassifyDatas(List<TopChannel> classifyDatas) {
        classFragment.setView(topAdapter, classifyDatas);
    }

    public List<TopChannel> getLocalDatas() {
        return localFragment.getDatas();
    }

    public void setLocalDatas(List<TopChannel> localDatas) {
        localFragment.setView(topAdapter, localDatas);
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Chosen once at inflation; a later change of night mode does not re-inflate this view.
        if (StyleManager.getInstance().isNightMode()) {
            mainLayout = (ScrollView) inflater.inflate(R.layout.channel_select_layout_night, null);
        } else {
            mainLayout = (ScrollView) inflater.inflate(R.layout.channel_select_layout, null);
        }

        addView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These lookups search this FrameLayout, which now holds the inflated scroll view.
        groupTitle = (TextView) findViewById(R.id.group_title);
        groupTitle2 = (TextView) findViewById(R.id.group_title2);

        topGridView = (DragGrid) findViewById(R.id.top_gridview);
        topAdapter = new DragAdapter(context);
        topGridView.setAdapter(topAdapter);
        topGridView.setFixedPosition(0);

        classFragment.setTabGridView(this);
        localFragment.setTabGridView(this);

        // Handles the delete button on a grid item: hides the channel, drops it from the grid, and
        // passes it to the matching fragment's listener.
        topAdapter.setCallBack(new DragAdapter.DeleteClickCallBack() {

            @Override
            public void callBack(int position) {

                List<TopChannel> channels = topAdapter.getChannnelList();
                // A null or empty list is ignored.
                if (CheckUtils.isNoEmptyList(channels)) {
                    TopChannel channel = channels.get(position);
                    channel.setVisible(false);
                    topAdapter.remove(position);
                    // Only the "local" category goes to the local fragment; any other value,
                    // including null, goes to the classified fragment.
                    if ("local".equals(channel.getCategory_type())) {
                        localFragment.getListener().onClick(channel);
                    } else {
                        classFragment.getListener().onClick(channel);
                    }
                }

            }
        });
        rgMain = (RadioGroup) findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    // The cast fails unless the hosting context is a BaseActivity.
                    case R.id.rb_shi:
                        ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_container, classFragment, "class").commit();
                        break;
                    case R.id.rb_ting:
                        ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_container, localFragment, "local").commit();
                        break;
                    default:
                        break;
                }
            }
        });

        // The two checks fire the listener twice and queue the classified fragment and then the
        // local one, so the local button ends up checked and its fragment is the last one placed
        // in the container.
        rgMain.check(R.id.rb_shi);
        rgMain.check(R.id.rb_ting);
    }

    public TabGridView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public TabGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    public TextView getTitle2() {
        return groupTitle2;
    }

    /**
     * Delegates to the grid adapter, which tracks changes made by dragging and deleting.
     */
    public boolean isListChanged() {
        return topAdapter.isListChanged();
    }

    public interface TopClickListener {
        public void onClick(TopChannel channel);
    }

}
