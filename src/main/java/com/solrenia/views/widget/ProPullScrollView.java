/*
 * Hosts one content container that the user pulls down in stages, resting at one of three offsets:
 * hidden, upper part shown or fully shown. onInterceptTouchEvent and determineDrag decide from the
 * first vertical move whether this view takes the gesture. onTouchEvent then moves the content
 * with scrollTo, and on release endDrag picks a resting offset from position and Y velocity for
 * smoothScrollTo. computeScroll runs the Scroller, and completeScroll turns the final offset into
 * showState and notifies the listener. Pulled-down content has a negative scrollY, and offsets
 * come from a PositionController that must be set before touches or drawing.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.solrenia.utils.MLog;

/**
 * 可分段下拉的容器
 */
public class ProPullScrollView extends ViewGroup {
	/**
	 * Changed only in completeScroll when an animation ends exactly on one of the three offsets;
	 * determineDrag reads it to decide which pull directions may start a drag.
	 */
	private int showState = STATE_HIDE;// 当前显示状态，1表示只显示背景图 2表示显示上半部分 3表示全部显示
	public static final int STATE_HIDE = 1;// 表示只显示背景图
	public static final int STATE_SHOW_TOP = 2;// 表示显示上半部分
	public static final int STATE_SHOW_ALL = 3;// 表示全部显示
	private OnStateChangeListener onStateChangeListener;
	private View view_bar;
	private static final int BOUNCE_NORMAL = 0;
	private static final int BOUNCE_FIRST_HALF = 1;
	private static final int BOUNCE_SECOND_HALF = 2;
	private static final int BOUNCE_THIRD_HALF = 3;
	/** Whether or not the bounce animation is on going. */
	private boolean isBouncing = false;
	private int bounceState = BOUNCE_NORMAL; // 摇晃动画状态

	private ViewGroup upView; // 专门添加用户控件的ViewGroup

	private String tag = "ProPullScrollView";

	/**
	 * 主要是为了判断滑动方向
	 */
	private float mTouchSlop;
	private Scroller mScroller;
	protected VelocityTracker mVelocityTracker;
	private final static int INVALID_POINTER = -1;
	private int mActivePointerId;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mMinimumVelocity;
	/**
	 * endDrag's ranges assume getTop() ≤ getUpBaseline() ≤ getBaseline().
	 */
	private PositionController mPositionController; // 定位坐标控制器
	private boolean mIsBeingDragged; // 是否是处于拖动中
	/**
	 * Set once a move has been judged; while true, the next non-down event seen by
	 * onInterceptTouchEvent goes through endDrag(0), which clears it again.
	 */
	private boolean mIsUnableToDrag; // 是否不可拖动
	private boolean canScroll = true; // 是否可以滚动

	private static final int SCROLL_STATE_SCROLLABLE = 11; // 可以滚动
	private static final int SCROLL_STATE_SMOOTH_SCROLLING = 12; // 正在进行滑动动画
	/**
	 * Starts at 0, matching neither constant; smoothScrollTo sets SCROLL_STATE_SMOOTH_SCROLLING
	 * and completeScroll clears it, and while it holds every touch is intercepted.
	 */
	private int scrollState; // 滚动状态

	private ResolveConflictCallBack conflictCallBack; // 解决对上冲突的回调

	public ProPullScrollView(Context context) {
		this(context, null);
	}

	/**
	 * Both values are pull distances below the hidden offset: getUpBaseline for the upper stop,
	 * getBaseline for the full stop, which also bounds dragging in onTouchEvent.
	 */
	public interface PositionController {
		public int getUpBaseline();

		public int getBaseline();
	}

