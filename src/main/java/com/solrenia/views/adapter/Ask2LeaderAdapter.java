/*
 * Shows a list of AskAreaOrLeader names in which at most one row, the one whose id equals
 * selectId, is drawn in the selected color. findView stores the row's TextView in the shared
 * tv_name field, and setItemData then colors and fills that same view. For this to work, findView
 * must run before setItemData for each row. Tapping a row first hands its item to the listener and
 * then makes it the selection, which redraws every row.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenia.entry.AskAreaOrLeader;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.base.BaseDataAdapter;

import java.util.ArrayList;

public class Ask2LeaderAdapter extends BaseDataAdapter {

    private ArrayList<AskAreaOrLeader> datas;
    /**
     * Shared by all rows, so it only points at the correct view between findView and setItemData
     * for the same row.
     */
    private TextView tv_name;

    /**
     * An empty id means nothing is selected, so every row uses COLOR_NORMAL.
     */
    private String selectId = "";
    private OnLeaderSelectedListener onLeaderSelectedListener;


    private int COLOR_NORMAL;
    private int COLOR_SELECTED;


    public Ask2LeaderAdapter(Context context) {
        super(context);

        // Both colors are read once here, so a theme change made after construction is not picked
        // up.
        COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context, 8);
        COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context, 12);
    }

    public void setData(ArrayList<AskAreaOrLeader> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getResouce() {
        return R.layout.v2_ask_leader_item;
    }

    @Override
    public void findView(int position, View convertView, ViewGroup parent) {
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    }

    @Override
    public void setItemData(final int position, View convertView, ViewGroup parent) {
        // The color is set on every bind, because a recycled row keeps whatever color it had
        // before. For example, with selectId "7", the row with id "7" turns COLOR_SELECTED and all
        // other rows turn COLOR_NORMAL.
        if (CheckUtils.isEmptyStr(selectId)) {
            tv_name.setTextColor(COLOR_NORMAL);
        } else if (selectId.equals(datas.get(position).getId())) {
            tv_name.setTextColor(COLOR_SELECTED);
        } else {
            tv_name.setTextColor(COLOR_NORMAL);
        }

        tv_name.setText(datas.get(position).getName());

        // A new listener is set on every bind, so a recycled row captures its current position
        // rather than an old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeaderSelectedListener != null) {
                    onLeaderSelectedListener.onLeaderSelectedListener(datas.get(position));
                }
                // This runs after the callback, so the listener is called while the previous
                // selection is still stored.
                setSelect(datas.get(position).getId());
            }
        });
    }


    public void setSelect(String id) {
        this.selectId = id;
        this.notifyDataSetChanged();
    }


    /**
     * After this call getCount returns 0 and the list shows nothing, while selectId stays as it
     * was.
     */
    public void cleanData(){
        this.datas=null;
        this.notifyDataSetChanged();
    }

    public OnLeaderSelectedListener getOnLeaderSelectedListener() {
        return onLeaderSelectedListener;
    }

    public void setOnLeaderSelectedListener(OnLeaderSelectedListener onLeaderSelectedListener) {
        this.onLeaderSelectedListener = onLeaderSelectedListener;
    }

    public interface OnLeaderSelectedListener {
        public void onLeaderSelectedListener(AskAreaOrLeader leader);
    }
}
