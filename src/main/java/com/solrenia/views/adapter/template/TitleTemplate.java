/*
 * Builds or reuses one title row for a list adapter, following the convertView recycling pattern.
 * A recycled view is kept only when its tag holds the expected holder; otherwise a new row is
 * inflated and initView binds the title TextView and stores the holder as the tag. Style is
 * applied on every call, so a recycled row gets the current colours before its text is set.
 */
package com.solrenia.views.adapter.template;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class TitleTemplate {

    public static View getTitleView(View convertView, String title, LayoutInflater inflater) {

        AdapterUtils.GroupStyle2ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_title, null);
            holder = new AdapterUtils.GroupStyle2ViewHolder();
            initView(holder, convertView);
        } else {
            Object tagObj = convertView.getTag();
            // A view recycled from another row type carries a different tag, so it is not reused
            // and a fresh row is inflated instead.
            if (tagObj instanceof AdapterUtils.GroupStyle2ViewHolder) {
                holder = (AdapterUtils.GroupStyle2ViewHolder) tagObj;
            } else {
                convertView = inflater.inflate(R.layout.template_title, null);
                holder = new AdapterUtils.GroupStyle2ViewHolder();
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);
        holder.pageName.setText(title);

        return convertView;
    }

    private static void initStyle(AdapterUtils.GroupStyle2ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.pageName);
        StyleManager.getInstance().setItemBackground(convertView);
    }

    private static void initView(AdapterUtils.GroupStyle2ViewHolder holder, View convertView) {
        holder.pageName = (TextView) convertView.findViewById(R.id.style_title);
        convertView.setTag(holder);
    }
}
