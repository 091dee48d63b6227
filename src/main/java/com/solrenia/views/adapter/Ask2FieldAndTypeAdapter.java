/*
 * Lists ask fields or ask types as tappable labels for the ask screen's picker, with the mode
 * fixed at construction. Rows are built through the base class hooks: getResouce names the layout,
 * findView captures the label, and setItemData styles and fills it. Field mode uses field-specific
 * backgrounds; type mode reuses the city-style backgrounds. Tapping a row notifies that mode's
 * listener and then records the row's id, so after the refresh only that row is drawn in the
 * selected color.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrenia.entry.AskField;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.base.BaseDataAdapter;

import java.util.ArrayList;

/**
 * 功能：新增廉问默认界面领域类别适配器
 */
public class Ask2FieldAndTypeAdapter extends BaseDataAdapter {
    /**
     * field类型
     */
    public static final int TYPE_FIELD = 1;

    /**
     * type类型
     */
    public static final int TYPE_TYPE = 2;

    private ArrayList<AskField> datas;
    private TextView tv_name;
    private int type;
    /**
     * Read once from StyleManager at construction, so a later theme change does not change them
     * until a new adapter is created.
     */
    private int COLOR_NORMAL;
    private int COLOR_SELECTED;
    /**
     * The empty string stands for no selection; setItemData checks for it before comparing ids.
     */
    private String selectId = "";
    private OnFieldSelectedListener onFieldSelectedListener;
    private OnTypeSelectedListener onTypeSelectedListener;

    public Ask2FieldAndTypeAdapter(Context context, int type) {
        super(context);
        this.type = type;
        COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context, 8);
        COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context, 12);
    }

    /**
     * The list is held by reference and the adapter is refreshed immediately; a null list makes
     * getCount return zero.
     */
    public void setData(ArrayList<AskField> datas) {
        this.datas = datas;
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
        if (type == TYPE_FIELD) {
        }
        // Both modes inflate the same item layout, which is why findView can always look up
        // tv_name.
        return R.layout.v2_ask_city_item;
    }

    @Override
    public void findView(int position, View view, ViewGroup viewGroup) {
        // tv_name is one shared field, so setItemData depends on findView having just run for the
        // same view.
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    public void setItemData(final int position, View view, ViewGroup viewGroup) {
        // Only TYPE_FIELD gets the field drawables; TYPE_TYPE and any other value fall back to the
        // city drawables.
        if (type == TYPE_FIELD) {
            if (StyleManager.getInstance().isNightMode()) {
                tv_name.setBackgroundResource(R.drawable.btn_ask_field_bg_night);
            } else {
                tv_name.setBackgroundResource(R.drawable.btn_ask_field_bg);
            }
        } else {
            if (StyleManager.getInstance().isNightMode()) {
                tv_name.setBackgroundResource(R.drawable.btn_ask_city_bg_night);
            } else {
                tv_name.setBackgroundResource(R.drawable.btn_ask_city_bg);
            }
        }
        // Example: after a tap on the row with id "3", selectId is "3", so that row is drawn in
        // COLOR_SELECTED and every other row in COLOR_NORMAL.
        if (!CheckUtils.isEmptyStr(selectId) && selectId.equals(datas.get(position).getId())) {
            tv_name.setTextColor(COLOR_SELECTED);
        } else {
            tv_name.setTextColor(COLOR_NORMAL);
        }
        // Both modes show getName(); unlike the city adapter, there is no short-name variant.
        tv_name.setText(datas.get(position).getName());

        // The handler reads datas at click time using the final position captured when the row was
        // bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == TYPE_FIELD) {
                    if (onFieldSelectedListener != null) {
                        onFieldSelectedListener.onFieldSelectedListener(datas.get(position));
                    }
                } else if (type == TYPE_TYPE) {
                    if (onTypeSelectedListener != null) {
                        onTypeSelectedListener.onTypeSelectedListener(datas.get(position));
                    }
                }
                // setSelect runs even with no listener set, so the highlight always follows the
                // last tap.
                setSelect(datas.get(position).getId());
            }
        });
    }

    /**
     * Replacing selectId and calling notifyDataSetChanged redraws every row, which moves the
     * highlight off the previously selected one.
     */
    public void setSelect(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }


    public OnFieldSelectedListener getOnFieldSelectedListener() {
        return onFieldSelectedListener;
    }

    public void setOnFieldSelectedListener(OnFieldSelectedListener onFieldSelectedListener) {
        this.onFieldSelectedListener = onFieldSelectedListener;
    }

    public OnTypeSelectedListener getOnTypeSelectedListener() {
        return onTypeSelectedListener;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener) {
        this.onTypeSelectedListener = onTypeSelectedListener;
    }

    public interface OnFieldSelectedListener {
        void onFieldSelectedListener(AskField data);
    }

    public interface OnTypeSelectedListener {
        void onTypeSelectedListener(AskField data);
    }

}
