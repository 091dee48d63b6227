/*
 * Joins several child ListAdapters into one list by mapping each overall position to a child,
 * subtracting the children's counts in order. setData rebuilds the children from a list of Paper
 * groups: a date title only before the first group, then for each group a group header adapter
 * followed by a PaperListAdapter for its package items. Item, type, enabled, view and id lookups
 * all walk the children the same way, so the order of pieces is the display order.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.solrenia.entry.Paper;
import com.solrenia.entry.PaperPackageItem;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.fragment.BaseFragment;

import java.util.ArrayList;

public class PaperListMergeAdapter extends BaseAdapter {

    private Context context;
    private PullToRefreshListView listView;
    /**
     * Child adapters in display order. A row's position is its offset within their concatenation.
     */
    private ArrayList<ListAdapter> pieces;
    private ArrayList<Paper> groups;
    private BaseFragment fragment;

    public PaperListMergeAdapter(Context context, PullToRefreshListView listView,
            BaseFragment fragment) {
        this.context = context;
        this.listView = listView;
        pieces = new ArrayList<ListAdapter>();
        this.fragment = fragment;
    }

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
    }

    public Object getItem(int position) {
        // For pieces with counts 1, 1 and 3, position 3 becomes 2 after the first piece and 1
        // after the second, and resolves to item 1 of the third piece.
        for (ListAdapter adapter : pieces) {
            int size = adapter.getCount();
            if (position < size)
                return adapter.getItem(position);
            position -= size;
        }
        // Reached only when the position is at or beyond the sum of all child counts.
        return null;
    }

    public int getCount() {
        int total = 0;
        if (pieces != null && pieces.size() > 0) {
            for (ListAdapter adapter : pieces)
                total += adapter.getCount();
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Child type numbers pass through unchanged, so every child must return values below 4.
        // Children that return the same number receive each other's recycled rows as convertView.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The BaseAdapter value is used only if no piece covers the position.
        int type = super.getItemViewType(position);
        for (ListAdapter adapter : pieces) {
            int size = adapter.getCount();
            if (position < size)
                return adapter.getItemViewType(position);
            position -= size;
        }
        return type;
    }

    public boolean isEnabled(int position) {
        for (ListAdapter adapter : pieces) {
            int size = adapter.getCount();
            if (position < size)
                return adapter.isEnabled(position);
            position -= size;
        }
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            for (ListAdapter adapter : pieces) {
                int size = adapter.getCount();
                if (position < size)
                    return adapter.getView(position, convertView, parent);
                position -= size;
            }
        } catch (Exception e) {
            // Any exception from a child's getView is logged and swallowed, and the method then
            // returns null.
            MLog.printStackTrace(e);
        }
        return null;
    }

    public long getItemId(int position) {
        for (ListAdapter adapter : pieces) {
            int size = adapter.getCount();
            if (position < size)
                return adapter.getItemId(position);
            position -= size;
        }
        // -1 means no piece covers the position.
        return -1;
    }

    public ArrayList<ListAdapter> getPieces() {
        return pieces;
    }

    public void setPieces(ArrayList<ListAdapter> pieces) {
        // Replaces the list reference without notifying. A later setData clears whichever list is
        // installed here.
        this.pieces = pieces;
    }

    public int getPiecesCount() {
        return pieces.size();
    }

    public void setData(ArrayList<Paper> groups) {
        // The steps run in this order: keep the groups, drop the old pieces, build the new ones,
        // then notify. The ListView therefore redraws only against the complete new set.
        this.groups = groups;
        pieces.clear();
        initData();
        notifyDataSetChanged();
    }

    public ArrayList<Paper> getData() {
        return groups;
    }

    /**
     * 初始化组的数据
     */
    public void initData() {
        if (!CheckUtils.isEmptyList(groups)) {
            int length = groups.size();
            for (int i = 0; i < length; i++) {
                Paper todayPaper = groups.get(i);
                // n is always 0 here, so only the group at index 0 can receive the date title.
                selectStyle(todayPaper, i, 0, groups);
            }
        }
    }

    /**
     * 分类显示版面分组；仅在第一组且 n 为 0 时添加日期标题
     * 
     * @param todayPaper
     * @param i
     * @param n
     */
    private void selectStyle(Paper todayPaper, int i, int n,
            ArrayList<Paper> papers) {
        // A null group adds no pieces. If group 0 is null, no title is added at all, because every
        // later group has i above 0.
        if (todayPaper != null) {
            MLog.i("selectStyle()");
            ArrayList<PaperPackageItem> packageItems = todayPaper
                    .getPackageItems();

            // For groups [A, B] the pieces become: the title with A's period number, group A, list
            // A, group B, list B.
            if (i == 0 && n == 0) {
                String date = todayPaper.getPeriod_num();
                NewsTitleAdapter titleAdapter = new NewsTitleAdapter(context);
                titleAdapter.setTitle(date);
                pieces.add(titleAdapter);
            }

            PaperGroupAdapter paperGroupAdapter = new PaperGroupAdapter(context);
            paperGroupAdapter.setPaperGroup(todayPaper);
            pieces.add(paperGroupAdapter);

            PaperListAdapter paperListAdapter = new PaperListAdapter(context,
                    listView, fragment);
            paperListAdapter.setData(packageItems);
            pieces.add(paperListAdapter);

        }
    }
}
