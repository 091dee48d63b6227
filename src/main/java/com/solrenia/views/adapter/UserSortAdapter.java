/*
 * Lists regions in a ListView as a leading block of hot cities followed by the full list, adding
 * section headers and first-letter index labels. setHotCitySize marks where the hot block ends,
 * and getView decides per row whether to show a header or a letter by comparing with the previous
 * row. The night or day row layout is picked only when a row is first inflated, so recycled rows
 * keep the layout they were built with.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.manager.usercenter.entry.Regions;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

public class UserSortAdapter extends BaseAdapter {
    private Context context;
    private List<Regions> datas;
    /**
     * Count of leading hot-city rows; at zero only the header on row 0 appears and letter labels
     * start from the first row.
     */
    private int hotCitySize = 0;

    static class ViewHolder {
        TextView name;

        TextView alpha;

        TextView split;

        LinearLayout layout;
    }

    public UserSortAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<Regions>();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setHotCitySize(int size) {
        hotCitySize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (StyleManager.getInstance().isNightMode()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.user_info_item_night,
                        null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.user_info_item, null);
            }
            holder.name = (TextView) convertView.findViewById(R.id.info_text);
            holder.split = (TextView) convertView.findViewById(R.id.info_split);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.info_split_layout);
            holder.alpha = (TextView) convertView.findViewById(R.id.info_tai_first_alpha);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Regions region = datas.get(position);
        String data = region.getRegionName();
        holder.name.setText(data);
        // Row 0 always carries the first section header and row hotCitySize carries the second;
        // with hotCitySize 3, rows 0 and 3 show a header while rows 1 and 2 hide the header
        // layout.
        if (position == 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.split.setText("热门地区");
        } else if (position == hotCitySize && hotCitySize != 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.split.setText("地区列表");
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        // Letter labels apply only from the end of the hot block onward. A letter shows when this
        // row's uppercased first initial differs from the previous row's, so initial codes b, B, c
        // give labels B, hidden, C. The first row after the hot block compares against the last
        // hot city, and each initial code checked here needs at least one character for substring.
        if (position >= hotCitySize) {
            String currentAlpha = region.getInitialCode().substring(0, 1).toUpperCase();
            Regions region2 = null;
            if (position - 1 >= 0) {
                region2 = datas.get(position - 1);
            }
            String preAlpha = "";
            if (region2 != null) {
                preAlpha = region2.getInitialCode().substring(0, 1).toUpperCase();
            }
            if (!preAlpha.equals(currentAlpha)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentAlpha);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
        } else {
            holder.alpha.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setDatas(List<Regions> datas) {
        this.datas = datas;
    }

    public List<Regions> getDatas() {
        return datas;
    }
}
