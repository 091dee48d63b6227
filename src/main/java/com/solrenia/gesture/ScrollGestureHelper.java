/*
 * Expands and collapses a PictureGestureRelativeLayout in response to vertical drags on a
 * PictureGestureScrollView. Touch events passed to onInterceptTouchEvent and onTouchEvent record
 * the press position and hand moves to onActionMove. An upward drag of more than 20 px starts
 * doRaiseAnimation, and a downward one on a raised layout starts doDropAnimation. measure decides
 * how far the layout grows, capped by a share of the screen height. The flags isRaising, isDroping
 * and canShowNextAnimation allow one animation per gesture, and isRaised records which state the
 * layout is in.
 */
package com.solrenia.gesture;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.widget.PictureGestureRelativeLayout;
import com.solrenia.views.widget.PictureGestureScrollView;

public class ScrollGestureHelper {
	
	/**
	 * Length in ms of the main raise and drop animations; each spring stage of the raise takes
	 * half of it.
	 */
	public static final int DURTION = 300;
	private final int Y_MOVE_INSTANCE = 20;
	private float startY;
	/**
	 * Pixels the layout grows by on raise and shrinks by on drop, as set by measure.
	 */
	private int distance;
	private TextView tv_title;
	private PictureGestureRelativeLayout layout;
	private PictureGestureScrollView scrollView;
	  
	private boolean isRaised = false;
	private boolean isDroping;
	private boolean isRaising;
	private boolean isPressed;
	/**
	 * Cleared when a move starts an animation and set again only by ACTION_UP in onTouchEvent, so
	 * one drag triggers at most one animation.
	 */
	private boolean canShowNextAnimation = true;
	private int screenHeight;
	
	
	public ScrollGestureHelper(Context context, TextView tv_title, PictureGestureRelativeLayout layout,PictureGestureScrollView scroll){
		this.context = context;
		this.tv_title = tv_title;
		this.layout = layout;
		this.scrollView = scroll;
		this.scrollView.setVerticalScrollBarEnabled(false);
		screenHeight = (int) getScreenHeight(context);
	}
	
	public boolean isRaised() {
		return isRaised;
	}

	public void addHelper() {
		layout.setHelper(this);
	}
	
	public void collapse(){
		// Runs the drop at once with zero duration, using the distance from the last measure.
		doDropAnimation(0);
	}
	enum MeasureMethod{
		SMALL,
		FIT,
		LARGE
	}
	private MeasureMethod measureMethod = MeasureMethod.SMALL;
	private Context context;
	private int count = 0;
	
