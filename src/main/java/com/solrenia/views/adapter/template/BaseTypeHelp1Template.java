/*
 * Binds one help-post list row: a wide header image with the help button placed near its lower
 * part, the title, an optional help-state line, a status badge or status text, and a donor count.
 * getView reuses the row it is given when the row's tag holds a BaseTypeHelp1ViewHolder. Otherwise
 * it inflates a new row and lets initView cache the children in a holder and tag the row with it.
 * initStyle runs on every bind, so night-mode colours follow the current StyleManager state even
 * on recycled rows. All data comes from the first GroupData of the NewsGroup, and the button and
 * row click listeners are attached at the end.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeHelp1ViewHolder;
import com.solrenia.views.listener.HelpBtnClickListener;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.HelpButton;

import java.text.MessageFormat;

/**
 * 求助其他（动物救助，去世，疾病，拾物等)，标题大图的帖子专用模板
 */
public class BaseTypeHelp1Template {

    /**
     * Callers must use the returned view, because it can be a newly inflated row rather than the
     * convertView passed in.
     */
    public static View getView(View convertView, NewsGroup mContent, LayoutInflater inflater, final boolean isOnlyWifi,
                               final Context context) {

        final BaseTypeHelp1ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new BaseTypeHelp1ViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_help1, null);
            initView(context, mHolder, convertView);
        } else {
            // A recycled row may come from another template's layout. Only a matching holder type
            // means the child views cached in the tag belong to this layout; otherwise the
            // argument is discarded and a fresh row is inflated.
            Object holder = convertView.getTag();
            if (holder instanceof BaseTypeHelp1ViewHolder) {
                mHolder = (BaseTypeHelp1ViewHolder) holder;
            } else {
                mHolder = new BaseTypeHelp1ViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_help1, null);
                initView(context, mHolder, convertView);
            }
        }

        initStyle(mHolder, convertView);

        // Precondition: the group data list is non-null and holds at least one entry; only the
        // first entry is shown.
        GroupData groupData = mContent.getGroup_data().get(0);
        ImageUtils.setViewSize(mHolder.mIv_image, 1f, 13 / 32f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.mIv_help.getLayoutParams();
        // The top margin reuses the 13/32 ratio passed to setViewSize for the image, taken against
        // the screen width, minus 20dp. On a 1080-pixel-wide screen, 1080 × 13 / 32 = 438.75,
        // truncated to 438, and then the 20dp offset in pixels is subtracted. The right margin is
        // 10dp.
        layoutParams.setMargins(0, (int) (DeviceParameter.getIntScreenWidth() * 13f / 32f) - DeviceParameter.dip2px(context, 20), DeviceParameter.dip2px(context, 10), 0);
        mHolder.mIv_help.setLayoutParams(layoutParams);
        mHolder.mIv_help.setVisibility(View.VISIBLE);
        // The same LayoutParams instance goes to the heart image, so both views share these
        // margins and a later change to that object affects both.
        mHolder.mIv_help_love.setLayoutParams(layoutParams);

        // When the image list is null or empty, the loader is still called with an empty URL and
        // the same placeholder, so the image view receives a load request on every bind.
        if (null != groupData.getImage() && groupData.getImage().size() > 0) {
            ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mHolder.mIv_image, isOnlyWifi, R.drawable.pic_default_new);
        } else {
            ImageUtils.loadBitmapOnlyWifi("", mHolder.mIv_image, isOnlyWifi, R.drawable.pic_default_new);
        }

        mHolder.mTv_title.setText(groupData.getShort_title());
        // TextUtils.isEmpty covers both null and empty text, so a missing help state collapses the
        // line with GONE instead of leaving a blank gap.
        if (TextUtils.isEmpty(groupData.getHelp_state())) {
            mHolder.mTv_des.setVisibility(View.GONE);
        } else {
            mHolder.mTv_des.setVisibility(View.VISIBLE);
            mHolder.mTv_des.setText(groupData.getHelp_state());
        }
        final int status_help = groupData.getStatus_help();
        // Status 1 shows the badge and the number layout and hides tv_number. Status 2 and 3 hide
        // both and show tv_number with the likes count formatted into help_end in red, or into
        // help_feedback in green. Any other positive value shows the badge but leaves the other
        // three views as the recycled row had them.
        if (status_help > 0) {
            mHolder.iv_status.setVisibility(View.VISIBLE);
            try {
                if (StyleManager.getInstance().isNightMode()) {
                    switch (status_help) {
                        case 1:
                            mHolder.iv_status.setVisibility(View.VISIBLE);
                            mHolder.tv_number.setVisibility(View.GONE);
                            mHolder.rl_number.setVisibility(View.VISIBLE);

                            break;
                        case 2:
                            mHolder.iv_status.setVisibility(View.GONE);
                            mHolder.tv_number.setVisibility(View.VISIBLE);
                            mHolder.rl_number.setVisibility(View.GONE);
                            mHolder.tv_number.setTextColor(context.getResources().getColor(R.color.help_number_red));
                            mHolder.tv_number.setText(
                                    MessageFormat.format(context.getString(R.string.help_end), groupData.getLikes_count())
                            );

                            break;
                        case 3:
                            mHolder.iv_status.setVisibility(View.GONE);
                            mHolder.tv_number.setVisibility(View.VISIBLE);
                            mHolder.rl_number.setVisibility(View.GONE);
                            mHolder.tv_number.setTextColor(context.getResources().getColor(R.color.help_number_green));
                            mHolder.tv_number.setText(
                                    MessageFormat.format(context.getString(R.string.help_feedback), groupData.getLikes_count())
                            );
                            break;
                    }
                } else {
                    switch (status_help) {
                        case 1:
                            mHolder.iv_status.setVisibility(View.VISIBLE);
                            mHolder.tv_number.setVisibility(View.GONE);
                            mHolder.rl_number.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            mHolder.iv_status.setVisibility(View.GONE);
                            mHolder.tv_number.setVisibility(View.VISIBLE);
                            mHolder.rl_number.setVisibility(View.GONE);
                            mHolder.tv_number.setTextColor(context.getResources().getColor(R.color.help_number_red));
                            mHolder.tv_number.setText(
                                    MessageFormat.format(context.getString(R.string.help_end), groupData.getLikes_count())
                            );
                            break;
                        case 3:
                            mHolder.iv_status.setVisibility(View.GONE);
                            mHolder.tv_number.setVisibility(View.VISIBLE);
                            mHolder.rl_number.setVisibility(View.GONE);
                            mHolder.tv_number.setTextColor(context.getResources().getColor(R.color.help_number_green));
                            mHolder.tv_number.setText(
                                    MessageFormat.format(context.getString(R.string.help_feedback), groupData.getLikes_count())
                            );
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception while filling the status views hides only the badge; views already
                // changed before the throw keep their new state.
                mHolder.iv_status.setVisibility(View.GONE);
            }
        } else {
            mHolder.iv_status.setVisibility(View.GONE);
        }

        // With a null likes count the donor-count layout is not refreshed and keeps what the
        // recycled row last showed.
        if (groupData.getLikes_count() != null) {
            AdapterUtils.showDonateCountView(context, mHolder.peopleNum, groupData.getLikes_count(),
                    status_help);
        }

        // The heart image is passed along with the status, so HelpButton gets both views for the
        // current state.
        mHolder.mIv_help.setStatus(groupData.getStatus_help(), mHolder.mIv_help_love);
        // Only status 1 gets a help click handler. For any other status the listener is cleared,
        // so a recycled row does not keep a handler bound to an earlier post.
        if (groupData.getStatus_help() == 1) {
            mHolder.mIv_help.setOnClickListener(new HelpBtnClickListener(mHolder.peopleNum, context, mContent, new OnPreClickListener() {
                @Override
                public void onPreClick(View voew) {
                    // Runs as the pre-click callback handed to HelpBtnClickListener and records
                    // the click under HOME_SEND_HELP_BTN.
                    StatisticUtils.setClickDb("HOME_SEND_HELP_BTN");
                }
            }));
        } else {
            mHolder.mIv_help.setOnClickListener(null);
        }

        // Replaced on every bind, so a row click always refers to the GroupData shown now.
        convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        return convertView;
    }

    /**
     * Applies the title, divider, background and red number colours from StyleManager. It picks
     * the description colour by night mode from the application resources, not from the caller's
     * context.
     */
    private static void initStyle(BaseTypeHelp1ViewHolder mHolder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(mHolder.mTv_title);
        StyleManager.getInstance().setItemDividLine(mHolder.mLine);
        StyleManager.getInstance().setItemBackground(convertView, 12);
        StyleManager.getInstance().setTextRed(mHolder.num_after);
        StyleManager.getInstance().setTextRed(mHolder.num_before);
        if (StyleManager.getInstance().isNightMode()) {
            mHolder.mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.listen_default_night));
        } else {
            mHolder.mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.night_row_title_text_color));
        }

    }

    /**
     * Looks up each child once and stores it in the holder. Tagging the row with that holder is
     * what lets the instanceof check in getView recognise and reuse the row later.
     */
    private static void initView(Context context, BaseTypeHelp1ViewHolder mHolder, View convertView) {
        mHolder.mIv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        mHolder.mLayout_1 = (RelativeLayout) convertView.findViewById(R.id.layout_1);
        mHolder.mIv_help = (HelpButton) convertView.findViewById(R.id.iv_help);
        mHolder.mIv_help_love = (ImageView) convertView.findViewById(R.id.iv_help_love);
        mHolder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        mHolder.mTv_des = (TextView) convertView.findViewById(R.id.tv_des);
        mHolder.peopleNum = (LinearLayout) convertView.findViewById(R.id.template_base_type_help_layout);
        mHolder.mLine = convertView.findViewById(R.id.line);
        mHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
        mHolder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
        mHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
        mHolder.num_after = (TextView) convertView.findViewById(R.id.num_after);
        mHolder.num_before = (TextView) convertView.findViewById(R.id.num_before);

        convertView.setTag(mHolder);
    }

}
