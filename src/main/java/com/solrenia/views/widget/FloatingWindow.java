/*
 * Shows a small view in its own window, added through the application's WindowManager, where it
 * can be dragged and tapped. Call setView, then optionally setOnClickListener, then build to add
 * the window; remove takes it away. build makes this object the view's touch listener, and onTouch
 * consumes every event. Taps therefore reach the click listener only through onTouch, which fires
 * it when the finger has not moved past the touch slop. Position is kept in wmParams as pixels
 * from the top-left corner.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.solrenia.utils.DeviceParameter;

public class FloatingWindow implements View.OnTouchListener{

	WindowManager wm = null;
	View view;
	private float x;
	private float y;
	private float mTouchX;

	private float mTouchY;

	private float rawx;

	private float rawy;
	private float mDownRawX;
	private float mDownRawY;
	private Context context;
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private boolean isMove = false;
	private View.OnClickListener mClickListener;

	public FloatingWindow(Context context){
		this.context = context;
		init();
	}
	
	private void init(){
		//赋值WindowManager&LayoutParam.
		wm = (WindowManager)context.getApplicationContext().getSystemService(
        		context.getApplicationContext().WINDOW_SERVICE);
		//设置type.系统提示型窗口，一般都在应用程序窗口之上.
        wmParams.type = 2002;
        //设置flags.不可聚焦.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		//调整悬浮窗口位置,屏幕的宽高乘以百分比.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Starting position as fractions of the screen. On a 1080 × 1920 screen, x is 1080 × 0.762
        // = 822 after truncation and y is 576.
        wmParams.x  = (int)(DeviceParameter.getScreenWidth() * 7.62 / 10) ;
        wmParams.y  = (int)(DeviceParameter.getScreenHeight() * 3 / 10);

		//设置悬浮窗口长宽数据.
		//注意，这里的width属性和height属性是控件的具体大小.
		wmParams.width = DeviceParameter.dip2px(context, 40);
		wmParams.height = DeviceParameter.dip2px(context, 40);
        // 背景图片透明　
        wmParams.format = 1;
	}
	
	public void setViewCoordinates(float x, float y){
		// Arguments are tenths of the screen, so x = 5 is mid-width. Only wmParams changes; the
		// window moves at build or at the next updateViewLayout.
		wmParams.x = (int)(DeviceParameter.getScreenWidth() * x / 10);
        wmParams.y = (int)(DeviceParameter.getScreenHeight() * y / 10);
	}
	
	public FloatingWindow setView(int res){
		view = LayoutInflater.from(context).inflate(res, null);
		return this;
	}
	
	public FloatingWindow setView(View v){
		this.view = v;
		return this;
	}

	public View getView(){
		return view;
	}
	/**
	 * May be called before setView; onTouch still uses the stored listener, because it handles
	 * taps itself.
	 */
	public FloatingWindow setOnClickListener(View.OnClickListener listener){
		mClickListener = listener;
		if(view!= null){
			view.setOnClickListener(mClickListener);
		}
		return this;
	}
	
	public void build(){
    	if (wm != null && view != null && wmParams != null){
    		view.setOnTouchListener(this);
    		wm.addView(view, wmParams);
    	}
	}

	private void updateViewPosition(){
		// Subtracting the touch offset inside the view keeps the point first grabbed under the
		// finger while dragging.
		wmParams.x = (int) (rawx - mTouchX);
		wmParams.y = (int) (rawy - mTouchY);
		wm.updateViewLayout(view, wmParams);
	}

	/**
	 * 政务通的默认位置在底部中间
	 */
	public void initGovViewPosition(){
		// Centers the window horizontally and places it on the bottom edge, e.g. 1080 / 2 − 120 /
		// 2 = 480 for a 120px window. It calls updateViewLayout, so build must have added the view
		// first.
		wmParams.x = (int) (DeviceParameter.getScreenWidth() / 2F - (wmParams.width / 2));
		wmParams.y = (int) (DeviceParameter.getScreenHeight() - wmParams.height);
		wm.updateViewLayout(view,wmParams);
	}
	
	public void remove(){
		if (wm != null && view != null){
			wm.removeView(view);
		}
	}
	
	public void setVisible(boolean isVisible){
		if (view != null){
			if (isVisible){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Rect frame = new Rect();
		v.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
        rawx = event.getRawX();
        // Raw Y is reduced by the status bar height, taken from the top of the visible frame.
        rawy = event.getRawY() - statusBarHeight;
        x = event.getX();
        y = event.getY();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		//能够滚动的最短距离。
		final float mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchX = event.getX();
				mTouchY = event.getY();
				mDownRawX = rawx;
				mDownRawY = rawy;
				isMove = false;
				break;
			case MotionEvent.ACTION_UP:
				if(isMove){
					isMove = false;
				}else{
					if(mClickListener != null){
						mClickListener.onClick(v);
					}
				}
				mTouchY = 0;
				mTouchX = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving past the slop on either axis marks a drag, which suppresses the click on
				// release. The window follows the finger even within the slop.
				if (Math.abs(rawx - mDownRawX) > mTouchSlop || Math.abs(rawy - mDownRawY) > mTouchSlop) {
					isMove = true;

				}
				updateViewPosition();
				break;
		}
		return true;
	}
}
