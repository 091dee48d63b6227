/*
 * Shows a paged banner where each page holds up to two items, each with an image, a short title
 * and a tag, above a row of indicator dots. setData takes the groups and, when cycling, pads them
 * as last group, all groups, first group. It then builds the adapter and the dots, and restores a
 * start page from the static currentPos map, keyed by the first group's id. Automatic paging runs
 * in a loop: setWheel posts the runnable, the runnable sends WHEEL or WHEEL_WAIT, and the handler
 * built in initLayout turns the page and reposts the runnable every time ms. onPageSelected maps
 * the padded edge pages back to real positions for the dots and the click callbacks.
 * onPageScrollStateChanged tracks dragging, so a manual swipe delays the next automatic turn.
 */
package com.solrenia.views.widget.cycleviewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.SettingManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容：顶部图片轮播，每页两条
 */
@SuppressLint("NewApi")
public class CycleViewPager2 extends FrameLayout implements ViewPager.OnPageChangeListener {
	private Context context;
	/**
	 * Pages shown by the adapter; when cycling this is the padded list, two entries longer than
	 * infos.
	 */
	private List<GroupData> imageUrls = new ArrayList<GroupData>();
	private int time = 5000; // 轮播时间间隔,默认5s
	private int currentPosition = 0; // 轮播当前位置
	private boolean isScrolling = false; // 滚动框是否滚动着
	private boolean isCycle; // 是否循环，默认不开启(非循序，用于加载中就不需要轮播)
	private boolean isWheel; // 是否轮播
	/**
	 * Time in ms of the last automatic turn or the last scroll end; the runnable compares against
	 * it to skip a turn after a recent swipe.
	 */
	private long releaseTime = 0;
	/**
	 * Message codes sent by the runnable and handled by the handler built in initLayout.
	 */
	private int WHEEL = 100; // 转动
	private int WHEEL_WAIT = 101; // 等待
	private BaseViewPager viewPager;
	private ImageCycleViewListener mImageCycleViewListener;
	private LinearLayout tipsLayout;
	private ViewPagerAdapter adapter;
	private CycleViewPagerHandler handler;
	/**
	 * Padded page count set by setData; setWheel starts paging only when it exceeds one, and
	 * setIndicator compares dot indices against it.
	 */
	private int length;
	/**
	 * Shared by every instance; setData reads a start index from it under the first group's id.
	 */
	public static Map<String, Integer> currentPos = new HashMap<String, Integer>();
	/**
	 * Unpadded groups; the dots and the click callbacks index into this list.
	 */
	private List<GroupData> infos;
	private boolean isOnlyWifi;
	private View mainLayout;
	
	
	private int title_paddingright;

	public CycleViewPager2(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public CycleViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	public CycleViewPager2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLayout();
	}

