/*
 * Backs a vertical pager whose pages are cover images, one page per TabCoverItem. setImage
 * rebuilds the whole page list up front, inflating each page, starting its image load and
 * attaching a click handler. instantiateItem and destroyItem then only attach and detach those
 * prebuilt views, and getCount reflects the last setImage call.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrenia.base.App;
import com.solrenia.entry.TabCoverItem;
import com.solrenia.manager.TabCoverManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.EnityUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.ArrayList;

public class TabCoverVerticalAdapter extends VerticalPagerAdapter {

    private Context context;
    private ArrayList<View> views;
    private LayoutInflater inflater;
    private ArrayList<TabCoverItem> datas;

    public TabCoverVerticalAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Logs the page count on every call.
        MLog.s("getCoverDatagetTabCoverByWeb=size" + views.size());
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built once in setImage, so the same View instance is added back each time its
        // position is instantiated.
        container.addView(views.get(position));
        return views.get(position);
    }

    public boolean setImage(ArrayList<TabCoverItem> coverList) {
        boolean result = false;
        // Views are cleared before the empty check, so an empty or missing list leaves zero pages
        // and the method returns false.
        views.clear();
        datas = coverList;
        if (!CheckUtils.isEmptyList(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                final TabCoverItem temp = datas.get(i);
                View view = inflater.inflate(R.layout.cover_img_item, null);
                ImageView mImage = (ImageView) view.findViewById(R.id.cover_img);
                // Only the first image of an item is shown; an item without images still gets a
                // page.
                if (CheckUtils.isNoEmptyList(temp.getImage())) {
                    String path = (String) temp.getImage().get(0);
                    // The returned instance is discarded; the image itself is loaded through the
                    // static call below.
                    TabCoverManager.getInstance(context);
                    TabCoverManager.loadTabCoverImage(path, mImage, context, App.isOnlyWifiForList);
                } else {
                    ImageUtils.loadBitmapOnlyWifi("", mImage, false, 0);
                }
                // temp is captured per iteration, so each page opens its own item: the click sets
                // the cover flag on App and hands a converted group entry to
                // NewsListItemClickListener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        App.getInstance().setIsClickCover(true);
                        NewsListItemClickListener listener = new NewsListItemClickListener(context,
                                EnityUtils.tabCoverItemToGroupData(temp));
                        listener.onClick(view);
                    }
                });
                views.add(view);
            }
            result = true;
        }
        return result;
    }

    public ArrayList<TabCoverItem> getDatas() {
        return datas;
    }
}
