/*
 * Lists AskGovernment entries as single-line titles. Rows are reused through a ViewHolder kept in
 * the row's tag, and the title is recolored for day or night mode on each bind. setData swaps the
 * list reference without refreshing, so the caller must call notifyDataSetChanged afterwards.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.AskGovernment;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.util.ArrayList;

public class ForumAdapter extends BaseAdapter {
    private ArrayList<AskGovernment> list;
    private LayoutInflater inflater;

    public void setData(ArrayList<AskGovernment> list) {
        this.list = list;
    }

    public ForumAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        list = new ArrayList<AskGovernment>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskGovernment temp = list.get(position);
        ViewHolder holder = null;
        // A null entry at this position skips inflation and binding entirely.
        if (temp != null) {
            // The holder is created only when a row is inflated; recycled rows carry it in their
            // tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_sort, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.ask_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The color is set on every bind because a recycled row may last have been drawn under
            // the other mode.
            if (StyleManager.getInstance().isNightMode()) {
                holder.title.setTextColor(App.getInstance().getResources().getColor(R.color.night_main_title_color));
            } else {
                holder.title.setTextColor(App.getInstance().getResources().getColor(R.color.ask_text_black));
            }
            // StyleManager applies the row background on each bind.
            StyleManager.getInstance().setBackgound(convertView);
            holder.title.setText(temp.getName());
        }
        return convertView;
    }

    /** 用于排序显示的ViewHolder */
    class ViewHolder {
        public TextView title;
    }

}
