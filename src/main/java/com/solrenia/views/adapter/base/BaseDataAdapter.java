/*
 * Gives list adapters one getView that reuses a recycled row or inflates the subclass layout. It
 * then has the subclass locate the row's child views and bind the data for the position, in that
 * order.
 */
package com.solrenia.views.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 子类给出条目布局(getResouce)、查找控件(findView)、绑定数据(setItemData)
 */
public abstract class BaseDataAdapter extends BaseAdapter implements IBindAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    public BaseDataAdapter(Context context) {
        this.context = context;
        // The inflater is built once from the given context and reused for every row inflated in
        // getView.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row; the list adds it itself.
            convertView = inflater.inflate(getResouce(), parent, false);
        }
        // Runs on every call, recycled rows included, so setItemData that follows always works on
        // this row's child views.
        findView(position, convertView, parent);
        setItemData(position, convertView, parent);
        return convertView;
    }
}
