/*
 * Binds a related-items block that lays the entries of a NewsGroup out in a two-column
 * DisableScrollGridView fed by a new AboutAdapter. getView reuses the view through its tagged
 * ViewHolder and colors the divider lines and background for day or night in initStyle. It gives
 * the grid a 10dp column gap and makes the middle divider the same 10dp wide. It then shows or
 * hides the divider mLine3 depending on whether the entry count is even or odd.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;
import com.solrenia.views.adapter.AboutAdapter;
import com.solrenia.views.widget.DisableScrollGridView;

public class BaseTypeTopicAboutByGdvTemplate {

    public static View getView(View convertView, NewsGroup newsGroup,
                               LayoutInflater mInflater, boolean mLoadImageGPRS, final Context context) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.base_about_gdv_template, null);
            initView(holder, convertView);
        } else {
            Object object = convertView.getTag();
            // Only a view tagged with this ViewHolder is reused; anything else is replaced by a
            // new base_about_gdv_template.
            if (object instanceof ViewHolder) {
                holder = (ViewHolder) object;
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.base_about_gdv_template, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // A new adapter is built on every bind, so the grid always shows this newsGroup and not
        // the one a recycled view showed before.
        AboutAdapter mAdapter = new AboutAdapter(context);
        mAdapter.setGroup(newsGroup);

        holder.gridView.setNumColumns(2);
        // The column gap and the width of mLine2 below both come from dip2px(context, 10.0F), so
        // the divider lines up with the space between columns.
        holder.gridView.setHorizontalSpacing(DeviceParameter.dip2px(context, 10.0F));
        holder.gridView.setAdapter(mAdapter);
        //中间分隔线所占宽度
        RelativeLayout.LayoutParams llp0 = (RelativeLayout.LayoutParams) holder.mLine2.getLayoutParams();
        llp0.width = DeviceParameter.dip2px(context, 10.0F);
        holder.mLine2.setLayoutParams(llp0);


        // An even count fills every grid row of two: 4 entries give two full rows and both mLine1
        // and mLine3 are shown, while 5 entries leave the last row half filled, so mLine3 is
        // hidden.
        int size = newsGroup.getGroup_data().size();
        if ((size % 2) == 0) {
            holder.mLine1.setVisibility(View.VISIBLE);
            holder.mLine3.setVisibility(View.VISIBLE);
        } else if ((size % 2) == 1) {
            holder.mLine1.setVisibility(View.VISIBLE);
            holder.mLine3.setVisibility(View.GONE);
        }
        return convertView;
    }


    private static void initStyle(ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemDividLine(holder.mLine1);
        StyleManager.getInstance().setItemDividLine(holder.mLine3);
        // mLine2 and the row background get the same color in each mode, so the gap between
        // columns shows as plain background.
        if (StyleManager.getInstance().isNightMode()) {
            holder.mLine2.setBackgroundColor(Color.parseColor("#3e4d60"));
            convertView.setBackgroundColor(Color.parseColor("#3e4d60"));
        } else {
            holder.mLine2.setBackgroundColor(Color.parseColor("#f6f6f6"));
            convertView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
    }

    private static void initView(ViewHolder holder, View convertView) {
        holder.gridView = (DisableScrollGridView) convertView.findViewById(R.id.gdv);
        holder.mLine = convertView.findViewById(R.id.line);
        holder.mLine1 = convertView.findViewById(R.id.line1);
        holder.mLine2 = convertView.findViewById(R.id.line2);
        holder.mLine3 = convertView.findViewById(R.id.line3);
        convertView.setTag(holder);
    }

    static class ViewHolder {
        DisableScrollGridView gridView;
        View mLine;
        View mLine1;
        View mLine2;
        View mLine3;
    }
}
