/*
 * Lists search results. Each GroupData is drawn by the text template, or by the listen template
 * when its listen flag is "1"; the listen template also receives the row position. The two public
 * constants are also the view type numbers, matching a view type count of 2. setNewsList replaces
 * the list without notifying.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.views.adapter.template.BaseTypeSearchListenTemplate;
import com.solrenia.views.adapter.template.BaseTypeSearchTextTemplate;

import java.util.ArrayList;

/**
 * 搜索结果列表条目的Adapter
 */
public class SearchNewsListAdapter extends BaseAdapter {

    /**
     * These values are also the case labels 0 and 1 used in getView.
     */
    public static final int SEARCH_TEXT = 0;
    public static final int SEARCH_LISTEN = 1;
    /**
     * Must be at least the number of distinct values that getItemViewType returns, which is 2.
     */
    private int viewTypeCount = 2;

    private Context context;
    private ArrayList<GroupData> newsList;

    private LayoutInflater inflater;
    private LayoutInflater mLayoutInflater;

    public SearchNewsListAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount is 0 before setNewsList; later lookups call the list directly.
        newsList = new ArrayList<GroupData>();
        inflater = LayoutInflater.from(context);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type = SEARCH_TEXT;
        GroupData data = newsList.get(position);
        String listen = data.getListen();
        // A listen flag of "1" gives SEARCH_LISTEN. "0", "", null or any other value gives
        // SEARCH_TEXT, because the equals checks are made on the literals.
        if ("0".equals(listen) || "".equals(listen)) {
            type = SEARCH_TEXT;
        } else {
            if ("1".equals(listen)) {
                type = SEARCH_LISTEN;
            } else {
                type = SEARCH_TEXT;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The switch cases 0 and 1 match SEARCH_TEXT and SEARCH_LISTEN, so the default branch is
        // not taken.
        int type = getItemViewType(position);
        GroupData data = newsList.get(position);
        switch (type) {
        case 0:// 文字
            view = BaseTypeSearchTextTemplate.getView(convertView, data, inflater, context);
            break;
        case 1:// 收听
            view = BaseTypeSearchListenTemplate.getView(convertView, data, inflater, context,
                    position);
            break;
        default:
            break;
        }
        return view;
    }

    public ArrayList<GroupData> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<GroupData> newsList) {
        this.newsList = newsList;
    }

    class ViewHolder {
        TextView title;
        TextView sum;
        Button add;
    }

}
