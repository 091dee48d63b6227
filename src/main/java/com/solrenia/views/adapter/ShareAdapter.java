/*
 * Renders share targets from maps holding an icon resource id and a label. A ViewHolder is used
 * for reuse, and the label color is chosen by night mode. The data list is the one passed to the
 * constructor and is never replaced.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 分享面板：每项 "ItemImage"(图标资源id) 与 "ItemText"(平台名称)
 */
public class ShareAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Map<String, Object>> data;

    public ShareAdapter(Context context, ArrayList<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated, and its holder built, only when no recycled view is
            // available.
            convertView = LayoutInflater.from(context).inflate(R.layout.hotappadapteritem, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = data.get(position);
        // The cast unboxes ItemImage: a missing value throws NullPointerException and a
        // non-Integer throws ClassCastException. Every map must therefore carry an Integer id, and
        // ItemText must be a String.
        holder.img.setImageResource((Integer) item.get("ItemImage"));
        holder.name.setText((String) item.get("ItemText"));
        // Both branches set a color, so recycled rows always match the current mode.
        if (StyleManager.getInstance().isNightMode()) {
            holder.name.setTextColor(context.getResources().getColor(R.color.night_setting_text_color));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.setting_text_color));
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView name;
    }
}
