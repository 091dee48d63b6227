/*
 * Adapter with exactly one disabled row, which renders the title through TitleTemplate. Its fixed
 * view type 2 lets a merging adapter keep this row's recycled views apart from rows of other
 * types.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.views.adapter.template.TitleTemplate;

/**
 * 只有一行的标题（报纸列表顶部的日期）
 */
public class NewsTitleAdapter extends BaseAdapter {
    /** 在PaperListMergeAdapter中的视图类型，PaperListAdapter占0、1 */
    private static final int VIEW_TYPE = 2;

    private LayoutInflater inflater;
    private String title;

    public NewsTitleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        // Always one row, even before setTitle, in which case TitleTemplate receives a null title.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return title;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled so the row cannot be clicked or selected.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return TitleTemplate.getTitleView(convertView, title, inflater);
    }
}
