/*
 * Binds an advert row whose image area can be revealed with an expand-and-fade animation. getView
 * recycles or inflates the row like the other templates and loads the first item's image. While
 * NOANIMATION is false on the home news list, it hides the advert area. A zero-delay Timer task
 * then posts a message to the static Handler, which runs doAnim on the Handler's thread. A second
 * message code lets a list fragment trigger the same animation through updateView, which searches
 * the visible ListView children for this row. doAnim sets NOANIMATION, so these shared static
 * flags stop any repeat while that flag stays true.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeAdvert4ViewHolder;
import com.solrenia.views.fragment.BaseFragment;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.MyImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseTypeAdvert4Template {

	
	/**
	 * Read only by getView here: while true, binding does not schedule the animation.
	 */
	public static boolean isNewsHasFocus = false;

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater, boolean isOnlyWifi, final Context mContext, final BaseFragment baseFragment) {
		
		BaseTypeAdvert4ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new BaseTypeAdvert4ViewHolder();
			convertView = mInflater.inflate(R.layout.template_base_type_advert4, null);
			initView(viewHolder, convertView);
		}else {
			Object tag =  convertView.getTag();
			if(tag instanceof BaseTypeAdvert4ViewHolder){
				viewHolder = (BaseTypeAdvert4ViewHolder) tag;
			}else{
				viewHolder = new BaseTypeAdvert4ViewHolder();
				convertView = mInflater.inflate(R.layout.template_base_type_advert4, null);
				initView(viewHolder, convertView);
			}
		}
		
		// mAdvert is looked up on every bind rather than in initView, so a recycled holder always
		// points at this row's animated container.
		viewHolder.mAdvert = (RelativeLayout) convertView.findViewById(R.id.template_advert4);
		//初始化样式
		initStyle(viewHolder, convertView);
		
		//设置数据
		if(newsGroup != null){
			List<GroupData> groupDatas = newsGroup.getGroup_data();
			if(CheckUtils.isNoEmptyList(groupDatas)){
				final GroupData groupData = groupDatas.get(0);
				final String image = CheckUtils.isNoEmptyList(groupData.getImage()) ? groupData.getImage().get(0) : "";
				final String tags = groupData.getTags();
				
				AdapterUtils.showTagView(tags, viewHolder.mTag);
				
				float img_ratio = 1080f/304f;
				// Loads even when image is an empty string; 1080f/304f is an aspect of about 3.55.
				ImageUtils.loadBitmapOnlyWifi(image, viewHolder.mImg, App.isOnlyWifiForList, R.drawable.pic_default_new, img_ratio);
				// baseFragment is only dereferenced while NOANIMATION is false; hiding the area
				// here gives doAnim something to reveal.
				if(!NOANIMATION && SystemManager.getInstance().isHomeNews(baseFragment.getCategoryid(), baseFragment.getCustomType())){
					viewHolder.mAdvert.setVisibility(View.GONE);
				}
				
				convertView.setOnClickListener(new NewsListItemClickListener(mContext, groupData, new OnPreClickListener() {
					@Override
					public void onPreClick(View v) {
						StatisticUtils.setAdvertDb("AD", groupData.getId(), groupData.getShort_title(), System.currentTimeMillis() + "" , "CLICK", "4");
					}
				}));
				
				if(!NOANIMATION && !isNewsHasFocus){
					final BaseTypeAdvert4ViewHolder advertHolder = viewHolder;
					// The Timer task runs off the main thread, so it only posts a message and the
					// view change happens in the Handler. The holder is copied to a final local so
					// the anonymous task can capture it.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = hander.obtainMessage();
							msg.obj = advertHolder.mAdvert;
							msg.what = INT_ADVERT_ANIMATION_MESSAGE;
							hander.sendMessage(msg);
						}
					}, 0);
				}
			}
		}
		
		return convertView;
	}
	

	public static final int INT_ADVERT_ANIMATION_MESSAGE = 100;
	public static final int INT_ADVERT_ANIMATION_MESSAGE_FROM_ADVERT1 = 101;
	/**
	 * Set to true by doAnim on its first run; after that, getView neither hides the advert area
	 * nor schedules the animation.
	 */
	public static boolean NOANIMATION = false;
	
	/**
	 * Created with no Looper argument, so messages are handled on the thread whose Looper was
	 * current when this class was initialized.
	 */
	static Handler hander = new Handler(){
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
			case INT_ADVERT_ANIMATION_MESSAGE:
	            doAnim((View)msg.obj);
	            break;
			case INT_ADVERT_ANIMATION_MESSAGE_FROM_ADVERT1:
				// Any exception, including a msg.obj that is not a BaseListFragment, is swallowed
				// and the message is ignored.
				try {
					BaseListFragment baseListFragment = (BaseListFragment) msg.obj;
					updateView(baseListFragment);
				} catch (Exception e) {
					
				}
				break;
			}
	    };
	};


	private static void initStyle(BaseTypeAdvert4ViewHolder viewHolder,
			View convertView) {
		StyleManager.getInstance().setAdvertItemDividLine(viewHolder.mLine);
		StyleManager.getInstance().setItemBackground(convertView);
	}


	private static void initView(BaseTypeAdvert4ViewHolder viewHolder,
			View convertView) {
		viewHolder.mImg = (MyImageView) convertView.findViewById(R.id.img);
		viewHolder.mTag = (TextView) convertView.findViewById(R.id.tag);
		viewHolder.mLine = convertView.findViewById(R.id.line);
		convertView.setTag(viewHolder);
	}
	
	private static void updateView(BaseListFragment baseListFragment) {
		ListView listView = null;
		if(baseListFragment != null){
			// Either a null fragment or a null ListView ends the call without animating.
			listView = baseListFragment.getListView().getListView();
		}
		if(listView == null){
			return;
		}
		BaseTypeAdvert4ViewHolder holder = getAdvert4View(listView,NewsSingleItemAdapter.advert4_postion);
		if(holder != null){
			doAnim(holder.mAdvert);
		}
	}


	private static void doAnim(final View view) {
		if(!NOANIMATION){
			NOANIMATION = true;
			// getView may have set the view GONE, so it is made visible before the expansion
			// starts.
			view.setVisibility(View.VISIBLE);
			final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					AnimUtils.alphaAnim(view, 0f, 1f, 1 * 1000, 0, null);
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}
			};
			// The listener starts the fade-in as the expansion begins, so both run together.
			AnimUtils.expandView(view, 300, 0, getWidgetHeight(view), new AccelerateInterpolator(),listener);
		}
	}
	
	
	private static int getWidgetHeight(View view) {
		final int widgetwidth = (int) (DeviceParameter.getScreenWidth() - DeviceParameter.dip2px(App.getInstance(), 10f));
		// Keeps the 1080:304 ratio. With a 1080 px screen and dip2px returning 30, the width is
		// 1050 and the height is 1050 * 304 / 1080 = 295.55, truncated to 295.
		final int widgetheight= (int) (widgetwidth *  304f / 1080f);
		return widgetheight;
	}
	
	private static BaseTypeAdvert4ViewHolder getAdvert4View(ListView listView,int advert4_postion) {
		BaseTypeAdvert4ViewHolder holder = null;
		// Positions past the child count fall back to scanning from 0. For example, with 8
		// children, 12 scans from child 0 and 3 scans children 3 to 7. A position exactly equal to
		// the child count scans nothing and returns null.
		int position = advert4_postion > listView.getChildCount() ? 0 : advert4_postion;
		for (int i = position; i < listView.getChildCount(); i++) {
			View parentView = listView.getChildAt(i);
			if(parentView.getTag() instanceof BaseTypeAdvert4ViewHolder){
				holder = (BaseTypeAdvert4ViewHolder) parentView.getTag();
				break;
			}
		}
		return holder;
	}
}
