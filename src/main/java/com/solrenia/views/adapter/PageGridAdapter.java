/*
 * Lists newspaper pages (flag 0) or past issues (any other flag) as text cells whose data are maps
 * read through the keys array. keys[0] gives the label, and for past issues keys[1] gives the
 * download state and keys[2] the issue date. Tapping an undownloaded issue's icon asks the
 * DownloadAction for a download, marks the shared history entry and the row map as in progress,
 * and redraws. Keys must be set before the first bind and the action before a download is tapped,
 * as getView reads them unchecked.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.base.App;
import com.solrenia.entry.PaperHistory;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageGridAdapter extends BaseAdapter {

    private Context context;
    private String[] keys;
    private List<HashMap<String, String>> items;
    /**
     * Row drawn in the selected state, but only while the network is connected.
     */
    private int selectedPageId;
    /**
     * 0 selects the page layout, any other value the history layout with download icons;
     * setIconChange acts only when this is exactly 1.
     */
    private int flag;
    private DownloadAction action;

    public PageGridAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<HashMap<String, String>>();
    }

    public void setItems(List<HashMap<String, String>> items) {
        // Replaces the list without refreshing; call notifyDataSetChanged afterwards.
        this.items = items;
    }

    public List<HashMap<String, String>> getItems() {
        return this.items;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public String[] getKeys() {
        return this.keys;
    }

    public void setSelectedPageId(int selectedPageId) {
        this.selectedPageId = selectedPageId;
    }

    public void setAction(PageGridAdapter.DownloadAction action) {
        this.action = action;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is chosen by flag only when a view is first made; reused views keep theirs,
        // so flag should stay fixed while rows exist.
        if (convertView == null) {
            holder = new ViewHolder();
            if (flag == 0) { //报纸
                convertView = View.inflate(context, R.layout.dialog_select_pdf_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.select_pdf_popup_text);
            } else { //历史报纸
                convertView = View.inflate(context, R.layout.dialog_select_history_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.select_his_popup_text);
                holder.downLoad = (ImageView) convertView.findViewById(R.id.select_his_popup_icon);
                holder.down_loading = (ImageView) convertView.findViewById(R.id.down_loading);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        //设置textview颜色
        try {
            // Colour comes from a colour-state-list XML so the selected state set below changes
            // it; any failure to build it is ignored, leaving the colour unchanged.
            if (flag == 0) {
                if (StyleManager.getInstance().isNightMode()) {
                    holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(R.color.paper_select_text_color_night)));
                } else {
                    holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(R.color.paper_select_text_color)));
                }
            } else {
                if (StyleManager.getInstance().isNightMode()) {
                    holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(R.color.history_select_text_color_night)));
                } else {
                    holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(R.color.history_select_text_color)));
                }
            }
        } catch (Exception e) {
        }
        //背景色
        if (StyleManager.getInstance().isNightMode()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.night_item_bg_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        //设置当前选中item的选中状态
        if ((position == selectedPageId) && CommonUtils.isNetworkConnected()) {
            holder.text.setSelected(true);
        } else {
            holder.text.setSelected(false);
        }

        HashMap<String, String> item = items.get(position);
        // keys[0] sets the label; on reaching keys[1] the row also gets its download icon and
        // date, and the loop stops there, so a one-key array gives a label only.
        for (int i = 0, size = keys.length; i < size; ++i) {
            final String textString = item.get(keys[i]);
            if (i == 0) {
                holder.text.setText(textString);
            }
            if (i == 1) { //历史 下载标记
                // "100" means downloaded, "-100" not yet requested, and any other value is drawn
                // as in progress with animation state 0.
                if ("100".equals(textString)) { //已经下载
                    AnimUtils.downLoadPaperAnim(holder.downLoad, holder.down_loading, 1);
                } else if ("-100".equals(textString)) { //未点击下载
                    AnimUtils.downLoadPaperAnim(holder.downLoad, holder.down_loading, -1);
                } else {
                    try {
                        AnimUtils.downLoadPaperAnim(holder.downLoad, holder.down_loading, 0);
                    } catch (Exception e) {
                    }
                }

                //判断是否下载
                final String date = CommonUtils.getFormatDate(item.get(keys[2]), "yyyyMMdd", "yyyy-MM-dd");
                // The date is converted from yyyyMMdd to yyyy-MM-dd for the download call;
                // position and state are captured at bind time, so a tap acts on the state as last
                // drawn.
                final int index = position;
                holder.downLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only the "-100" state reacts; tapping a downloaded or in-progress
                            // icon does nothing, and any exception in the handler is swallowed.
                            if ("100".equals(textString)) { //已经下载
                            } else if ("-100".equals(textString)) { //未点击下载
                            	//判断网络,下载
                                if (CommonUtils.isNetworkConnected()) {
                                	// The same index updates the shared history list and this
                                	// row's map, so setIconChange's "0" makes the next bind show
                                	// the in-progress state.
                                	action.startDownLoad(index, date);
                                	//更新内存数据
                                	((PaperHistory) SystemManager.getInstance().getHistoryList().get(index)).setDownLoad("0");
                                	//更新UI
                                	setIconChange(index, "0");
                                } else {
                                    Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            }
        }
        return convertView;
    }

    //更新下载状态
    public void setIconChange(int index, String key) {
    	// Only history rows carry a download state, so the call is ignored unless flag is 1.
    	if(flag == 1) {
    		items.get(index).put(keys[1], key);
            notifyDataSetChanged();
    	}
    }

    private static class ViewHolder {
        TextView text;
        ImageView downLoad;
        ImageView down_loading;

    }

    /**
     * Implemented by the owner to start downloading the issue at a row for the given formatted
     * date.
     */
    public interface DownloadAction {

        public void startDownLoad(int position, String date);

    }
}
