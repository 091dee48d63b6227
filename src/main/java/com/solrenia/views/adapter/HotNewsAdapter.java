/*
 * Renders hot-search HotNews entries as numbered titles. Tapping a row converts its entry into a
 * GroupData and hands it to the shared NewsListItemClickListener, together with a pre-click hook
 * that records the SEARCH_HOT_BTN click statistic. Rows are reused through a ViewHolder tag, and
 * setList swaps the list without refreshing.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.HotNews;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.ArrayList;

/**
 * @category 热搜列表，最多显示5条
 */
public class HotNewsAdapter extends BaseAdapter {
    private ArrayList<HotNews> list;
    private Context con;
    private LayoutInflater inflater;

    public HotNewsAdapter(Context context) {
        con = context;
        inflater = LayoutInflater.from(con);
    }

    @Override
    public int getCount() {
        // Caps the row count: 8 entries give 5 rows, 3 give 3, and a null or empty list gives 0;
        // entries past the fifth are never bound.
        return list == null || list.size()== 0 ?0:(list.size() > 5 ? 5 : list.size());
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            vh = new ViewHolder();
            // The day or night layout is chosen only when a row is inflated, so a recycled row
            // keeps the mode it was first inflated in.
            convertView = StyleManager.getInstance().isNightMode() ? inflater.inflate(R.layout.hotnews_item_night, null) : inflater.inflate(R.layout.hotnews_item, null);
            vh.hot_news_title = (TextView) convertView.findViewById(R.id.title);
            vh.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HotNews mHotNews = list.get(position);
        // The integer addition runs before the concatenation, so position 0 shows "1.  " followed
        // by the title.
        vh.hot_news_title.setText(position + 1 + ".  " + mHotNews.getTitle());
        // Copies id, title, type, category id and link into a GroupData so the shared news
        // listener can open this entry the same way as a news list item.
        GroupData data = new GroupData();
        data.setId(mHotNews.getId());
        data.setShort_title(mHotNews.getTitle());
        data.setType(mHotNews.getType());
        data.setCategory_id(mHotNews.getCategory_id());
        data.setNews_link(mHotNews.getNews_link());
        // A new listener on each bind keeps recycled rows pointing at their current entry.
        convertView.setOnClickListener(new NewsListItemClickListener(con, data, new OnPreClickListener() {

            @Override
            public void onPreClick(View arg0) {
                StatisticUtils.setClickDb("SEARCH_HOT_BTN");// 报点
            }
        }));

        return convertView;
    }

    public class ViewHolder {
        public TextView hot_news_title;
        public ImageView img_arrow;
    }

    public ArrayList<HotNews> getList() {
        return list;
    }

    public void setList(ArrayList<HotNews> list) {
        this.list = list;
    }

}
