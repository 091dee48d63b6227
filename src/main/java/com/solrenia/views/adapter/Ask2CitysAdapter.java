/*
 * Lists provinces or cities for the ask screen's picker, with the mode fixed at construction. Rows
 * are built through the base class hooks: getResouce names the layout, findView captures the
 * label, and setItemData styles and fills it. Tapping a row notifies the listener for the current
 * mode, then stores the row's id as selected and refreshes every row. Only the row whose id
 * matches is then drawn in the selected color.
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

/**
 * 功能：新增廉问默认界面城市适配器
 */
public class Ask2CitysAdapter extends BaseDataAdapter {
    /**
     * 省份类型
     */
    public static final int TYPE_PROVINCE = 1;

    /**
     * 城市类型
     */
    public static final int TYPE_CITY = 2;
    private ArrayList<AskAreaOrLeader> datas;
    private TextView tv_name;
    private int type;

    /**
     * Both colors are read once in the constructor, so a theme switch afterwards does not change
     * them until a new adapter is created.
     */
    private int COLOR_NORMAL;
    private int COLOR_SELECTED;
    /**
     * The empty string means nothing is selected; setItemData checks for it before comparing ids.
     */
    private String selectId = "";

    private OnCitySelectedListener onCitySelectedListener;
    private OnProvinceSelectedListener onProvinceSelectedListener;


    public Ask2CitysAdapter(Context context, int type) {
        super(context);
        this.type = type;
        COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context, 8);
        COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context, 12);
    }

    /**
     * The list is held by reference, not copied, so a caller that changes it afterwards must call
     * notifyDataSetChanged again.
     */
    public void setData(ArrayList<AskAreaOrLeader> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Clears the rows but keeps selectId, so a later setData that contains the same id shows that
     * row as selected again.
     */
    public void cleanData() {
        datas = null;
        notifyDataSetChanged();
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
        return R.layout.v2_ask_city_item;
    }

    @Override
    public void findView(int position, View view, ViewGroup viewGroup) {
        // tv_name is one shared field, so setItemData must run right after findView on the same
        // view or it styles another row's label.
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    public void setItemData(final int position, View view, ViewGroup viewGroup) {
        if (StyleManager.getInstance().isNightMode()) {
            tv_name.setBackgroundResource(R.drawable.btn_ask_city_bg_night);
        } else {
            tv_name.setBackgroundResource(R.drawable.btn_ask_city_bg);
        }
        // Example: with selectId "12", only the row whose getId() returns "12" gets
        // COLOR_SELECTED; with selectId "" every row gets COLOR_NORMAL.
        if (!CheckUtils.isEmptyStr(selectId) && selectId.equals(datas.get(position).getId())) {
            tv_name.setTextColor(COLOR_SELECTED);
        } else {
            tv_name.setTextColor(COLOR_NORMAL);
        }
        // City mode shows the full name; province mode, and any other type value, shows the short
        // name.
        if (type == TYPE_CITY) {
            tv_name.setText(datas.get(position).getName());
        } else {
            tv_name.setText(datas.get(position).getShort_name());
        }
        // position is final so the click handler keeps this row's index. It reads datas at click
        // time, so it sees whatever list is current then.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == TYPE_CITY) {
                    if (onCitySelectedListener != null) {
                        onCitySelectedListener.onCitySelected(datas.get(position));
                    }
                } else if (type == TYPE_PROVINCE) {
                    if (onProvinceSelectedListener != null) {
                        onProvinceSelectedListener.onProvinceSelected(datas.get(position));
                    }
                }
                // Runs after the listener, so the highlight moves even when no listener is set or
                // the type is neither constant.
                setSelect(datas.get(position).getId());
            }
        });
    }

    /**
     * Passing null or "" clears the highlight on every row.
     */
    public void setSelect(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public OnCitySelectedListener getOnCitySelectedListener() {
        return onCitySelectedListener;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener) {
        this.onCitySelectedListener = onCitySelectedListener;
    }

    public OnProvinceSelectedListener getOnProvinceSelectedListener() {
        return onProvinceSelectedListener;
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener onProvinceSelectedListener) {
        this.onProvinceSelectedListener = onProvinceSelectedListener;
    }

    public interface OnCitySelectedListener {
        void onCitySelected(AskAreaOrLeader data);
    }

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(AskAreaOrLeader data);
    }


}
