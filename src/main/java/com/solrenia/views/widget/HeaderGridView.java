/*
 * A GridView that can show full-width header rows above the adapter's items. Headers added before
 * setAdapter are wrapped in containers measured at the grid's inner width. setAdapter then wraps
 * the real adapter in one that reserves a full row of cells for each header. The first cell of
 * each such row returns the header, and the other cells return invisible blanks of the same
 * height. Header cells are disabled, have null items and an id of -1, and use a view type that is
 * never recycled.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可以加表头的GridView：每个表头占满一整行（放在第一列并按整行宽度测量，其余列放同高的空白），
 * 表头所在位置的getItem为null且不可点击。
 */
public class HeaderGridView extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 须在setAdapter之前调用 */
    public void addHeaderView(View header) {
        // The container is what goes in the list. The header is measured inside it so it spans the
        // whole row, not one column.
        FullWidthLayout container = new FullWidthLayout(getContext());
        container.addView(header);
        headers.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The wrap is decided here, so headers added after this call never appear.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // At least 1, so the cell count and the division and remainder on positions stay valid
        // before the column count is known.
        return Math.max(1, getNumColumns());
    }

    /** 按整行宽度测量的表头容器 */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus padding, so the header spills from the first
            // cell across the rest of the row.
            int width = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Forwards changes and invalidations from the real adapter so the grid sees them
            // through this wrapper.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Each header takes one row of cells. With 2 headers and 3 columns, positions 0 to 5
            // are header cells and data item 0 is at position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && wrapped.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because header cells are disabled while data cells may be enabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // The ignore type keeps the grid from recycling header and blank views into data
                // positions.
                return ITEM_VIEW_TYPE_IGNORE;
            }
            return wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // The row number picks the header. With 3 columns, position 4 is row 1 and column
                // 1, so it is a blank beside the second header.
                final View header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                // 表头所在行的其余列：与表头同高的空白
                View blank = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Copies the height the header got when it was measured, so every cell in
                        // the row is as tall as the header.
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
                // The blank is invisible rather than gone, so it still takes up its cell and keeps
                // the row's height.
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            return wrapped.getView(position - headerCells(), convertView, parent);
        }
    }
}
