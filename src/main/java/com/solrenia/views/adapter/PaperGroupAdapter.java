/*
 * Adapter with at most one disabled row, a section header for a Paper drawn by PaperGroupTemplate.
 * It shows nothing until setPaperGroup supplies a non-null Paper. Fixed view type 3 lets a merging
 * adapter keep its recycled views apart from other row kinds.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.entry.Paper;
import com.solrenia.views.adapter.template.PaperGroupTemplate;

/**
 * 一个版面的分组标题（"N版：版名"）
 */
public class PaperGroupAdapter extends BaseAdapter {
    /** 在PaperListMergeAdapter中的视图类型，PaperListAdapter占0、1 */
    private static final int VIEW_TYPE = 3;

    private LayoutInflater inflater;
    private Paper paper;

    public PaperGroupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setPaperGroup(Paper paper) {
        this.paper = paper;
    }

    @Override
    public int getCount() {
        // No rows when no paper is set, so the list never asks getView to render a null paper.
        return paper != null ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return paper;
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
        // The header row cannot be clicked or selected.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return PaperGroupTemplate.getPaperGroup(convertView, paper, inflater);
    }
}
