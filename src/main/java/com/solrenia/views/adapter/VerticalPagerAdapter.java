/*
 * Defines the adapter contract for a vertical pager, mirroring the standard PagerAdapter.
 * Subclasses supply the page count and the view-to-key match, and override one form of
 * instantiateItem and destroyItem each. The ViewGroup forms only cast and forward to the View
 * forms. Pagers register a DataSetObserver and are told through it when notifyDataSetChanged runs.
 * They then ask getItemPosition for each page key to decide which pages to keep.
 */
package com.solrenia.views.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * VerticalViewPager的适配器，用法同PagerAdapter：
 * 子类实现getCount/isViewFromObject，以及instantiateItem/destroyItem（View或ViewGroup形式之一）
 */
public abstract class VerticalPagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    /**
     * Holds every registered pager observer; notifyDataSetChanged fans a change out to all of
     * them.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        // Forwards to the View overload, so a subclass overriding only the View form still works
        // when the pager calls this one.
        return instantiateItem((View) container, position);
    }

    public Object instantiateItem(View container, int position) {
        // Reached only when a subclass overrides neither instantiateItem form; at least one of the
        // two must be overridden.
        throw new UnsupportedOperationException("instantiateItem is not implemented");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void destroyItem(View container, int position, Object object) {
        // As with instantiateItem, a subclass must override one of the two destroyItem forms or
        // removal throws here.
        throw new UnsupportedOperationException("destroyItem is not implemented");
    }

    /** 数据变化后页面的新位置，POSITION_NONE表示该页需要重建 */
    public int getItemPosition(Object object) {
        // The default keeps every existing page at its position, so no page is rebuilt after a
        // data change unless a subclass returns POSITION_NONE or a new index.
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
