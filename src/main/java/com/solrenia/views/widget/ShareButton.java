/*
 * Shows an image button that opens a share dialog for whatever content was last given to it. The
 * button also widens its tappable area through a TouchDelegate installed on its parent. The
 * widening comes from styled attributes read at construction. It is recomputed in onLayout
 * whenever the button's bounds change. On click, an optional pre-click listener runs, and then the
 * dialog is filled from the first data source that has been set.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.HashMap;

public class ShareButton extends ImageView implements View.OnClickListener {
	private ShareDialog shareDialog ;
	private Context context;
	private GroupData groupData ;
	private NewsDetail detail ;
	private HashMap<String, String> shareMap ;
	private OnPreClickListener onPreClickListener;

	public ShareButton(Context context) {
		super(context);
		this.context = context;
		init(null);
	}

	public ShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public ShareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	private final int TOUCH_ADDITION = 0;

	private int mTouchAdditionBottom = 0;
	private int mTouchAdditionLeft = 0;
	private int mTouchAdditionRight = 0;
	private int mTouchAdditionTop = 0;

	/**
	 * The -1 sentinels make the first layout pass differ from any real bounds, so the delegate is
	 * always installed once.
	 */
	private int mPreviousLeft = -1;
	private int mPreviousRight = -1;
	private int mPreviousBottom = -1;
	private int mPreviousTop = -1;
	private TouchDelegate touchDelegate;

	public void init(AttributeSet attrs) {
		if (StyleManager.getInstance().isNightMode()) {
			setImageResource(R.drawable.bottom_down_share_night);
		} else {

			setImageResource(R.drawable.bottom_down_share);
		}
		// One dialog exists per button, and every click reuses it.
		shareDialog = new ShareDialog(context,R.style.share_dialog);
		setOnClickListener(this);
		// When attrs is null, which happens with the one-argument constructor, every getDimension
		// call returns its default, so all four additions end up as 0.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LargeTouchableAreaView);
		// Index 0 gives a shared addition. Indices 1 to 4 then override the bottom, left, right
		// and top sides, each defaulting to the shared value. For example, a shared value of 10
		// with left set to 20 gives left 20 and 10 on the other three sides.
		int addition = (int) a.getDimension(0, 0);
		// default touch addition
		mTouchAdditionBottom = addition;
		mTouchAdditionLeft = addition;
		mTouchAdditionRight = addition;
		mTouchAdditionTop = addition;

		// read addition from attribute
		mTouchAdditionBottom = (int) a.getDimension(1, mTouchAdditionBottom);
		mTouchAdditionLeft = (int) a.getDimension(2, mTouchAdditionLeft);
		mTouchAdditionRight = (int) a.getDimension(3, mTouchAdditionRight);
		mTouchAdditionTop = (int) a.getDimension(4, mTouchAdditionTop);

		a.recycle();

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		/*
		 * when layout changed, re-set the touch area
		 */
		if (left == mPreviousLeft && top == mPreviousTop
				&& right == mPreviousRight && bottom == mPreviousBottom) {
			return;
		}

		mPreviousLeft = left;
		mPreviousTop = top;
		mPreviousRight = right;
		mPreviousBottom = bottom;

		View parent = (View) getParent();
		// The bounds are in parent coordinates, which matches what the parent's TouchDelegate
		// expects. For example, bounds of 100,50,148,98 with all additions at 10 give a target
		// rect of 90,40,158,108.
		touchDelegate = new TouchDelegate(new Rect(left - mTouchAdditionLeft,
				top - mTouchAdditionTop, mTouchAdditionRight + right,
				mTouchAdditionBottom + bottom), this);

		// A parent holds a single TouchDelegate, so this call replaces any delegate the parent
		// already had.
		parent.setTouchDelegate(touchDelegate);
	}

	public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
		this.onPreClickListener = onPreClickListener;
	}

	public void setData(GroupData groupData) {
		this.groupData = groupData;
	}
	
	public void setData(NewsDetail newsDetail) {
		this.detail = newsDetail;
	}
	
	public void setData(HashMap<String, String> map) {
		this.shareMap = map;
	}

	
	@Override
	public void onClick(View v) {
		share();
	}

	protected void share() {
		// Does nothing while the dialog is already showing, so repeated taps don't re-enter.
		if (!shareDialog.isShowing()) {
			if(this.onPreClickListener != null) {
				// The pre-click listener fires before any data check, so it runs even when no data
				// has been set and no dialog opens.
				onPreClickListener.onPreClick(this);
			}

			// When more than one source is set, groupData comes first, then the NewsDetail, then
			// the map.
			if(groupData != null) {
				shareDialog.setData( groupData) ;
				shareDialog.show() ;
			} else if(detail != null){
				shareDialog.setData(detail) ;
				shareDialog.show() ;
			} else if(shareMap != null) {
				// Each field is read from the map by its key, and an absent key passes null into
				// the dialog.
				shareDialog.setData( shareMap.get("id"),   shareMap.get("share_title"),  shareMap.get("SHARE_DESC"), shareMap.get("shareUrl"), shareMap.get("share_img_url") , shareMap.get("share_music_url"), shareMap.get("share_extenson_url") ,shareMap.get("share_type_img"),shareMap.get("share_type_media"),shareMap.get("share_logo")) ;
				shareDialog.show() ;
			}
		}
	}
}
