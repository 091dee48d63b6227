/*
 * Binds a donation help-post row: a header image, the title, an optional help state, a vertical
 * tag, the donor count, and a help button whose click is logged differently when the row is hosted
 * by MyLoveActivity. A row is reused only when its tag holds a BaseTypeHelp2ViewHolder; anything
 * else leads to a fresh inflate through initView. The first GroupData feeds every view, and its
 * tags field is overwritten here before it is displayed.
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
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeHelp2ViewHolder;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.listener.HelpBtnClickListener;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.ui.MyLoveActivity;
import com.solrenia.views.widget.HelpButton;

/**
 * 求助other专用模板
 */
public class BaseTypeHelp2Template {

    public static View getView(View convertView, NewsGroup mContent, LayoutInflater inflater, final boolean isOnlyWifi,
                               final Context context, BaseFragment fragment) {

        final BaseTypeHelp2ViewHolder mHolder;
        if (null == convertView) {
            mHolder = new BaseTypeHelp2ViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_help2, null);
            initView(context, mHolder, convertView);
        } else {
            Object holder = convertView.getTag();
            if (holder instanceof BaseTypeHelp2ViewHolder) {
                mHolder = (BaseTypeHelp2ViewHolder) holder;
            } else {
                mHolder = new BaseTypeHelp2ViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_help2, null);
                initView(context, mHolder, convertView);
            }
        }
        initStyle(mHolder, convertView);

        // INVISIBLE rather than GONE keeps the recommend image's space, so the layout is the same
        // whether or not the host is MyLoveActivity.
        if (context instanceof MyLoveActivity) {
            mHolder.mIv_recom.setVisibility(View.VISIBLE);
        } else {
            mHolder.mIv_recom.setVisibility(View.INVISIBLE);
        }

        GroupData groupData = mContent.getGroup_data().get(0);
        // Here the size ratio is applied to the container layout rather than to the image view.
        ImageUtils.setViewSize(mHolder.mLayout_1, 1f, 13 / 32f);
        mHolder.mIv_help.setVisibility(View.VISIBLE);
        // The heart image is hidden on each bind, leaving only the help button visible.
        mHolder.mIv_help_love.setVisibility(View.GONE);

        // The tag is written into the GroupData itself. Category "5" from a non-null fragment
        // clears it; every other case, including a null fragment, sets the donation label, which
        // showVerticalTagView then renders.
        if (null != fragment && "5".equals(fragment.getCategorytype())) {
            groupData.setTags("");
        } else {
            groupData.setTags("捐赠");
        }
        AdapterUtils.showVerticalTagView(groupData.getTags(),mHolder.mTag);

        // The Wi-Fi-only setting is read from App.isOnlyWifiForList. With no image list, or an
        // empty one, the loader is still called with an empty URL and the placeholder.
        if (null != groupData.getImage() && groupData.getImage().size() > 0) {
            ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mHolder.mIv_image, App.isOnlyWifiForList, R.drawable.pic_default_new);
        } else {
            ImageUtils.loadBitmapOnlyWifi("", mHolder.mIv_image, App.isOnlyWifiForList, R.drawable.pic_default_new);
        }

        mHolder.mTv_title.setText(groupData.getShort_title());
        if (TextUtils.isEmpty(groupData.getHelp_state())) {
            mHolder.mTv_des.setVisibility(View.GONE);
        } else {
            mHolder.mTv_des.setVisibility(View.VISIBLE);
            mHolder.mTv_des.setText(groupData.getHelp_state());
        }
        final int status_help = groupData.getStatus_help();
        // Status drives no badge in this template; it only reaches the donor count view and the
        // help button. A null likes count leaves the count layout as the recycled row had it.
        if (groupData.getLikes_count() != null) {
            AdapterUtils.showDonateCountView(context, mHolder.peopleNum, groupData.getLikes_count(),
                    status_help);
        }

        mHolder.mIv_help.setStatus(status_help, mHolder.mIv_help_love);
        // Only status 1 attaches a handler; every other status clears it, so recycled rows drop
        // earlier handlers.
        if (groupData.getStatus_help() == 1) {
            mHolder.mIv_help.setOnClickListener(new HelpBtnClickListener(mHolder.peopleNum, context, mContent, new OnPreClickListener() {
                @Override
                public void onPreClick(View voew) {
                    // In MyLoveActivity, the activity's callBack(1) runs before the click is
                    // logged under MY_HELP_RECOMMEND_BTN. Elsewhere only HELP_SEND_HELP_BTN is
                    // logged.
                    if (context instanceof MyLoveActivity) {
                        ((MyLoveActivity) context).callBack(1);
                        StatisticUtils.setClickDb("MY_HELP_RECOMMEND_BTN");
                    } else {
                        StatisticUtils.setClickDb("HELP_SEND_HELP_BTN");
                    }
                }
            }));
        } else {
            mHolder.mIv_help.setOnClickListener(null);
        }
        convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));

        return convertView;
    }

    /**
     * Only the row background is styled here; no text or divider colours are set.
     */
    private static void initStyle(BaseTypeHelp2ViewHolder mHolder, View convertView) {
        StyleManager.getInstance().setItemBackground(convertView, 12);
    }

    /**
     * Caches the children, including the tag view and the recommend image, and tags the row so
     * getView can reuse it.
     */
    private static void initView(Context context, BaseTypeHelp2ViewHolder mHolder, View convertView) {
        mHolder.mIv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        mHolder.mIv_recom = (ImageView) convertView.findViewById(R.id.iv_image_recom);
        mHolder.mLayout_1 = (RelativeLayout) convertView.findViewById(R.id.layout_1);
        mHolder.mIv_help = (HelpButton) convertView.findViewById(R.id.iv_help);
        mHolder.mIv_help_love = (ImageView) convertView.findViewById(R.id.iv_help_love);
        mHolder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        mHolder.mTv_des = (TextView) convertView.findViewById(R.id.tv_des);
        mHolder.peopleNum = (LinearLayout) convertView.findViewById(R.id.template_base_type_help_layout);
        mHolder.mLine = convertView.findViewById(R.id.line);
        mHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        mHolder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
        mHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
        mHolder.num_after = (TextView) convertView.findViewById(R.id.num_after);
        mHolder.num_before = (TextView) convertView.findViewById(R.id.num_before);
        mHolder.view_divider = convertView.findViewById(R.id.view_divider);
        mHolder.mTag = (TextView) convertView.findViewById(R.id.tag);

        convertView.setTag(mHolder);
    }


}