	public void measure() {
		//这个值就是可滑动的距离
		distance = (scrollView.getTotalRange() - scrollView.getMeasuredHeight());
		Log.i("jwd", "measure aaa scrollView getTotalRange=" +scrollView.getTotalRange());
		Log.i("jwd", "measure aaa scrollView getMeasuredHeight=" +scrollView.getMeasuredHeight());
		Log.i("jwd", "measure aaa layout getMeasuredHeight=" +layout.getMeasuredHeight());
		Log.i("jwd", "measure aaa layout(0) getMeasuredHeight=" +layout.getChildAt(0).getMeasuredHeight());
		Log.i("jwd", "measure aaa layout(0) getHeight=" +layout.getChildAt(0).getHeight());
		//如果ScrollView内容包含有Title，如果Title行数过多则放大规则
		if(tv_title != null && tv_title.getLineCount() >= 6){
			// With six or more title lines the distance is set straight to the cap, and
			// measureMethod keeps its earlier value.
			distance = (int) (screenHeight*0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50));
		}else{
			// Example with a 2000-px screen, a 500-px layout and a 100-px margin: the cap is
			// 2000*0.58-500-100 = 560. A range of 0 or less gives SMALL with 0, 300 gives FIT with
			// 300, and 800 gives LARGE clamped to 560.
			if(distance <= 0){
				measureMethod = MeasureMethod.SMALL;
				distance = 0;
			}else if(distance >= 0 && distance < screenHeight*0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50)){
				measureMethod = MeasureMethod.FIT;
			}else if(distance >= screenHeight*0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50)){
				distance = (int) (screenHeight*0.58 - layout.getMeasuredHeight() - DeviceParameter.dip2px(context, 50));
				measureMethod = MeasureMethod.LARGE;
			}
		}
	}
	/**
	 * PictureGestureScrollView触摸逻辑
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.i("jwd", "onTouchEvent action=" +ev.getAction());
		// Only a move can return true here; down and up just set or clear startY.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			startY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return onActionMove(ev);
		default:
			break;
		}
		return false;
	}
	
	/**
	 * PictureGestureScrollView触摸逻辑
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true for every action except a move, whose result comes from onActionMove.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			canShowNextAnimation = true;
			startY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return onActionMove(ev);
		default:
			break;
		}
		return true;
	}

	private boolean onActionMove(MotionEvent ev) {
		// No animation starts while a raise or drop is running or after one was already triggered
		// in this gesture; each of those cases returns false.
		if(!isRaising && canShowNextAnimation) {
			if(!isDroping) {
				// A positive moveY means the finger moved up from the press point.
				float moveY = startY - ev.getY();
				if(moveY != 0){
					Log.i("jwd","-----onActionMove startY="+startY+",moveY="+moveY+"-----");
					if(isRaised){
						// When raised, any downward move reaches the drop, since a nonzero moveY
						// that is not positive is always below 20.
						if(moveY > 0) {
							// 已经放大，并且向上移动，则不处理
							return false;
						}else if(moveY < Y_MOVE_INSTANCE) {
							// 已经放大，并且向下移动，则进行还原动画
							canShowNextAnimation = false;
							Log.i("jwd","-----onActionMove----doDropAnimation");
							doDropAnimation(DURTION);
						}
					}else{
						// When not raised, an upward move of 20 px or less starts nothing, yet
						// true is still returned.
						if(moveY > Y_MOVE_INSTANCE) {
							//当前正常状态，并且向上移动距离大于Y_MOVE_INSTANCE，则进行放大动画
							canShowNextAnimation = false;
							Log.i("jwd","-----onActionMove----doRaiseAnimation");
							doRaiseAnimation(DURTION);
						}
					}
				}else {
					return false;
				}
			}else {
				return false;
			}
		}else {
			return false;
		}
		return true;
	}
	
	public static float getScreenHeight(Context context) {
		DisplayMetrics dm = getDisplayMetrics(context);
		return dm.heightPixels;
	}
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 放大动画
	 */
	private void doRaiseAnimation(final int durtion) {
		// Measures first, so the distance matches the content at this moment; doDropAnimation
		// reuses this value.
		measure();
		Log.i("jwd", "-----doRaiseAnimation---- distance=" + distance);
		AnimUtils.expand(layout, durtion, distance*1,
				new OvershootInterpolator(), new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {
						isRaising = true;
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					// Spring stages: the layout grows a further 6% and then shrinks back by the
					// same amount. For example, a 360-px distance adds and removes 21 px over 150
					// ms each.
					@Override
					public void onAnimationEnd(Animator arg0) {
						//再多伸展一小段后收回，增加弹簧效果
						AnimUtils.expand(layout, durtion/2, (int)(distance*0.06F), new AccelerateInterpolator(), new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {
								
							}

							@Override
							public void onAnimationRepeat(Animator arg0) {
								
							}

							@Override
							public void onAnimationEnd(Animator arg0) {
								AnimUtils.collapse(layout, durtion/2, (int) (distance*0.06F), new DecelerateInterpolator(), new Animator.AnimatorListener() {
									//两段弹簧效果结束，开放将进行下一次动画，增加滞留时间，给使用者明显的感觉
									@Override
									public void onAnimationStart(Animator animation) {
										
									}
									
									@Override
									public void onAnimationRepeat(Animator animation) {
										
									}
									
									@Override
									public void onAnimationEnd(Animator animation) {
										// isRaising clears 200 ms after the last stage, while
										// isRaised is set at once.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												isRaising = false;
											}	
										}, 200);
										isRaised = true;
										// Only a LARGE measurement, where the content exceeds the
										// cap, shows the scroll bar.
										if(measureMethod == MeasureMethod.LARGE){
											scrollView.setVerticalScrollBarEnabled(true);
										}
									}
									
									@Override
									public void onAnimationCancel(Animator animation) {
										
									}
								});
								
							}

							@Override
							public void onAnimationCancel(Animator arg0) {
								
							}
							
						});
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
						isRaising = false;
					}
				});
	}

	/**
	 * 还原动画
	 */
	private void doDropAnimation(final int durtion) {
		// Shrinks by the distance from the last measure, so a drop mirrors the raise before it.
		AnimUtils.collapse(layout, durtion, distance,
				new OvershootInterpolator(), new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator arg0) {
						isDroping = true;
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {

					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								isDroping = false;
							}
						}, 200);
						// Back at normal size, the content returns to the top and the scroll bar
						// is hidden; isDroping clears 200 ms later.
						isRaised = false;
						scrollView.scrollTo(0, 0);
						scrollView.setVerticalScrollBarEnabled(false);
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
						isDroping = false;
					}
				});
	}
}
