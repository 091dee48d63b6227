/*
 * Shows a list of PaperPackageItem rows, picking one of two row layouts by how many entries each
 * item's inner list holds, and hands the view building to the one-entry or two-entry template. The
 * wifi-only image setting is read once at construction and passed to every template call, with a
 * flag that marks the last row. setData only replaces the list reference and sends no change
 * notification, so the caller must notify the list.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.entry.PaperPackageItem;
import com.solrenia.manager.SettingManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.adapter.template.PaperListOneTemplate;
import com.solrenia.views.adapter.template.PaperListTwoTemplate;

import java.util.ArrayList;

public class PaperListAdapter extends BaseAdapter {

    private Context context;
    private PullToRefreshListView listView;
    private ArrayList<PaperPackageItem> list;
    private boolean isOnlyWifi;
    private LayoutInflater inflater;
    /**
     * ListView 设置adapter 的Fragment,传递过来
     */
    private Fragment fragment;

    public PaperListAdapter(Context context,
            PullToRefreshListView listView, Fragment fragment) {
        this.context = context;
        this.listView = listView;
        // Starts empty so getCount is 0 before setData; getCount and getItem also tolerate a null
        // list installed later.
        list = new ArrayList<PaperPackageItem>();
        // Read once here, so rows keep the value seen when this adapter was created even if the
        // setting changes later.
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    public void setData(ArrayList<PaperPackageItem> list) {
        this.list = list;
    }

    public ArrayList<PaperPackageItem> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The type picks the template, and both templates receive convertView, which the ListView
        // only passes back from a row of the same type.
        int type = getItemViewType(position);
        PaperPackageItem item = list.get(position);
        switch (type) {
        case 0:
            // The last argument is true only for the final row; for example, with 5 items only
            // position 4 passes true.
            view = PaperListOneTemplate.getPaperListOne(convertView, item,
                    inflater, isOnlyWifi, context, position == list.size() - 1 ? true
                            : false);
            break;
        case 1:
            view = PaperListTwoTemplate.getPaperListTwo(convertView, item,
                    inflater, isOnlyWifi, context, position == list.size() - 1 ? true
                            : false);
            break;
        // getItemViewType only yields 0 or 1, so this branch is not taken.
        default:
            break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // The type defaults to 0, so an item whose inner list is empty or has three or more
        // entries gets the one-entry layout. Inner sizes 1, 2 and 3 give types 0, 1 and 0.
        int type = 0;
        if (CheckUtils.isNoEmptyList(list)) {
            PaperPackageItem item = list.get(position);
            if (CheckUtils.isNoEmptyList(item.getList())) {
                if (item.getList().size() == 1) {
                    type = 0;
                } else {
                    if (item.getList().size() == 2) {
                        type = 1;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType can return.
        return 2;
    }
}