	public ProPullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(configuration);
		mScroller = new Scroller(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setView_bar(View view_bar) {
		this.view_bar = view_bar;
	}

	public boolean isCanScroll() {
		return canScroll;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * upView is assigned only here, which the framework calls after XML inflation; setUpView,
	 * onMeasure and onLayout all use it, so this view must be inflated rather than only
	 * constructed. A descendant with the content id that is a ViewGroup is reused, otherwise a
	 * full-size FrameLayout is added.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View view = findViewById(android.R.id.content);
		if (view != null && view instanceof ViewGroup) {
			upView = (ViewGroup) view;
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			upView = new FrameLayout(getContext());
			addView(upView, params);
		}
	}

	/**
	 * @category 设置解决冲突监听
	 * @param conflictCallBack
	 */
	public void setDownViewConflictCallBack(
			final ResolveConflictCallBack conflictCallBack) {
		this.conflictCallBack = conflictCallBack;
	}

	/**
	 * @category 设置添加的用户布局
	 * @param view
	 */
	public void setUpView(View view) {
		// Each call adds another full-size child; earlier ones stay.
		upView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Besides returning -1 for a pointer no longer in the event, marks the active pointer invalid
	 * so later events stop tracking it.
	 */
	private int getPointerIndex(MotionEvent ev, int id) {
		int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
		if (activePointerIndex == -1)
			mActivePointerId = INVALID_POINTER;
		return activePointerIndex;
	}

	/**
	 * Compares one move with the point saved at ACTION_DOWN. Hidden refuses upward moves, fully
	 * shown refuses every move, half shown refuses downward moves. Otherwise a move longer than
	 * mTouchSlop and more vertical than horizontal starts the drag: with a slop of 16, dy 20 and
	 * dx 5 starts one, dy 20 and dx 30 is refused. Exceptions are printed and swallowed, leaving
	 * the gesture with the children.
	 */
	private void determineDrag(MotionEvent ev) {
		try {
			final MotionEvent fEv = ev;
			final int activePointerId = mActivePointerId;
			final int pointerIndex = getPointerIndex(fEv, activePointerId);

			if (activePointerId != INVALID_POINTER) {

				final float x = MotionEventCompat.getX(fEv, pointerIndex);
				final float dx = x - mLastMotionX;
				final float xDiff = Math.abs(dx);
				final float y = MotionEventCompat.getY(fEv, pointerIndex);
				final float dy = y - mLastMotionY;

				MLog.i("determineDrag:" + showState + ",dy=" + dy);

				if (showState == STATE_HIDE) {
					if (dy < 0) {
						mIsUnableToDrag = true;
						return;
					}
					if (dy > 0) { // 往下拉
						if (conflictCallBack != null
								&& conflictCallBack.isUpViewHasConflict()) { // 在往下拉的时候，如果上边的View有冲突的话就会处理，否则让上边的进行处理
							int[] location = new int[2];
							view_bar.getLocationOnScreen(location);
							int y1 = location[1];
							int y2 = y1 + view_bar.getHeight();
							MLog.i("determmineDrag y1=" + y1);
							MLog.i("determmineDrag y2=" + y2);
							MLog.i("determmineDrag touchY=" + fEv.getRawY());
							// With a conflicting child, a downward pull is left to the children
							// when the touch lies at least 100 px below view_bar's bottom edge;
							// view_bar must be set whenever the callback can report a conflict.
							if (fEv.getRawY() >= y2 + 100) {
								mIsUnableToDrag = true;
								return;
							}
						}
					}
				} else if (showState == STATE_SHOW_ALL) {
					mIsUnableToDrag = true;
					return;
				}

				// 已处于中间位置时不再往下拉
				if (showState == STATE_SHOW_TOP && dy > 0) {
					mIsUnableToDrag = true;
				} else {
					final float yDiff = Math.abs(dy);
					if (yDiff > mTouchSlop && (yDiff > xDiff)) {
						startDrag();
						// Rebasing the last point here makes onTouchEvent scroll only by movement
						// after the slop, so the content does not jump by the slop distance.
						mLastMotionX = x;
						mLastMotionY = y;
						MLog.i("determineDrag1111 state=" + showState);
						mIsUnableToDrag = true;
					} else if (yDiff > mTouchSlop) {
						MLog.i("determineDrag2222 state=" + showState);
						mIsUnableToDrag = true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startDrag() {
		mIsBeingDragged = true;
	}

	/**
	 * v is the Y velocity in pixels per second, positive for a downward finger. Between hidden and
	 * the upper stop, a zero or downward fling opens to the upper stop and an upward one closes;
	 * between the stops, an upward fling returns to the upper stop and anything else opens fully.
	 * With stops 0, 300 and 800, curY 450 and v -1200 give 300. Cancel paths pass 0.
	 */
	private void endDrag(int v) {
		if (mIsBeingDragged) {
			int endY;
			if (mPositionController != null) {
				int upTop = getTop(), upEndY = mPositionController
						.getUpBaseline(), downY = mPositionController
						.getBaseline();
				int curY = -getScrollY();
				if (curY >= upTop && curY <= upEndY) { // ->处于点0与第一位置之间->不是往上滚动->就是往下滚动
					endY = v >= 0 ? upEndY : upTop;
				} else if (curY > upEndY && curY <= downY) { // ->处于第一位置与第二位置之间->不是往上->就是往下
					endY = v < 0 ? upEndY : downY;
				} else {
					endY = getTop();
				}
			} else
				throw new RuntimeException("没有提供拖动的位置");

			// Only downward flings faster than the platform minimum pass their velocity on; all
			// others animate for MAX_DURATION.
			if (v > mMinimumVelocity) {// 快速移动滚动至指定位置
				smoothScrollTo(endY, v);
			} else {
				smoothScrollTo(endY, 0);
			}
		}

		// These resets run even without an active drag, so endDrag also clears a refused gesture.
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;

		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void resetState() {
		mIsBeingDragged = false;
		mIsUnableToDrag = false;
		mActivePointerId = INVALID_POINTER;
	}

	/**
	 * With canScroll false nothing is intercepted. While an animation runs every event is taken,
	 * so children cannot react mid-slide. Events feed the velocity tracker until a drag starts,
	 * and the result is whether one has started.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;
		if (canScroll) {
			if (mPositionController == null) {
				throw new RuntimeException("未设置PositionController");
			}
			if (scrollState == SCROLL_STATE_SMOOTH_SCROLLING) {
				return true;
			}
			final int action = ev.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_CANCEL
					|| (action != MotionEvent.ACTION_DOWN && mIsUnableToDrag)) {
				endDrag(0);
			} else {
				switch (action) {
				case MotionEvent.ACTION_DOWN: {
					final int index = MotionEventCompat.getActionIndex(ev);
					mActivePointerId = MotionEventCompat.getPointerId(ev, index);

					if (mActivePointerId != INVALID_POINTER) {
						mLastMotionX = MotionEventCompat.getX(ev, index);
						mLastMotionY = MotionEventCompat.getY(ev, index);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE:
					determineDrag(ev);
					break;
				}

				if (!mIsBeingDragged) {
					if (mVelocityTracker == null) {
						mVelocityTracker = VelocityTracker.obtain();
					}
					mVelocityTracker.addMovement(ev);
				}

				res = mIsBeingDragged;
			}
		}

		return res;
	}

	/**
	 * Reads the PositionController first, so it must be set. Returns false until a drag has
	 * started; once dragging, every event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int upTop = getTop(), downY = mPositionController.getBaseline();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		if (!mIsBeingDragged) {
			return false;
		}
		final int action = event.getAction();
		switch (action & MotionEventCompat.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final int index = MotionEventCompat.getActionIndex(event);
			mActivePointerId = MotionEventCompat.getPointerId(event, index);
			mLastMotionY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (mIsBeingDragged) {
				if (mPositionController == null) {
					throw new RuntimeException("没有设置滑动位置信息");
				}
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Units of 1000 give pixels per second, the unit mMinimumVelocity and
				// smoothScrollTo compare against.
				velocityTracker.computeCurrentVelocity(1000);
				int initialVelocity = (int) velocityTracker.getYVelocity();
				endDrag(initialVelocity);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!mIsBeingDragged) {
				determineDrag(event);
			}
			if (mIsBeingDragged) {
				final int activePointerIndex = getPointerIndex(event,
						mActivePointerId);
				if (mActivePointerId != INVALID_POINTER) {
					final float y = MotionEventCompat.getY(event,
							activePointerIndex);
					// A downward finger makes deltaY negative, so scrollY grows more negative and
					// the content is pulled down.
					final float deltaY = mLastMotionY - y;
					mLastMotionY = y;

					float oldScrollY = getScrollY();
					float scrollY = oldScrollY + deltaY;

					// Clamps between upTop and the full stop: with a full stop of 800, a scrollY
					// of -850 becomes -800.
					if (scrollY > upTop)
						scrollY = upTop;
					else if (Math.abs(scrollY) > downY)
						scrollY = -downY;
					int targetScrollY = (int) scrollY;
					// Carries the fraction lost by the int cast into the last point so slow moves
					// still add up: scrollY -120.6 scrolls to -120 and shifts mLastMotionY by
					// -0.6.
					mLastMotionY += scrollY - targetScrollY;
					scrollTo(getScrollX(), targetScrollY);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			if (mIsBeingDragged) {
				mActivePointerId = INVALID_POINTER;
				endDrag(0);
			}
		}
		}
		return true;
	}

	/**
	 * Called while drawing; each frame moves to the Scroller's position and invalidates for the
	 * next. Afterwards completeScroll runs on each call but acts only while scrollState marks an
	 * animation; it reads the PositionController first, so that must be set before this view is
	 * drawn.
	 */
	@Override
	public void computeScroll() {
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			invalidate();
		} else {
			completeScroll();
		}
	}

	/**
	 * A final scrollY matching none of the negated offsets leaves showState unchanged, and the
	 * listener fires only when the state changes.
	 */
	private void completeScroll() {
		int upTop = getTop(), upEndY = mPositionController.getUpBaseline(), downY = mPositionController
				.getBaseline();
		int preState = showState;
		if (scrollState == SCROLL_STATE_SMOOTH_SCROLLING) {
			scrollState = SCROLL_STATE_SCROLLABLE;
			mIsBeingDragged = false;
			mIsUnableToDrag = false;
			if (getScrollY() == -upTop) {
				showState = STATE_HIDE;
				if (showState != preState) { // 状态改变时回调
					if (onStateChangeListener != null) {
						onStateChangeListener.onHide();
					}
				}
			} else if (getScrollY() == -upEndY) {
				showState = STATE_SHOW_TOP;
				if (showState != preState) {
					if (onStateChangeListener != null) {
						onStateChangeListener.onShowHalf();
					}
				}
			} else if (getScrollY() == -downY) { // 垂直方向
				showState = STATE_SHOW_ALL;
				if (showState != preState) {
					if (onStateChangeListener != null) {
						onStateChangeListener.onShowAll();
					}
				}
			}

			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
		}
	}

	/**
	 * Empty, so children cannot stop this view from intercepting and the request is not passed to
	 * the parent.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	private static final int MAX_DURATION = 800;// 最长滑动时间:毫秒

	/**
	 * y is the target pull distance; dy = |scrollY| - y brings scrollY to -y, so from -450 to y
	 * 300, dy is 150 and it ends at -300. dy 0 settles at once through completeScroll. With height
	 * 1000, dy 150 and velocity 4000, the ratio 0.15 gives a sine near -0.164, distance about 418,
	 * and 4 × 104 = 416 ms; results cap at 800.
	 */
	void smoothScrollTo(int y, int velocity) {
		int sx = getScrollX();
		int sy = getScrollY();
		int height = Math.abs(sy);
		int dy = height - y;
		scrollState = SCROLL_STATE_SMOOTH_SCROLLING;

		if (dy == 0) {
			completeScroll();
		} else {
			int duration = MAX_DURATION;

			if (velocity > 0) {
				final int halfHeight = getHeight() / 2;
				final float distanceRatio = Math
						.min(1f, 1.0f * Math.abs(dy) / getHeight());
				final float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(distanceRatio);
				final float distance = halfHeight + halfHeight
						* distanceInfluenceForSnapDuration;
				duration = 4 * Math.round(1000 * Math.abs(distance
						/ Math.abs(velocity)));
			}

			duration = Math.min(duration, MAX_DURATION);

			mScroller.startScroll(sx, sy, sx, dy, duration);
			invalidate();
		}
	}

	/**
	 * Maps a ratio from 0 to 1 onto a sine of about ±0.236 rad, roughly -0.233 to 0.233, so longer
	 * moves get slightly longer snap distances.
	 */
	float distanceInfluenceForSnapDuration(float f) {
		f -= 0.5f; // center the values about 0.
		f *= 0.3f * Math.PI / 2.0f;
		return (float) Math.sin(f);
	}

	public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	/**
	 * 停止当前滚动；若正在拖动则复位并结束拖动
	 */
	public void startShiverAnimation() {
		// isBouncing makes later calls do nothing until completeShiverAnimation clears it.
		if (!isBouncing) {
			isBouncing = true;
			mIsUnableToDrag = true;
			mScroller.abortAnimation();
			if (mIsBeingDragged) {
				resetPosition(); // 重新设置定位
				endDrag(0); // 结束拖动
			}
		}
	}

	private void completeShiverAnimation() {
		isBouncing = false;
		mIsUnableToDrag = false;
		// A fresh Scroller replaces the aborted one.
		mScroller = new Scroller(getContext());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Runs once after the first draw following setFirstShow(true); the posted call comes 500
		// ms later.
		if (firstShow == true) {
			firstShow = false;
			postDelayed(new Runnable() {

				@Override
				public void run() {
					startShiverAnimation();
				}
			}, 500);
		}
	}

	private boolean firstShow; // 标记是否是第一次显示

	public void setFirstShow(boolean firstShow) {
		this.firstShow = firstShow;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// upView always fills these bounds; pulling is done by scrolling, not by moving the child.
		upView.layout(0, 0, r - l, b - t);
	}

	/**
	 * @category 隐藏菜单
	 */
	public void hide() {
		// hide needs no PositionController to start, but completeScroll reads it when the slide
		// ends; showHalf and showAll do nothing without one.
		resetState();
		smoothScrollTo(getTop(), 0);
	}

	/**
	 * @category 显示上半部分
	 */
	public void showHalf() {
		resetState();
		if (mPositionController != null) {
			smoothScrollTo(mPositionController.getUpBaseline(), 0);
		}
	}

	/**
	 * @category 显示全部
	 */
	public void showAll() {
		resetState();
		if (mPositionController != null) {
			smoothScrollTo(mPositionController.getBaseline(), 0);
		}
	}

	public int getState() {
		return showState;
	}

	/**
	 * 重新定义当前位置
	 */
	private void resetPosition() {
		// Defaults to this view's own left and top, with a baseline replacing the top for the two
		// shown states.
		int x = getLeft();
		int y = getTop();
		if (showState == STATE_SHOW_TOP) {
			if (mPositionController != null)
				y = mPositionController.getUpBaseline();
		} else if (showState == STATE_SHOW_ALL) {
			if (mPositionController != null)
				y = mPositionController.getBaseline();
		}
		scrollTo(x, y);
	}

	public void setPositionController(PositionController pController) {
		mPositionController = pController;
	}

	/**
	 * 解决上冲突回调
	 */
	public interface ResolveConflictCallBack {
		public boolean isUpViewHasConflict();
	}

	public interface OnStateChangeListener {
		// 菜单隐藏监听
		public void onHide();

		// 菜单显示上半部分监听
		public void onShowHalf();

		// 菜单展开至底部监听
		public void onShowAll();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The child is measured with this view's specs and its size is taken as this view's own.
		upView.measure(widthMeasureSpec, heightMeasureSpec);
		int height = upView.getMeasuredHeight();
		int width = upView.getMeasuredWidth();
		setMeasuredDimension(width, height);
	}
}
