/*
 * Feeds a ListView one text row per AskDomains entry, showing its name and, in night mode,
 * recoloring the row background and title. setData swaps the backing list, and getView reuses
 * recycled rows through a ViewHolder stored as the view tag.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.AskDomains;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.util.ArrayList;

public class SortListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns zero before setData is called; setData replaces this
     * reference instead of copying into it.
     */
    private ArrayList<AskDomains> list;
    private Context mContext;
    private LayoutInflater inflater;

    public SortListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<AskDomains>();
    }

    public void setData(ArrayList<AskDomains> data) {
        this.list = data;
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
        // The position doubles as the id, so an id names a slot and not a particular entry once
        // setData swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AskDomains mDomain = list.get(position);
        // A null entry skips binding and returns convertView as given, which is null when no row
        // is being recycled.
        if (mDomain != null) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_sort, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.ask_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (StyleManager.getInstance().isNightMode()) {
                convertView.setBackgroundColor(mContext.getResources().getColor(
                        R.color.night_item_bg_color));
                holder.title.setTextColor(mContext.getResources().getColor(
                        R.color.night_main_title_color));
            }
            holder.title.setText(mDomain.getName());
        }
        return convertView;
    }

    /**
     * Caches the title view so a recycled row needs no second findViewById lookup.
     */
    class ViewHolder {
        public TextView title;
    }

}
