/*
 * Shows a list of Ask entries with a title and a formatted question time. A reply-state badge
 * appears only when isLeader is set and the status is non-empty. Rows are inflated from a day or
 * night layout and reuse a ViewHolder kept in the view's tag. setData replaces the list without
 * notifying.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.Ask;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;

import java.util.ArrayList;

public class QuestionsListAdapter extends BaseAdapter {

    private ArrayList<Ask> list;
    private boolean isLeader;

    private LayoutInflater inflater;

    public QuestionsListAdapter(Context mContext, boolean isLeader) {
        this.isLeader = isLeader;
        inflater = LayoutInflater.from(mContext);
        // Starts empty. getCount and getItem call the list directly, so they rely on setData
        // receiving a non-null list.
        list = new ArrayList<Ask>();
    }

    public void setData(ArrayList<Ask> list) {
        this.list = list;
    }

    public ArrayList<Ask> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so a null list passed to setData makes this
        // throw.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ask mAsk = list.get(position);
        // A null entry skips all binding, and convertView is returned as received.
        if (null != mAsk) {
            ViewHolder holder = null;
            if (null == convertView) {
                // Night mode is read on every call, but the layout choice applies only when a new
                // row is inflated.
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = inflater.inflate(R.layout.list_item_questions_night, null);
                } else {
                    convertView = inflater.inflate(R.layout.list_item_questions, null);
                }
                holder = new ViewHolder();
                holder.feedbackState = (TextView) convertView.findViewById(R.id.feedback_state);
                holder.title = (TextView) convertView.findViewById(R.id.ask_title);
                holder.time = (TextView) convertView.findViewById(R.id.ask_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(mAsk.getTitle());
            String t = mAsk.getQuestionTime();
            String date = "";
            // The time string is read as milliseconds and divided by 1000 before formatting, so
            // "1500000000000" is formatted as 1500000000. A non-numeric string leaves the date
            // empty.
            if (CheckUtils.isNoEmptyStr(t)) {
                try {
                    date = TimeUtils.getFormatNumTime(Long.parseLong(t) / 1000);
                } catch (Exception e) {
                    date = "";
                }
            }
            holder.time.setText(date);
            String state = mAsk.getStatus();
            // The badge is hidden for non-leaders and for entries with no status.
            if (TextUtils.isEmpty(state) || !isLeader) {
                holder.feedbackState.setVisibility(View.GONE);
            } else {
                holder.feedbackState.setVisibility(View.VISIBLE);
                if (StyleManager.getInstance().isNightMode()) {
                    // Only status "3" counts as an official reply; any other non-empty status
                    // shows the not-replied text and background.
                    if (state.equals("3")) {
                        holder.feedbackState.setText("官方回复");
                        holder.feedbackState.setBackgroundResource(R.drawable.feedbackstate_y_night);
                    } else {
                        holder.feedbackState.setText("未回复");
                        holder.feedbackState.setBackgroundResource(R.drawable.feedbackstate_n_night);
                    }
                } else {
                    if (state.equals("3")) {
                        holder.feedbackState.setText("官方回复");
                        holder.feedbackState.setBackgroundResource(R.drawable.feedbackstate_y);
                    } else {
                        holder.feedbackState.setText("未回复");
                        holder.feedbackState.setBackgroundResource(R.drawable.feedbackstate_n);
                    }
                }
            }

        }
        return convertView;
    }

    /**
     * Caches the three text views found when the row is inflated.
     */
    class ViewHolder {
        public TextView title = null;
        public TextView feedbackState = null;
        public TextView time = null;
    }

}
