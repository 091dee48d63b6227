/*
 * Full-screen image browser: reads a list of `DetailImage` and a 1-based start position from the
 * intent and pages through them with a ViewPager. Each page is a `PictureDetailFragment` given its
 * image URL and index. `setPrimaryItem` keeps `currentPosition` and the "n/total" counter up to
 * date and calls `onAppear` on a newly shown fragment. `downloadImage` and the fling-back gesture
 * both read `currentPosition`. A tap toggles the bottom panel, the download button saves the
 * current image, and a rightward fling on the first image goes back. `initWebImageView` and
 * `initGesture` rely on `imageListViewPager`, which `initView` binds when `getCenterView` builds
 * the layout.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.base.FileCache;
import com.solrenia.common.ZoomOutPageTransformer;
import com.solrenia.entry.DetailImage;
import com.solrenia.http.IBindData3;
import com.solrenia.imageloader.ImageSaveTask;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.CompatUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.fragment.PictureDetailFragment;
import com.solrenia.views.widget.WebImageView;

import java.util.ArrayList;

/**
 * 大图浏览页面
 * 
 */
public class BigImageActivity extends MActivity implements WebImageView.WebImageViewTouchListener,
		View.OnClickListener, IBindData3 {

	private WebImageViewAdapter webImageViewAdapter;
	private TextView mCountSmallView;
	private TextView mCountBigView;
	private ViewPager imageListViewPager;
	private ImageView btnDownload;
	private ImageView btnBack;
	private GestureDetector gestureDetector;
	/**
	 * The same list object is given to the adapter, so getItem and setPrimaryItem see the same
	 * images.
	 */
	private ArrayList<DetailImage> detailImage;
	/**
	 * Zero-based index of the page being shown; it is set only in setPrimaryItem.
	 */
	private int currentPosition = 0;
	/**
	 * Taken from the intent as a 1-based value; 0 (the default) and 1 both open the first image.
	 */
	private int startPosition = 0;
	private RelativeLayout mButtomLayout;
	/**
	 * Keeps one page on each side of the current one alive in the pager.
	 */
	private int OFF_SCREEN_PAGE_LIMIT = 1;
	/**
	 * Starts at -1 so the first primary page always triggers the onAppear check.
	 */
	private int previousPosition = -1;
	private GestureDetector detector;

	public static final String DETAIL_IMAGE = "detailImage";
	public static final String URLS = "urls";
	public static final String START_POSITION = "start_position";

	/**
	 * 大图页面是否活跃状态
	 */
	public static boolean isActiving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.hideTitleView();

		initData();
		initWebImageView();
		initGesture();
	}
	
	

	/**
	 * initdata
	 */
	private void initData() {
		// If the extra is missing the list is null, and the adapter then reports a count of zero.
		detailImage = (ArrayList<DetailImage>) getIntent().getSerializableExtra(DETAIL_IMAGE);
		startPosition = getIntent().getIntExtra(START_POSITION, 0);

		MLog.list("initData", detailImage);
	}

	/**
	 * viewpager adapter
	 */
	class WebImageViewAdapter extends FragmentPagerAdapter {
		private ArrayList<DetailImage> alDetailImage;

		public WebImageViewAdapter(FragmentManager fm) {
			super(fm);
		}

		public WebImageViewAdapter(FragmentManager fm, ArrayList<DetailImage> alDetailImage) {
			super(fm);
			this.alDetailImage = alDetailImage;
		}

		@Override
		public int getCount() {
			// Null-safe, so a missing list shows an empty pager.
			return alDetailImage == null ? 0 : alDetailImage.size();
		}

		@Override
		public Fragment getItem(int position) {
			MLog.i("BigImageActivity getItem position=" + position);

			// FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
			// so each page gets one fragment carrying its URL and index.
			PictureDetailFragment fragment = new PictureDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("image_url", detailImage.get(position).getImg_url());
			bundle.putInt("pos", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);

			// previousPosition moves only once the fragment is created; if it is not ready yet,
			// the next setPrimaryItem call for the same position tries onAppear again.
			if (previousPosition != position) {
				PictureDetailFragment fragment = (PictureDetailFragment) object;

				if (fragment.isCreated()) {
					previousPosition = position;
					fragment.onAppear();
				}
			}

			MLog.i("BigImageActivity setPrimaryItem position=" + position);

			if (object instanceof PictureDetailFragment) {
				if (null != alDetailImage && null != alDetailImage.get(position)) {
					currentPosition = position;

					// The counter shows only for two or more images; for example position 2 of 5
					// shows "3/5".
					if (alDetailImage.size() > 1) {
						mCountSmallView.setText(currentPosition + 1 + "/" + alDetailImage.size());
					}
				}
			}
		}
	}

	/**
	 * initview
	 * 
	 * @param parent
	 */
	private void initView(View parent) {
		mCountSmallView = (TextView) parent.findViewById(R.id.count_small);
		mCountBigView = (TextView) parent.findViewById(R.id.count_big);
		btnDownload = (ImageView) parent.findViewById(R.id.down);
		btnBack = (ImageView) parent.findViewById(R.id.back);
		imageListViewPager = (ViewPager) parent.findViewById(R.id.image_list);
		imageListViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Pages are separated by a 10-pixel gap while the zoom-out transformer animates swipes.
		imageListViewPager.setPageMargin(10);
		imageListViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);

		mButtomLayout = (RelativeLayout) parent.findViewById(R.id.buttom_layout);

		btnBack.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
	}

	/**
	 * 初始化图片ViewPager并定位到起始页
	 */
	private void initWebImageView() {
		final FragmentManager fm = getSupportFragmentManager();
		webImageViewAdapter = new WebImageViewAdapter(fm, detailImage);
		// Any exception from setAdapter is ignored and start-position handling continues.
		try {
			imageListViewPager.setAdapter(webImageViewAdapter);
		} catch (Exception e) {

		}

		MLog.i("initWebImageView startPosition=" + startPosition);

		// Converts the 1-based start position to a pager index: for example START_POSITION 3 opens
		// item 2, and 0 or 1 opens item 0, with no scroll animation.
		if (startPosition >= 1) {
			imageListViewPager.setCurrentItem(startPosition - 1, false);
		} else {
			imageListViewPager.setCurrentItem(0, false);
		}

	}

	/**
	 * Hiding uses INVISIBLE, so the panel keeps its space in the layout while hidden.
	 */
	public void singleClick() {
		if (mButtomLayout.getVisibility() == View.VISIBLE) {
			mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
			mButtomLayout.setVisibility(View.INVISIBLE);
		} else {
			mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
			mButtomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;

		case R.id.down:
			// 下载图片
			downloadImage(new ImageSaveTask.OnFinishListener() {
				@Override
				public void onFinish(String path, String fileName) {
					hideProgress();
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * 下载图片
	 * 
	 * @param listener
	 */
	private void downloadImage(ImageSaveTask.OnFinishListener listener) {
		// Uses the page that setPrimaryItem last made current; an empty URL does nothing.
		String imageUrl = detailImage.get(currentPosition).getImg_url();
		if (!TextUtils.isEmpty(imageUrl)) {
			// A URL inside the app image cache directory counts as already saved, so only the
			// success toast shows.
			if (imageUrl.contains(FileCache.getAppImageCacheDirectory())) {
				Toast.makeText(mContext, "保存成功!", Toast.LENGTH_SHORT).show();
			} else {
				// Without a network connection no progress is shown and no task starts; the user
				// only gets the failure toast.
				if (CommonUtils.isNetworkConnected()) {
					showProgress("下载中");
					CompatUtils.executeAsyncTask(new ImageSaveTask(imageUrl, mContext, true, true, listener), imageUrl);
				} else {
					Toast.makeText(mContext, "网络连接失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onSingleTap(View view, float x, float y) {
		singleClick();

	}

	@Override
	public void bindData(int tag, Object object) {

	}

	@Override
	protected View getCenterView() {
		View view;
		// Picks the night layout variant when isNightMode is set.
		if (isNightMode) {
			view = inflater.inflate(R.layout.layout_big_image_night, null);
		} else {
			view = inflater.inflate(R.layout.layout_big_image, null);
		}

		// Views are bound here so the pager exists before initWebImageView and initGesture use it.
		initView(view);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void onDestroy() {
		isActiving = false;
		super.onDestroy();
	}

	@Override
	protected void next() {

	}

	/**
	 * init 手势, 主要用于返回浏览页
	 */
	private void initGesture() {
		gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    private final int X_MOVE_INSTANCE = 0;
                    // 第一张图时触发返回的最小横向滑动速度
                    private final int X_MOVE_SPEED = 100;

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


                        boolean value = false;
                        MLog.i("initGesture velocityX="+velocityX);
                        // Fling velocity is in pixels per second and is positive for a rightward
                        // swipe; for example on page 0 with velocityX 250 it goes back, but with
                        // 80, or on any later page, the fling is left to the pager.
                        if (currentPosition == 0 && velocityX > X_MOVE_SPEED) {
                        	back();
                            value = true;
                        }

                        return value;
                    }
                });

        // Every pager touch goes to the detector first; when onTouch returns true, the pager's own
        // touch handling is skipped for that event.
        imageListViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gestureDetector.onTouchEvent(event);
            }
        });
		
		
	}
}