	public void initLayout() {
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		mainLayout = LayoutInflater.from(context).inflate(R.layout.view_cycle_viewpager_local_content, null);
		this.addView(mainLayout);
		viewPager = (BaseViewPager) mainLayout.findViewById(R.id.base_viewPager);
		tipsLayout = (LinearLayout) mainLayout.findViewById(R.id.pic1_type3_tip_group);

		//适配屏幕分辨率
		int width=ImageUtils.getTopImageWidth(context);
		// Two images share the width minus three side paddings, e.g. width 1080 and padding 30
		// give (1080-90)/2 = 495 per image and, with ratio 0.75, a pager height of 371.
		int singleImage=(width-context.getResources().getDimensionPixelSize(R.dimen.news_list_item_side_pading)*3)/2;
		int height = (int) (singleImage * ratio);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				width, height);
		viewPager.setLayoutParams(layout);
		title_paddingright = DeviceParameter.dip2px(context, 10);
		// 轮播定时器
		handler = new CycleViewPagerHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Turns one page unless a drag is in progress, then reposts the runnable so turns
				// keep coming every time ms; WHEEL_WAIT only reposts.
				int count = imageUrls.size();
				if (msg.what == WHEEL && count != 0) {
					if (!isScrolling) {
						int size = count + 1;
						// With 5 padded pages and currentPosition 2 the next page is 3; from page
						// 4 it wraps to 0.
						int position = (currentPosition + 1) % count;
						viewPager.setCurrentItem(position, true);
						if (position == size) { // 最后一页时回到第一页
							viewPager.setCurrentItem(1, false);
						}
					}
					releaseTime = System.currentTimeMillis();
					// Removing before posting keeps at most one pending runnable, so repeated
					// messages don't stack extra turns.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				} else if (msg.what == WHEEL_WAIT && count != 0) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, time);
				}
			}
		};
	}

	private void initStyle() {
	}
	
	

	/**
	 * Padding depends on isCycle at this moment, so setCycle or setWheel must be called before
	 * this to get the cyclic layout.
	 */
	public void setData(List<GroupData> originImageUrls, ImageCycleViewListener mImageCycleViewListener) {
		List<GroupData> imageUrls = initImageUrls(originImageUrls);
		setData(imageUrls, originImageUrls, mImageCycleViewListener);
	}
	
	public void setData(List<GroupData> imageUrls, List<GroupData> originImageData, ImageCycleViewListener mImageCycleViewListener) {
		setData(imageUrls, originImageData, mImageCycleViewListener, 0);
	}

	// 初始化viewPager
	public void setData(List<GroupData> imageUrls, List<GroupData> orginImageData, ImageCycleViewListener mImageCycleViewListener, int pos) {
		initStyle();
		this.mImageCycleViewListener = mImageCycleViewListener;
		this.infos = orginImageData;
		// A null or empty source list leaves everything unchanged; an empty page list clears the
		// old pages and returns before any adapter is built.
		if (!CheckUtils.isEmptyList(orginImageData)) {
			this.imageUrls.clear();
			if (imageUrls.size() == 0) {
				return;
			} else {
				this.imageUrls = imageUrls;
			}
			int ivSize = imageUrls.size();
			this.length = ivSize;
			adapter = new ViewPagerAdapter();
			int index = 0;
			String id = orginImageData.get(0).getId();
			if (currentPos.get(id) != null) {
				index = currentPos.get(id);
			}

			initIndicator();
			viewPager.setOffscreenPageLimit(2);
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);
			// The saved index counts real groups; with cycling it moves one past the leading copy,
			// e.g. saved 0 becomes page 1.
			if (index < 0 || index >= ivSize) {
				index = 0;
			}
			if (isCycle) {
				index = index + 1;
			}
			viewPager.setCurrentItem(index);
			refreshData();
		}
	}
	
	/**
	 * 使用两个view来实现循环，传进来四个view，先排序为4-1-2-3-4-1.
	 * @param orginImageData
	 * @return
	 */
	private List<GroupData> initImageUrls(List<GroupData> orginImageData) {
		List<GroupData> imageUrls = new ArrayList<GroupData>();
		if (!CheckUtils.isEmptyList(orginImageData)) {
			int size = orginImageData.size();
			// For groups A,B,C with cycling this yields C,A,B,C,A; a single group is kept alone
			// and cycling is switched off.
			if (size == 1) {
				imageUrls.add(orginImageData.get(0));
				setCycle(false);
			} else {
				if (isCycle) {
					imageUrls.add(orginImageData.get(size - 1));
				}
				for (int i = 0; i < size; i++) {
					imageUrls.add(orginImageData.get(i));
				}
				if (isCycle) {
					imageUrls.add(orginImageData.get(0));
				}
			}
		}
		return imageUrls;
	}

	/**
	 * 设置是否循环
	 * 
	 * @param isCycle
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * 是否循环
	 */
	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 设置是否轮播，未加载数据时同时开启循环
	 * 
	 * @param isWheel
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Before any data is set, calling this also turns cycling on, so the next setData pads the
		// list.
		if (adapter == null) {
			isCycle = true;
		}
		// length is 0 before setData, so calling this first posts nothing; paging starts only when
		// it is called again after data is set.
		if (isWheel && length > 1) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 是否轮播
	 */
	public boolean isWheel() {
		return isWheel;
	}

	/**
	 * 设置轮播 间隔时间
	 * 
	 * @param time
	 *            毫秒
	 */
	public void setTime(int time) {
		this.time = time;
	}

	private float ratio = 0.75f;

	/**
	 * 设置高宽比
	 * 
	 * @param ratio
	 */
	public void setRatio(float ratio) {
		//适配屏幕分辨率
		int width=ImageUtils.getTopImageWidth(context);
		// Height is the full top-image width times the given ratio, unlike initLayout, which uses
		// the single-image width.
		int height = (int) (width * ratio);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				width, height);
		viewPager.setLayoutParams(layout);
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void hide() {
	}

	/**
	 * 轮播控制
	 */
	final Runnable runnable = new Runnable() {
		public void run() {
			// The context is cast to Activity, so the view must be built with an Activity context;
			// once the activity is finishing nothing is sent and the loop ends.
			if (context != null && !((Activity) context).isFinishing()) {
				if (isWheel) {
					long now = System.currentTimeMillis();
					// 检测上一次滑动时间与本次之间是否有触击(手滑动)操作，有的话等待下次轮播
					if (now - releaseTime > time - 500) {
						handler.sendEmptyMessage(WHEEL);
					} else {
						handler.sendEmptyMessage(WHEEL_WAIT);
					}
				}
			}
		}
	};

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Counts padded pages, so with cycling the two edge copies are included.
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			GroupData imageUrl = imageUrls.get(position);
			MLog.s("Local::size"+imageUrls.size());
			MLog.s("Local::position"+position);
			MLog.s("Local::imgaeUlsdata" + imageUrls.get(0));
			View v = getImageView(imageUrl, context);
	        container.addView(v);
			return v;
		}

		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
		 * instead of keeping cached ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 防止更新无效
			return POSITION_NONE;
		}

		

	}
	
	/**
	 * 获取imageview
	 */
	private View getImageView(GroupData url, Context context) {
		// Fills the page's two halves from the group's first two items; a half with no item keeps
		// its layout defaults and gets no click listener.
		View view = LayoutInflater.from(context).inflate(
				R.layout.template_base_type_local, null);
		ImageView mIv_1 = (ImageView) view.findViewById(R.id.iv_1);
		TextView mTitle1 = (TextView) view.findViewById(R.id.title1);
		TextView mTag1 = (TextView) view.findViewById(R.id.tag1);

		ImageView mIv_2 = (ImageView) view.findViewById(R.id.iv_2);
		TextView mTag2 = (TextView) view.findViewById(R.id.tag2);
		TextView mTitle2 = (TextView) view.findViewById(R.id.title2);

		ArrayList<GroupData> items = url.getItems();
		if (items.size() >= 1) {
			GroupData data1= items.get(0);
			mTitle1.setText(data1.getShort_title());
			AdapterUtils.showTagView(data1.getTags(), mTag1);
			if(CheckUtils.isNoEmptyList(data1.getImage())){
				ImageUtils.loadBitmapOnlyWifi(data1.getImage().get(0),
						mIv_1, App.isOnlyWifiForList,R.drawable.pic_default_list_common);
			}else{
				ImageUtils.loadBitmapOnlyWifi("",
						mIv_1, App.isOnlyWifiForList,R.drawable.pic_default_list_common);
			}
			mIv_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						// currentPosition is read at click time, so the callback gets the page
						// showing now; with cycling padded page 1 maps to infos index 0.
						if (isCycle) {
							// 循环时前面多一个页面，所以需要减1
							mImageCycleViewListener.onImageClick(infos.get(currentPosition - 1).getItems().get(0),
									currentPosition - 1, v);
						} else {
							mImageCycleViewListener.onImageClick(
									infos.get(currentPosition).getItems().get(0), currentPosition , v);
						}
					}
				}
			});
		}
		
		if (items.size() >= 2) {
			GroupData data2= items.get(1);
			mTitle2.setText(data2.getShort_title());
			AdapterUtils.showTagView(data2.getTags(), mTag2);
			if(CheckUtils.isNoEmptyList(data2.getImage())){
				ImageUtils.loadBitmapOnlyWifi(data2.getImage().get(0),
						mIv_2, App.isOnlyWifiForList,R.drawable.pic_default_list_common);
			}else{
				ImageUtils.loadBitmapOnlyWifi("",
						mIv_2, App.isOnlyWifiForList,R.drawable.pic_default_list_common);
			}
			mIv_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						if (isCycle) {
							// 循环时前面多一个页面，所以需要减1
							mImageCycleViewListener.onImageClick(infos.get(currentPosition - 1).getItems().get(1),
									currentPosition - 1, v);
						} else {
							mImageCycleViewListener.onImageClick(
									infos.get(currentPosition).getItems().get(1), currentPosition , v);
						}
					}
				}
			});
		}
		
		return view;
	}
	
	
	
	public BaseViewPager getViewPager() {
		return viewPager;
	}
	
	@Override
	public void onPageScrollStateChanged(int scrollState) {
		// 1 and 0 are ViewPager's dragging and idle states; the settling state only clears
		// isScrolling.
		if (scrollState == 1) { // 手势滑动中
			isScrolling = true;
		} else {
			if (scrollState == 0) { // 滚动结束
				// On idle the outer pager may scroll again, and the pager snaps without animation
				// to currentPosition, which onPageSelected may have moved from an edge copy to its
				// real twin.
				if (parentViewPager != null) {
					parentViewPager.setScrollable(true);
				}
				releaseTime = System.currentTimeMillis();
				viewPager.setCurrentItem(currentPosition, false);
			}
			isScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// With cycling, landing on the leading copy (page 0) moves to the last real page max-1,
		// landing on the trailing copy moves to page 1, and the dot is one less; e.g. pages
		// C,A,B,C,A give max 4, and page 4 becomes position 1 with dot 0.
		int max = imageUrls.size() - 1;
		int position = page;
		currentPosition = page;
		if (isCycle) {
			if (page == 0) {
				currentPosition = max - 1;
			} else if (page == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	/**
	 * 轮播图片状态监听
	 */
	public static interface ImageCycleViewListener {
		void onImageClick(GroupData info, int position, View imageView);
	}

	/**
	 * 外层ViewPager，本控件滑动时禁止其滚动，滚动结束后恢复
	 */
	private BaseViewPager parentViewPager;

	/**
	 * The outer pager stays locked until this pager next reaches the idle scroll state.
	 */
	public void disableParentViewPagerTouchEvent(BaseViewPager pager) {
		if (pager != null) {
			parentViewPager = pager;
			parentViewPager.setScrollable(false);
		}
	}

	public void setScrollable(boolean bool) {
		viewPager.setScrollable(bool);
	}

	/**
	 * 获得当前索引位置，以便最后分享的时候用到该图片
	 * 
	 * @return 当前的页面索引
	 */
	public int getCurrentPostion() {
		return currentPosition;
	}

	/**
	 * 当前的索引
	 * @param selectedPosition
	 */
	private void setIndicator(int selectedPosition) {
		MLog.s("setIndicator::selectedPosition=" + selectedPosition);
		if (tipsLayout != null) {
			// Clears every dot and selects the given one; an index not below length selects the
			// first dot without clearing the others.
			if (length > selectedPosition) {
				MLog.s("setIndicator::selectedPosition=1111");
				for (int i = 0; i < tipsLayout.getChildCount(); i++) {
					tipsLayout.getChildAt(i).setSelected(false);
				}
				tipsLayout.getChildAt(selectedPosition).setSelected(true);
				MLog.s("setIndicator::selectedPosition=2222");
			} else {
				MLog.s("setIndicator::selectedPosition=3333");
				tipsLayout.getChildAt(0).setSelected(true);
			}
		}
	}
	
	/**
	 * 初始化指示器
	 */
	private void initIndicator() {
		if (tipsLayout != null) {
			LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params0.setMargins(0, 0, DeviceParameter.dip2px(context, 5), 0);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, 0);

			tipsLayout.removeAllViews();
			// One dot per real group; the last has no right margin, and a single dot hides the
			// whole row.
			int tempSize = infos.size(); // 去掉循环的
			for (int i = 0; i < tempSize; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundDrawable(ImageUtils.getSelsetor(R.drawable.icon_local_dot));
				imageView.setSelected(false);

				if (i == infos.size() - 1) {
					tipsLayout.addView(imageView, params1);
				} else {
					tipsLayout.addView(imageView, params0);
				}
			}
			if (tempSize == 1) {
				tipsLayout.setVisibility(View.GONE);
			} else {
				tipsLayout.setVisibility(View.VISIBLE);
			}
			tipsLayout.getChildAt(0).setSelected(true);
		}


	}

}
