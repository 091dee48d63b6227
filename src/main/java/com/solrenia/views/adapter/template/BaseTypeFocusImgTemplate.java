/*
 * Builds the top-of-list focus row: a cycling image pager of the group's items, with an optional
 * navigation card. getView reuses a tagged row or inflates one. It hides the pager when the group
 * or its item list is missing. Otherwise it gives every item to the pager and sends image taps
 * through NewsListItemClickListener after recording click statistics. Inside NewsListActivity it
 * also reports pager scrolling, so the activity's fling is turned off while the scroll value is
 * positive. A static Handler and doAnim collapse and fade an advert view on request, then send the
 * fragment on to BaseTypeAdvert4Template's handler.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.ui.NewsListActivity;
import com.solrenia.views.widget.NavigationCardViewTest;
import com.solrenia.views.widget.cycleviewpager.CycleViewPager;

import java.util.HashMap;
import java.util.List;

/**
 * 首屏焦点图
 */
public class BaseTypeFocusImgTemplate {
    /**
     * Keys that a message's HashMap must use for doAnim to find the advert view and the fragment.
     */
    private final static String ADVERT1_RL = "advert1_rl";
    private final static String BASELIST_FLAG = "baselist";
    public static  boolean isDo = false;

    /**
     * 数据初始化
     *
     * @param convertView
     * @param newsGroup
     * @param inflater
     * @return
     */
    public static View getView(View convertView, final NewsGroup newsGroup, final LayoutInflater inflater, final Context context, BaseListFragment fragment) {
        //初始化控件
        AdapterUtils.BaseTypeFocusViewHolder2 holder = null;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeFocusViewHolder2();
            convertView = inflater.inflate(R.layout.template_base_type_focus_img, null);
            initView(holder, convertView);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeFocusViewHolder2) {
                holder = (AdapterUtils.BaseTypeFocusViewHolder2) obj;
            } else {
                holder = new AdapterUtils.BaseTypeFocusViewHolder2();
                convertView = inflater.inflate(R.layout.template_base_type_focus_img, null);
                initView(holder, convertView);
            }
        }
        //初始化数据
        if (newsGroup == null) {
            holder.mViewPager.setVisibility(View.GONE);
        } else {
            holder.mViewPager.setVisibility(View.VISIBLE);
            // The card shows only when a fragment is passed and it reports isShowNavigationCard.
            // Its data is the current top channel from CityChannelDataUtils.
            if (fragment!=null && fragment.isShowNavigationCard()) {
                holder.mNavigationCardViewTest.setVisibility(View.VISIBLE);
                holder.mNavigationCardViewTest.setDatas(CityChannelDataUtils.getInstance().getCurrentTopChannel());
            }else {
                holder.mNavigationCardViewTest.setVisibility(View.GONE);
            }
            List<GroupData> newsList = newsGroup.getGroup_data();
            // An empty list hides the pager even though it was made visible above, so a recycled
            // row never shows images from an earlier group.
            if (CheckUtils.isEmptyList(newsList)) {
                holder.mViewPager.setVisibility(View.GONE);
            } else {
                holder.mViewPager.setCycle(true);
                holder.mViewPager.setData(newsList,
                        new CycleViewPager.ImageCycleViewListener() {
                            @Override
                            public void onImageClick(final GroupData data, final int position, View imageView) {
                                // A listener is built for each tap and invoked at once on the
                                // tapped image, so the pre-click statistics run before the item
                                // opens.
                                new NewsListItemClickListener(context, data, new OnPreClickListener() {
                                    @Override
                                    public void onPreClick(View view) {
                                        StatisticUtils.setClickDb("HOME_CYCLE_FOCUS_BTN_" + (position + 1));
                                        if("advert".equals(data.getType())){
                                            StatisticUtils.setAdvertDb("AD",data.getId(),data.getShort_title(),""+System.currentTimeMillis(),"CLICK","2");
                                        }
                                    }
                                }).onClick(imageView);
                            }
                        });
                try {
                    if (context instanceof NewsListActivity) {
                        // Only NewsListActivity provides setCanFling, so the scroll listener is
                        // attached only for that context. Other contexts get no scroll callback.
                        holder.mViewPager.setOnScrollerListener(new CycleViewPager.OnScrollerListener() {
                            @Override
                            public void onScroll(float precent) {
                                // With one item or none the pager cannot move, so fling stays
                                // enabled. With two or more, any positive precent turns fling off
                                // until precent returns to 0 or below.
                                if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data()) && newsGroup.getGroup_data().size() > 1) {
                                    if (precent > 0) {
                                        ((NewsListActivity) context).setCanFling(false);
                                    } else {
                                        ((NewsListActivity) context).setCanFling(true);
                                    }
                                } else {
                                    ((NewsListActivity) context).setCanFling(true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        }
        return convertView;
    }

    /**
     * Created with no explicit Looper, this Handler binds to the Looper of the thread that
     * initialises the class. Each message's obj must be the HashMap that doAnim reads.
     */
    static Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HashMap map = (HashMap) msg.obj;
            doAnim(map);
        }
    };

    private static void initView(AdapterUtils.BaseTypeFocusViewHolder2 holder, View convertView) {
        holder.mViewPager = (CycleViewPager) convertView.findViewById(R.id.pic1_type3_viewPager);
        holder.iv_big_focus = (ImageView) convertView.findViewById(R.id.iv_big_focus);
        holder.rl_focus = (RelativeLayout) convertView.findViewById(R.id.rl_focus);
        holder.ll_focus_bottom = (LinearLayout) convertView.findViewById(R.id.ll_focus_bottom);
        holder.tv_focus_bottom_title = (TextView) convertView.findViewById(R.id.tv_focus_bottom_title);
        holder.mNavigationCardViewTest = (NavigationCardViewTest) convertView.findViewById(R.id.cityCardView);
        convertView.setTag(holder);
    }



    /**
     * Returns quietly when the map has no advert view under ADVERT1_RL. The fragment may be
     * absent, and then no follow-up message is sent.
     */
    private static void doAnim(final HashMap map) {
        final RelativeLayout view = (RelativeLayout) map.get(ADVERT1_RL);
        final BaseListFragment fragment = (BaseListFragment) map.get(BASELIST_FLAG);
        if (view == null) {
            return;
        }
            // Collapses over 500 ms, with half the screen width as the size argument. For example,
            // a 1080-pixel-wide screen passes 540.
            AnimUtils.collapse(view
                    ,500
                    ,(int) DeviceParameter.getScreenWidth() / 2
                    , new LinearInterpolator()
                    , new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // A fade from opacity 1.0 to 0 starts together with the collapse.
                    AnimUtils.alphaAnim(view
                            , 1.0f
                            , 0
                            , 800
                            , 200
                            , null);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    // Once collapsed, the view is also made non-clickable, so the hidden advert
                    // cannot take taps.
                    view.setClickable(false);
                    if (fragment != null) {
                        // The fragment is passed on in a message with what set to 101 to
                        // BaseTypeAdvert4Template's handler.
                        Message msg = new Message();
                        msg.obj = fragment;
                        msg.what = 101;
                        BaseTypeAdvert4Template.hander.sendMessage(msg);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

    }

}
