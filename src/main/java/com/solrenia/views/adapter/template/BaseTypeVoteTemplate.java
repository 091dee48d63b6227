/*
 * Builds and binds a list row for a two-choice poll item, and sends a vote when one of the two
 * choice icons is tapped. getView takes the first GroupData of the NewsGroup and fills the title,
 * the join count, both percentages and the progress bar. It gives each choice icon a
 * SurveyListener. If the survey end time has not passed, a click calls doSurvey, which posts the
 * vote through NetTask3. In the callback it saves the choice with SurveyDateUtils and reruns
 * setStaus to lock both icons. setStaus reads that same saved record on every bind, so a recycled
 * row shows whether its current item was already voted on.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.survey.SurveyDateUtils;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.ShareButton;

import java.util.List;

/**
 * 投票资讯-布局
 */
public class BaseTypeVoteTemplate {

    /**
     * Always returns a row view, even when item is null or has no group data; in that case a
     * recycled row keeps what it showed before. Binding stops at the first exception, which is
     * logged. For example, an item with fewer than two survey choices throws at the second get,
     * and the later views stay as they were.
     */
    public static View getView(View convertView, NewsGroup item, LayoutInflater inflater, boolean isOnlyWifi, Context mContext, BaseAdapter adapter, BaseFragment baseFragment) {
        final AdapterUtils.BaseTypeSurveyViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.template_base_type_survey, null);
            holder = new AdapterUtils.BaseTypeSurveyViewHolder();
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            // A recycled row from another template carries a different tag type, so it is not
            // reused and a fresh survey row is inflated.
            if (obj instanceof AdapterUtils.BaseTypeSurveyViewHolder) {
                holder = (AdapterUtils.BaseTypeSurveyViewHolder) obj;
            } else {
                convertView = inflater.inflate(R.layout.template_base_type_survey, null);
                holder = new AdapterUtils.BaseTypeSurveyViewHolder();
                initView(holder, convertView);
            }
        }
        // Style is reapplied on every bind, not only on inflate, so a recycled row follows the
        // current style.
        initStyle(holder, convertView);//应用样式

        if (item != null) {
            List<GroupData> data = item.getGroup_data();
            if (CheckUtils.isNoEmptyList(data)) {
                try {
                    final GroupData news_item = data.get(0);
                    // INVISIBLE, not GONE, is used when the fragment's category type is "1", so
                    // the tag keeps its space in the layout.
                    if (baseFragment != null && "1".equals(baseFragment.getCategorytype())) {
                        holder.mTag.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mTag.setVisibility(View.VISIBLE);
                    }
                    String title = news_item.getList_title();
                    String choice1 = news_item.getSurvey_choice().get(0).getPoll_title();
                    String choice2 = news_item.getSurvey_choice().get(1).getPoll_title();
                    String[] percentStrs = getPercent(news_item);
                    MLog.s("Survey percent 0:" + percentStrs[0]);
                    MLog.s("Survey percent 1:" + percentStrs[1]);
                    // Only the first percentage drives the bar. getPercent returns whole numbers,
                    // so "67%" parses to 67.0 and casts to 67.
                    int poll = (int) Float.parseFloat(percentStrs[0].replace("%", ""));
                    AdapterUtils.showTitleView(holder.mTitle, title, null);
                    holder.mIv_share.setData(news_item);
                    holder.mIv_collect.setData(news_item);
                    AdapterUtils.showPkJoinCountView(news_item.getJoin_count(), holder.mJoin_count);
                    // Indexes 0 and 1 follow the order of survey_choice, the same order used for
                    // the labels and percentages below.
                    holder.mIcon_yes.setOnClickListener(new SurveyListener(holder, 0, news_item, adapter));
                    holder.mIcon_no.setOnClickListener(new SurveyListener(holder, 1, news_item, adapter));

                    // The primary progress is the first choice's share and the secondary is the
                    // rest, e.g. 67 and 33, so together they fill 100.
                    holder.mSeek_bar.setProgress(poll);
                    holder.mSeek_bar.setSecondaryProgress(100 - poll);
                    holder.mYes_p.setText(choice1 + "   " + percentStrs[0]);
                    holder.mNo_p.setText(percentStrs[1] + "   " + choice2);
                    // Runs after the listeners are attached; once a vote is recorded both icons
                    // are disabled, and a disabled view does not deliver these clicks.
                    setStaus(news_item, holder);
                    convertView.setOnClickListener(new NewsListItemClickListener(mContext, news_item));
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }

            }
        }
        return convertView;
    }

    // 投票只能投一次，投过票后禁用两个选项并标记已选的一项
    private static void setStaus(GroupData item, AdapterUtils.BaseTypeSurveyViewHolder holder) {
        // Without a saved record, both icons are reset to enabled and unselected. A recycled row
        // needs this because it may still carry another item's locked state. With a record, choice
        // 0 is marked when the saved poll id matches it; any other record marks choice 1.
        if (SurveyDateUtils.isSurvey(item.getId(), item.getSurvey_id())) {
            holder.mIcon_yes.setEnabled(false);
            holder.mIcon_no.setEnabled(false);
            if (SurveyDateUtils.getFlagByPoll_Id(item.getId(), item.getSurvey_id(), item.getSurvey_choice().get(0).getPoll_id())) {
                holder.mIcon_yes.setSelected(true);
                holder.mIcon_no.setSelected(false);
            } else {
                holder.mIcon_yes.setSelected(false);
                holder.mIcon_no.setSelected(true);
            }
        } else {
            holder.mIcon_yes.setEnabled(true);
            holder.mIcon_no.setEnabled(true);
            holder.mIcon_yes.setSelected(false);
            holder.mIcon_no.setSelected(false);
        }
    }

    /**
     * Only the first two choices are read. The result always sums to 100 because the second value
     * is derived from the first. Two "0" counts are answered with an even split before the
     * division is reached. The method returns null when the choice list is empty or a count does
     * not parse.
     */
    private static String[] getPercent(GroupData item) {
        try {
            if (CheckUtils.isNoEmptyList(item.getSurvey_choice())) {
                String temp1 = item.getSurvey_choice().get(0).getPoll_count();
                String temp2 = item.getSurvey_choice().get(1).getPoll_count();
                if ("0".equals(temp1) && "0".equals(temp2)) {
                    return new String[]{"50%", "50%"};
                }
                float f1 = Float.parseFloat(temp1);
                MLog.s("Survey f1=" + f1);
                float f2 = Float.parseFloat(temp2);

                // Counts "2" and "1" give round(200 / 3) = 67, then 100 - 67 = 33, so the result
                // is "67%" and "33%".
                int p1 = Math.round(f1 * 100 / (f1 + f2));
                int p2 = 100 - p1;
                return new String[]{p1 + "%", p2 + "%"};
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * The arguments go to NetTask3 with tag 8 in the order articleid, poll id, surveyid. With no
     * network connection nothing is sent or saved, and only a toast is shown.
     */
    private static void doSurvey(final int index, final GroupData item, BaseAdapter adapter, final AdapterUtils.BaseTypeSurveyViewHolder holder) {
        final String articleid = item.getId();
        final String choice = item.getSurvey_choice().get(index).getPoll_id();
        final String surveyid = item.getSurvey_id();
        if (CommonUtils.isNetworkConnected()) {
            new NetTask3(new IBindData3() {
                @Override
                public void bindData(int tag, Object object) {
                    // The vote is saved before setStaus runs, because setStaus reads this saved
                    // record to lock the icons and mark the chosen one.
                    boolean isSave = SurveyDateUtils.save(item.getId(), item.getSurvey_id(), choice);
                    MLog.s("Survey:isSave=" + isSave);
                    BaseTypeVoteTemplate.setStaus(item, holder);
                    // The animation starts from the progress set at bind time.
                    AnimUtils.doSueveySeekBar(holder.mSeek_bar.getProgress(), holder.mSeek_bar);
                }
            }, 8).execute(articleid, choice, surveyid);
        } else {
            ToastUtils.showNoWeb();
        }
    }

    /**
     * 应用样式
     */
    private static void initStyle(AdapterUtils.BaseTypeSurveyViewHolder holder, View convertView) {
        // Only the bottom divider is styled per bind.
        StyleManager.getInstance().setItemDividLine(holder.mLine);// 分割线
    }

    /**
     * Each child is looked up once. The holder is then stored as the row's tag, which getView
     * checks with instanceof to decide whether a row can be reused.
     */
    private static void initView(AdapterUtils.BaseTypeSurveyViewHolder holder, View convertView) {
        holder.mTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mLine1 = convertView.findViewById(R.id.line1);
        holder.mTag = (TextView) convertView.findViewById(R.id.tag);
        holder.mConvertview_lay = (LinearLayout) convertView.findViewById(R.id.convertview_lay);
        holder.mYes_p = (TextView) convertView.findViewById(R.id.yes_p);
        holder.mMiddle = convertView.findViewById(R.id.middle);
        holder.mNo_p = (TextView) convertView.findViewById(R.id.no_p);
        holder.mSeek_bar = (ProgressBar) convertView.findViewById(R.id.seek_bar);
        holder.mIcon_yes = (ImageView) convertView.findViewById(R.id.icon_yes);
        holder.mIcon_no = (ImageView) convertView.findViewById(R.id.icon_no);

        holder.mJoin_count = (TextView) convertView.findViewById(R.id.join_count);
        holder.mIv_collect = (CollectView) convertView.findViewById(R.id.iv_collect);
        holder.mIv_share = (ShareButton) convertView.findViewById(R.id.iv_share);
        holder.mLine = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }

    /**
     * survey_endtime is read as seconds, hence the multiply by 1000 before comparing with
     * currentTimeMillis; an end time of 60 becomes 60000 ms. A null or empty value counts as not
     * ended. A non-numeric value throws NumberFormatException to the caller.
     */
    public static boolean isEnd(GroupData item) {
        String end = null;
        end = item.getSurvey_endtime();
        if (CheckUtils.isNoEmptyStr(end)) {
            Long time = Long.parseLong(end);
            if (time * 1000 < System.currentTimeMillis())// 已经结束 系统时间为毫秒
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Captures the holder, the choice index and the item at bind time, so a click acts on the item
     * the row showed when it was bound.
     */
    static class SurveyListener implements View.OnClickListener {
        int index;
        GroupData data;
        BaseAdapter adapter;
        AdapterUtils.BaseTypeSurveyViewHolder holder;

        private SurveyListener(AdapterUtils.BaseTypeSurveyViewHolder holder, int index, GroupData item, BaseAdapter adapter) {
            this.holder = holder;
            this.index = index;
            this.data = item;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // A click after the end time does nothing and shows no message.
            if (!isEnd(data))
                doSurvey(index, data, adapter, holder);
        }
    }

}
