/*
 * Lists City names in single-line rows. A ViewHolder avoids repeated view lookups, and night-mode
 * colors are applied on bind.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.City;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.util.ArrayList;

/**
 * 选择省份/城市（及求助类型）的列表
 */
public class SelectCityAdapter extends BaseAdapter {
    private ArrayList<City> cities;
    private Context mContext;
    private LayoutInflater inflater;

    public SelectCityAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getCount is 0 before setCities. setCities keeps the
        // caller's list itself, so later changes to it appear after notifyDataSetChanged.
        cities = new ArrayList<City>();
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // Also tolerates setCities(null), which shows as empty.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_sort, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.ask_title);
            // The holder is stored in the view's tag so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colors are set only in night mode; in day mode the row keeps the colors it already has,
        // starting from the layout's own.
        if (StyleManager.getInstance().isNightMode()) {
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.night_item_bg_color));
            holder.title.setTextColor(mContext.getResources().getColor(
                    R.color.night_main_title_color));
        }
        holder.title.setText(cities.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }
}
