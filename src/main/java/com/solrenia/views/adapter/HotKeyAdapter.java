/*
 * Supplies one text label per hot search word. Every bind reuses the same item layout and picks
 * the label background by night mode. setList only swaps the list reference, so the view refreshes
 * only after notifyDataSetChanged.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.util.ArrayList;

/**
 * 热搜词，每个词一个标签
 */
public class HotKeyAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private LayoutInflater inflater;

    public HotKeyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public ArrayList<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView assume a non-null list, which holds
        // whenever getCount is positive.
        return list != null ? list.size() : 0;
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
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.v2_ask_city_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        // The background is set on every bind, not only on inflation, so a recycled view picks up
        // the current mode.
        if (StyleManager.getInstance().isNightMode()) {
            name.setBackgroundResource(R.drawable.btn_ask_city_bg_night);
        } else {
            name.setBackgroundResource(R.drawable.btn_ask_city_bg);
        }
        name.setText(list.get(position));
        return convertView;
    }
}
