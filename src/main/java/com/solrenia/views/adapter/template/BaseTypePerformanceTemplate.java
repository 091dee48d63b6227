/*
 * Builds or recycles a list row for a performance item: a cover image, title, location, ticket
 * price, a status label and a phone button. getView binds the first GroupData of the group. The
 * row image area is sized through ImageUtils.setViewSize, and the tag text depends on the host
 * fragment's category type. The phone button calls the item's number and sends the item id through
 * NetTask. A static isAllow flag shared by every row built by this class makes the button ignore
 * further taps until a timer resets the flag one second later.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.listener.NewsListItemClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个是赏点图说-展演
 *      ______________                   
 *     |--------------
 *     |              |   
 *     |   图片       |
 *     |              |
 *     |______________|                        
 *     |--------------
 *     |              |
 *     |  标题        |
 *     |              |   
 *     |  地点        |
 *     |  票价        |
 *     |              |
 *     |______________|                        
 *     |--------------
 *     |              |
 *     |  状态        | 
 *     |  draw    电话 | 
 *     |______________|     
 */
public class BaseTypePerformanceTemplate {
    
    // 电话按钮防重复点击，点击后 1 秒内不再响应
    private static boolean isAllow = true;

    /**
     * fragment is only read for its category type, which decides whether the row shows a tag; the
     * returned view can be newly inflated, so callers must use it.
     */
    public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater inflater, 
            boolean  isOnlyWifi, final Context context, final BaseFragment fragment){
        
        final AdapterUtils.BaseTypePerformanceViewHolder mBaseTypeNewsViewHolder;
        
        // With no recycled row, or a recycled row whose tag is not this holder type, a new layout
        // is inflated and initView binds and tags it.
        if(convertView == null){
            mBaseTypeNewsViewHolder = new AdapterUtils.BaseTypePerformanceViewHolder();
            convertView = inflater.inflate(R.layout.template_base_type_performance, null);
            initView(mBaseTypeNewsViewHolder, convertView);
        }else{
            Object holder = convertView.getTag();
            if(holder instanceof AdapterUtils.BaseTypePerformanceViewHolder){
                //缓存
                mBaseTypeNewsViewHolder = (AdapterUtils.BaseTypePerformanceViewHolder) holder;
            }else{
                //这个是布局不是那个布局的缓存，比如应该是加载IMG，但是加载了纯文本的布局，就重塑ItemView
                mBaseTypeNewsViewHolder = new AdapterUtils.BaseTypePerformanceViewHolder();
                convertView = inflater.inflate(R.layout.template_base_type_performance, null);
                initView(mBaseTypeNewsViewHolder, convertView);
            }
        }
        // The row background is reapplied on every bind so recycled rows follow the current
        // StyleManager state.
        initStyle(mBaseTypeNewsViewHolder, convertView);
        
        //设置宽高
        ImageUtils.setViewSize(mBaseTypeNewsViewHolder.mImg_layout, 1, (float) 0.375);
        
        if(CheckUtils.isNoEmptyList(newsGroup.getGroup_data())){
            
            // Only the first GroupData is shown, and a null first entry leaves the row unbound
            // apart from style and size.
            final GroupData groupData = newsGroup.getGroup_data().get(0);
            
            if(groupData != null){
                final String id = groupData.getId();
                // String concatenation turns a null title, address or price into the text "null".
                mBaseTypeNewsViewHolder.mTv_title.setText(groupData.getShort_title() + "");
                mBaseTypeNewsViewHolder.mAddress.setText("地点：" + groupData.getAddress() + "");
                mBaseTypeNewsViewHolder.mPrices.setText("票价：" + groupData.getPrice() + "");
                
                // A new listener is set on every bind, replacing the one left on a recycled row,
                // so it always refers to this row's GroupData and id.
                mBaseTypeNewsViewHolder.mPhone_btn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {

                        // isAllow is static, so one tap blocks the phone buttons of all
                        // performance rows until the timer resets the flag.
                        if(isAllow){
                            isAllow = false;
                            CommonUtils.callPhone(groupData.getTelephone(), context);
                            // After the call is started, the item id is sent through NetTask; all
                            // three callbacks are empty, so success, failure and no network are
                            // all ignored.
                            new NetTask(38, context, new NetCallBack() {
                                @Override
                                public void onSuccess(int tag, Object object, Result r) {
                                }
                                
                                @Override
                                public void onNetworkUnavailable(int tag) {
                                }
                                
                                @Override
                                public void onFailure(int tag, Throwable error, Result r) {
                                }
                            }).execute(id);
                        }
                        
                        // A timer is scheduled on every tap, accepted or not, and sets isAllow
                        // back to true after 1000 ms. Example: a tap at 0 ms is accepted, a tap at
                        // 400 ms is ignored, and taps work again once a timer fires at 1000 ms.
                        Timer timer = new Timer();  
                        timer.schedule(new TimerTask() {  
                            @Override  
                            public void run() {  
                                isAllow = true;
                            }  
                        }, 1000);
                        
                        
                    }
                });
                
                // The tag is written into the GroupData itself: empty when the fragment's category
                // type is "3", otherwise "展演". showVerticalTagView then reads that value back.
                if(fragment != null && "3".equals(fragment.getCategorytype())){
                    groupData.setTags("");
                }else{
                    groupData.setTags("展演");
                }
                
                AdapterUtils.showVerticalTagView(groupData.getTags(),mBaseTypeNewsViewHolder.mTag);
                
                // Status 1 and any unknown value show red "即将开始", 2 shows green "正在进行", and 3
                // shows gray "展演结束". The label is made visible first, so every status shows it.
                int status = groupData.getStatus_performance();
                
                mBaseTypeNewsViewHolder.mStatus.setVisibility(View.VISIBLE);
                switch (status) {
                case 1:
                    mBaseTypeNewsViewHolder.mStatus.setBackgroundResource(R.color.tag_red);
                    mBaseTypeNewsViewHolder.mStatus.setText("即将开始");
                    break;
                    
                case 2:
                    mBaseTypeNewsViewHolder.mStatus.setBackgroundResource(R.color.tag_green);
                    mBaseTypeNewsViewHolder.mStatus.setText("正在进行");
                    break;
                case 3:
                    mBaseTypeNewsViewHolder.mStatus.setBackgroundResource(R.color.tag_gray);
                    mBaseTypeNewsViewHolder.mStatus.setText("展演结束");
                    break;

                default:
                    mBaseTypeNewsViewHolder.mStatus.setBackgroundResource(R.color.tag_red);
                    mBaseTypeNewsViewHolder.mStatus.setText("即将开始");
                    break;
                }
                
                // With no image, an empty URL is still passed so the loader can show the
                // pic_default_new placeholder instead of leaving a recycled row's old picture.
                if(!CheckUtils.isEmptyList(groupData.getImage())){
                    ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mBaseTypeNewsViewHolder.mIv_image, App.isOnlyWifiForList, R.drawable.pic_default_new);
                }else{
                    ImageUtils.loadBitmapOnlyWifi("", mBaseTypeNewsViewHolder.mIv_image, App.isOnlyWifiForList, R.drawable.pic_default_new);
                }
                
                // A click on the row goes to NewsListItemClickListener without a pre-click step,
                // unlike the other templates.
                convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
            }
        }

        return convertView;
    }
    /**
     * Only the row background is set, through the StyleManager overload that also takes the value
     * 5.
     */
    public static void initStyle(AdapterUtils.BaseTypePerformanceViewHolder mBaseTypeNewsViewHolder, View convertView) {
        StyleManager.getInstance().setItemBackground(convertView, 5);
    }
    /**
     * Runs once per inflated row: the looked-up views are kept in the holder, and the holder is
     * stored as the row's tag so later binds reuse it.
     */
    private static void initView(AdapterUtils.BaseTypePerformanceViewHolder mBaseTypeNewsViewHolder, View convertView) {
        mBaseTypeNewsViewHolder.mIv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        mBaseTypeNewsViewHolder.mTag = (TextView) convertView.findViewById(R.id.tag);
        mBaseTypeNewsViewHolder.mLayout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
        mBaseTypeNewsViewHolder.mTv_title = (TextView) convertView.findViewById(R.id.tv_title);
        mBaseTypeNewsViewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
        mBaseTypeNewsViewHolder.mPrices = (TextView) convertView.findViewById(R.id.prices);
        mBaseTypeNewsViewHolder.mPhone_btn = (ImageView) convertView.findViewById(R.id.phone_btn);
        mBaseTypeNewsViewHolder.mLine = (View) convertView.findViewById(R.id.line);
        mBaseTypeNewsViewHolder.mImg_layout = (RelativeLayout) convertView.findViewById(R.id.img_layout);
        mBaseTypeNewsViewHolder.mStatus = (TextView) convertView.findViewById(R.id.status);
        //设置缓存
        convertView.setTag(mBaseTypeNewsViewHolder);
    }
    
}
