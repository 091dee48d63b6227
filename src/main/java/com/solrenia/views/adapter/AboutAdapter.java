/*
 * Shows the rows of a NewsGroup, drawing each through one of two static template helpers chosen by
 * the row's view-type string. getViewTypeCount and getItemViewType tell the list which template
 * built each recycled convertView, so a row is never handed a view from the other template.
 * getCount is zero until setGroup supplies data.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.views.adapter.template.BaseTypeAboutImgTemplate;
import com.solrenia.views.adapter.template.BaseTypeAboutViedeoTemplate;

import java.util.List;

public class AboutAdapter extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType can return (0 and 1), because the
     * list requires each type to lie in 0 to count minus 1.
     */
    public static final int TYPE_COUNT = 2;
    public static final String TYPE_IMGS = "img_8";
    public static final String TYPE_VIDEO = "video_3";

    public static final int INT_TYPE_IMGS = 0;
    public static final int INT_TYPE_VIDEO = 1;

    private NewsGroup group;
    private List<GroupData> datas;

    private LayoutInflater inflater;
    private Context context;

    public AboutAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public NewsGroup getGroup() {
        return group;
    }

    /**
     * A null group leaves datas as it was. The method does not call notifyDataSetChanged, so the
     * caller must refresh the list itself.
     */
    public void setGroup(NewsGroup news) {
        this.group = news;
        if (news != null) {
            datas = news.getGroup_data();
        }
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: "img_8" gives 0, "video_3" gives 1, and anything else, including null, gives 0.
        // Calling equals on the constant avoids a NullPointerException when the view type is null.
        GroupData group = datas.get(position);
        String viewType = group.getView_type();
        if (TYPE_IMGS.equals(viewType)) {
            return INT_TYPE_IMGS;
        } else if (TYPE_VIDEO.equals(viewType)) {
            return INT_TYPE_VIDEO;
        } else {
            return INT_TYPE_IMGS;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for both a null and an empty list; otherwise an out-of-range position
        // throws from List.get.
        if (datas == null || datas.isEmpty()) {
            return null;
        }
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        GroupData group = datas.get(position);
        View view = null;
        switch (type) {
            case INT_TYPE_IMGS:
                view = BaseTypeAboutImgTemplate.getView(convertView, group, inflater, context);
                break;
            case INT_TYPE_VIDEO:
                // The video template also gets the row's position and the total count, unlike the
                // image template.
                view = BaseTypeAboutViedeoTemplate.getView(convertView, group, inflater, context, position, getCount());
                break;
        }
        return view;
    }
}
