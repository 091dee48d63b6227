/*
 * Lists pushed messages as GroupData rows and supports an edit mode, in which each row shows a
 * checkbox for choosing messages to delete. Selected messages are tracked by id in deleteItems,
 * which the owning PushMessageActivity reads through getDeleteItems. Row checkbox listeners update
 * the activity's select-all box, delete button and count label, while selectAll and unselectAll
 * update only the count label. Switching mode clears the selection and redraws. The night-mode row
 * layout is chosen from a value read once at construction.
 */
package com.solrenia.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.PushMessageActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class PushMessageAdapter extends BaseAdapter {
    private ArrayList<GroupData> list;

    // 是否编辑模式
    private boolean isEditMode = false;

    // 是否是夜间模式
    private boolean isNightMode = false;

    // 需要删除的项
    private HashSet<String> deleteItems = new HashSet<String>();

    /**
     * The activity type is needed rather than a plain Context, because selection changes write
     * into its views.
     */
    private PushMessageActivity context;
    LayoutInflater mInflater;

    public void setEnableFisrtDivider(boolean isEnableFisrtDivider) {

    }

    public PushMessageAdapter(PushMessageActivity context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Read once, so rows keep the layout chosen here even if the theme changes later.
        isNightMode = StyleManager.getInstance().isNightMode();
    }

    public HashSet<String> getDeleteItems() {
        return deleteItems;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * 进入编辑模式
     */
    public void inEditMode() {
        // Clearing first means edit mode always starts with nothing selected.
        deleteItems.clear();
        isEditMode = true;
        notifyDataSetChanged();
    }

    /**
     * 进入普通模式
     */
    public void inNormalMode() {
        deleteItems.clear();
        isEditMode = false;
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Adds the id of every item; list must be non-null here. Duplicate ids collapse in the
        // set, so the count shown can be lower than the number of rows.
        for (GroupData item : list) {
            deleteItems.add(item.getId());
        }
        // Redrawing rebinds each row, and each row then sets its checkbox from deleteItems.
        notifyDataSetChanged();
        // 显示已选中的个数
        context.getTv_delete_number().setText(
                ("(" + deleteItems.size() + ")"));
    }

    /**
     * 全部不选
     */
    public void unselectAll() {
        deleteItems.clear();
        notifyDataSetChanged();
        // 显示已选中的个数
        context.getTv_delete_number().setText(
                ("(" + deleteItems.size() + ")"));
    }

    /**
     * 选中一个Item
     * 
     * @param id
     */
    private void addDeteleItem(String id) {
        deleteItems.add(id);
    }

    /**
     * 取消一个选中的Item
     * 
     * @param id
     */
    private void removeDeleteItem(String id) {
        deleteItems.remove(id);
    }

    /**
     * Unlike inEditMode and inNormalMode, this only sets the flag, without clearing the selection
     * or redrawing.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public ArrayList<GroupData> getList() {

        return list;
    }

    /**
     * Sends no change notification; setRefreshData does the same assignment and also notifies.
     */
    public void setList(ArrayList<GroupData> list) {
        this.list = list;
    }

    public int getCount() {
        return (CheckUtils.isEmptyList(list) || list == null) ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int pos, View view, ViewGroup arg2) {
        MLog.i("getView pos=" + pos);
        GroupDataHoder holder;
        // The day or night layout is picked only on inflation; recycled rows keep the layout they
        // were built with.
        if (view == null) {
            holder = new GroupDataHoder();
            if (isNightMode) {
                view = mInflater.inflate(R.layout.collect_list_item_night, null);
            } else {
                view = mInflater.inflate(R.layout.collect_list_item, null);
            }
            holder.tvTitle = (TextView) view.findViewById(R.id.collect_list_title);
            holder.tvTime = (TextView) view.findViewById(R.id.collect_list_time);
            holder.cb_delete = (CheckBox) view.findViewById(R.id.cb_delete);
            view.setTag(holder);
        } else {
            holder = (GroupDataHoder) view.getTag();
        }
        // Visibility is set on every bind because a recycled row may come from the other mode.
        if (isEditMode) {
            holder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            holder.cb_delete.setVisibility(View.GONE);
        }

        if (pos < list.size()) {
            final GroupData item = list.get(pos);
            MLog.s("Push::::item.getShort_title()" + item.getShort_title());
            // A null or empty short title shows as ""; otherwise each "<br>" becomes a line break.
            holder.tvTitle.setText(CheckUtils.isEmptyStr(item.getShort_title()) ? ""
                    : item.getShort_title().replaceAll("<br>", "\n"));
            try {
                // A 10-digit value such as 1500000000 becomes 1500000000000 before formatting,
                // while a 13-digit value is used as is. Any exception leaves the recycled row's
                // previous time text.
                long collectTime = item.getPushTimeStamp();
                // 不足13位的时间戳按秒处理
                if (Long.toString(collectTime).length() < 13) {
                    holder.tvTime.setText(TimeUtils.formatCommentTime(collectTime * 1000L));
                } else {
                    holder.tvTime.setText(TimeUtils.formatCommentTime(collectTime));
                }
            } catch (Exception e) {
            }
            // 必须防止checkbox已选状态问题
            holder.cb_delete.setOnCheckedChangeListener(null);
            // The listener was cleared just above because setChecked would otherwise fire the
            // listener bound for the row's previous item and change that item's selection.
            if (deleteItems.contains(item.getId())) {
                holder.cb_delete.setChecked(true);
            } else {
                holder.cb_delete.setChecked(false);
            }

            // The new listener captures this row's item, so toggling affects this row's id only.
            holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        addDeteleItem(item.getId());
                        // The select-all box is ticked only when the set size equals the row
                        // count, for example 5 of 5. Unticking any row always unticks it.
                        if (deleteItems.size() == list.size()) {
                            context.getCb_selectall().setChecked(true);
                        }
                    } else {
                        removeDeleteItem(item.getId());
                        context.getCb_selectall().setChecked(false);
                    }
                    // The delete button is enabled only while at least one id is selected.
                    if (deleteItems.size() == 0) {
                        context.getRl_delete().setEnabled(false);
                    } else {
                        context.getRl_delete().setEnabled(true);
                    }
                    context.getTv_delete_number().setText("(" + deleteItems.size() + ")");

                }
            });

        }
        return view;
    }

    public void setRefreshData(ArrayList<GroupData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    static class GroupDataHoder {
        TextView tvTitle;
        TextView tvTime;
        CheckBox cb_delete;
    }
}
