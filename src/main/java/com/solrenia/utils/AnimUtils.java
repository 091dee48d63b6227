/*
 * Static helpers for Android view animation: height changes driven by nineoldandroids
 * ValueAnimators, scale and fade view animations, rotations loaded from resources, a
 * download-state indicator and a timed ProgressBar fill. Each height helper fixes a base height
 * and animates an offset from 0 to the requested amount. On every frame it writes base plus or
 * minus that offset into LayoutParams and calls requestLayout. The download helpers choose day or
 * night drawables from StyleManager and start the repeating arrow bounce while loading.
 */
package com.solrenia.utils;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class AnimUtils
{
	/**
	 * Download states for downLoadAnim and downLoadPaperAnim; the values 0 and 1 are reused below
	 * as icon types with a different meaning.
	 */
	public final static int LOADING = 0;
	public final static int END = 1;
	public final static int START = -1;
	/**
	 * Icon types for the single-view downLoadAnim; any other value leaves the image unchanged on
	 * repeat.
	 */
	public final static int paper = 0;
	public final static int other = 1;
	/**
	 * Public mutable defaults shared by every caller in the process; a write changes them for all
	 * later readers.
	 */
	public static float tension = 2.1f;
	public static int time = 300;

	/**
	 * Grows v by height pixels from its measured height. That height is also written into
	 * LayoutParams, so the animation starts from a fixed pixel value rather than wrap or match.
	 * Example: measured 120 and height 80 give frames from 120 to 200.
	 */
	public static void expand(final View v, int duration, int height, Interpolator inter, Animator.AnimatorListener listener)
	{

		final int baginHeight = v.getMeasuredHeight();
		// ValueAnimator.ofInt参数依次为 开始像素，借宿像素
		v.getLayoutParams().height = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				v.getLayoutParams().height = baginHeight + (Integer) animation.getAnimatedValue();

				// Without requestLayout the changed height would not be applied until some other
				// layout pass.
				v.requestLayout();

			}

		});
		if (listener != null)
			valueAnimator.addListener(listener);
		valueAnimator.setInterpolator(inter);

		valueAnimator.setDuration(duration);
		valueAnimator.start();
	}

	/**
	 * Shrinks v by height pixels from its measured height, for example from 200 down to 120 for a
	 * height of 80. Going past zero gives negative heights, and LayoutParams reads -1 and -2 as
	 * MATCH_PARENT and WRAP_CONTENT.
	 */
	public static void collapse(final View v, int duration, int height, Interpolator inter, Animator.AnimatorListener listener)
	{
		// ValueAnimator.ofInt参数依次为 开始像素，借宿像素
		final int baginHeight = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				v.getLayoutParams().height = baginHeight - (Integer) animation.getAnimatedValue();
				v.requestLayout();
			}
		});
		if (listener != null)
			valueAnimator.addListener(listener);
		valueAnimator.setInterpolator(inter);
		valueAnimator.setDuration(duration);
		valueAnimator.start();
	}

	public static void expand(final View v, int duration, int height, final int maxHeight, Interpolator inter,
			Animator.AnimatorListener listener)
	{

		final int baginHeight = v.getMeasuredHeight();
		// ValueAnimator.ofInt参数依次为 开始像素，借宿像素
		v.getLayoutParams().height = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Frames that would exceed maxHeight are skipped. The view stops at the last value
				// that fit, which can be below maxHeight depending on frame timing.
				if (baginHeight + (Integer) animation.getAnimatedValue() <= maxHeight)
				{
					v.getLayoutParams().height = baginHeight + (Integer) animation.getAnimatedValue();
					v.requestLayout();
				}
			}
		});
		if (listener != null)
			valueAnimator.addListener(listener);
		valueAnimator.setInterpolator(inter);
		valueAnimator.setDuration(duration);
		valueAnimator.start();
	}

	/**
	 * Animates from startHeight to startHeight plus height after a fixed 700 ms delay. Until the
	 * first frame the view keeps its measured height, then it jumps to startHeight.
	 */
	public static void expandView(final View v, int duration, int startHeight, int height, Interpolator inter,
			Animator.AnimatorListener listener)
	{
		final int beginHeight = startHeight;
		// ValueAnimator.ofInt参数依次为 开始像素，借宿像素
		v.getLayoutParams().height = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				v.getLayoutParams().height = beginHeight + (Integer) animation.getAnimatedValue();
				v.requestLayout();
			}
		});
		if (listener != null)
			valueAnimator.addListener(listener);
		valueAnimator.setInterpolator(inter);
		valueAnimator.setDuration(duration);
		valueAnimator.setStartDelay(700);
		valueAnimator.start();
	}

	public static void collapse(final View v, int duration, int height, final int minHeight, Interpolator inter,
			Animator.AnimatorListener listener)
	{
		// ValueAnimator.ofInt参数依次为 开始像素，借宿像素
		final int baginHeight = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Frames below minHeight are only logged, so the height stops at the last applied
				// value at or above minHeight.
				if ((baginHeight - (Integer) animation.getAnimatedValue()) < minHeight)
				{
					Log.i("jwd", "collapse1 minHeight=" + minHeight);
					Log.i("jwd", "collapse1 baginHeight - (Integer) animation.getAnimatedValue()="
							+ animation.getAnimatedValue());
				} else
				{
					Log.i("jwd", "collapse2 minHeight=" + minHeight);
					Log.i("jwd", "collapse2 baginHeight - (Integer) animation.getAnimatedValue()="
							+ animation.getAnimatedValue());
					v.getLayoutParams().height = baginHeight - (Integer) animation.getAnimatedValue();
					v.requestLayout();
				}
			}
		});
		if (listener != null)
			valueAnimator.addListener(listener);
		valueAnimator.setInterpolator(inter);
		valueAnimator.setDuration(duration);
		valueAnimator.start();
	}

	/**
	 * Returns an unstarted animator, and the caller starts it. The base height is read now, not at
	 * start, so the view should not change size in between.
	 */
	public static ValueAnimator getExpandAnimator(final View v, int duration, Interpolator interpolator,
			int addHeight)
	{
		final int baginHeight = v.getMeasuredHeight();
		v.getLayoutParams().height = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, addHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				v.getLayoutParams().height = baginHeight + (Integer) animation.getAnimatedValue();
				v.requestLayout();
			}
		});
		valueAnimator.setInterpolator(interpolator);
		valueAnimator.setDuration(duration);
		return valueAnimator;

	}

	/**
	 * Collapse counterpart of getExpandAnimator; it does not pin LayoutParams.height first.
	 */
	public static ValueAnimator getCollapseAnimator(final View v, int duration, Interpolator interpolator,
			int removeHeight)
	{
		// ValueAnimator.ofInt参数依次为 开始像素，借宿像素
		final int baginHeight = v.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, removeHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				v.getLayoutParams().height = baginHeight - (Integer) animation.getAnimatedValue();
				v.requestLayout();
			}
		});
		valueAnimator.setInterpolator(interpolator);
		valueAnimator.setDuration(duration);
		return valueAnimator;
	}

	/**
	 * Scales only vertically. This ScaleAnimation constructor pivots at the top-left, so the view
	 * grows or shrinks toward its top edge.
	 */
	public static Animation getScaleYAnim(float fromY, float toY, long durtion)
	{
		Animation anim = new ScaleAnimation(1.0f, 1.0f, fromY, toY);
		anim.setDuration(durtion);
		return anim;
	}

	public static Animation getAnim(float startWidth, float startHeight, float endX, float endY, float endWidth,
			float endHeight)
	{
		// Each axis factor is end size over start size: startWidth 200 and endWidth 100 give 0.5.
		// A zero start size gives an infinite or NaN factor.
		Animation anim = new ScaleAnimation(1.0f, Math.abs(endWidth / startWidth), 1.0f, Math.abs(endHeight / startHeight));
		anim.setDuration(300);
		return anim;
	}

	/**
	 * Fades view after startOffset ms and keeps the final alpha through setFillAfter. With a null
	 * view nothing starts and the listener is never called.
	 */
	public static void alphaAnim(View view, float fromAlpha, float toAlpha, int durtion, int startOffset,
			Animation.AnimationListener listener)
	{
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(durtion);
		animation.setFillAfter(true);
		animation.setStartOffset(startOffset);
		if (listener != null)
		{
			animation.setAnimationListener(listener);
		}

		if (view != null)
		{
			view.startAnimation(animation);
		}
	}


	/**
	 * Bounces the arrow vertically from -5 to +3 pixels, one second per pass, restarting until
	 * clearAnimation is called. Each repeat reloads the drawable for the current night mode and
	 * type, so a mode switch shows within a second.
	 */
	public static void downLoadAnim(final ImageView downloading, final int type)
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -5, 3);
		translateAnimation.setRepeatMode(Animation.RESTART);
		translateAnimation.setRepeatCount(9999999);
		translateAnimation.setDuration(1000);
		translateAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				if (type == paper)
				{
					if (StyleManager.getInstance().isNightMode())
					{
						downloading.setImageResource(R.drawable.paper_icon_download_arrows_night);
					} else
					{
						downloading.setImageResource(R.drawable.paper_icon_download_arrows);
					}
				} else if (type == other)
				{
					if (StyleManager.getInstance().isNightMode())
					{
						downloading.setImageResource(R.drawable.icon_download_arrows_night);
					} else
					{
						downloading.setImageResource(R.drawable.icon_download_arrows);
					}
				}
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});
		downloading.startAnimation(translateAnimation);
	}
	/**
	 * START enables the button and hides and stops the arrow. LOADING shows the arrow, starts the
	 * bounce and disables the button. END stops the arrow and leaves the button disabled with the
	 * finished icon. Any other status only resets the arrow drawable.
	 */
	public static void downLoadAnim(ImageView download,ImageView downloading,int status){
		if (StyleManager.getInstance().isNightMode())
		{
			downloading.setImageResource(R.drawable.icon_download_arrows_night);
			switch (status)
			{
				case START:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.down_startdown_start_night);
					download.setEnabled(true);
					break;
				case LOADING:
					downloading.setVisibility(View.VISIBLE);
					// Calling with LOADING again replaces the running bounce with a new one.
					downLoadAnim(downloading,other);
					download.setImageResource(R.drawable.down_p_night);
					download.setEnabled(false);
					break;
				case END:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.down_finsh_night);
					download.setEnabled(false);
					break;
				default:
					break;
			}

		} else
		{
			downloading.setImageResource(R.drawable.icon_download_arrows);
			switch (status)
			{
				case START:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.down_start);
					download.setEnabled(true);
					break;
				case LOADING:
					downloading.setVisibility(View.VISIBLE);
					AnimUtils.downLoadAnim(downloading,other);
					download.setImageResource(R.drawable.down_p);
					download.setEnabled(false);
					break;
				case END:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.down_finsh);
					download.setEnabled(false);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Same state handling as downLoadAnim, but with paper drawables and the paper arrow type.
	 */
	public static void downLoadPaperAnim(ImageView download,ImageView downloading,int status){
		if (StyleManager.getInstance().isNightMode())
		{
			downloading.setImageResource(R.drawable.paper_icon_download_arrows_night);
			switch (status)
			{
				case START:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.paper_down_startdown_start_night);
					download.setEnabled(true);
					break;
				case LOADING:
					downloading.setVisibility(View.VISIBLE);
					AnimUtils.downLoadAnim(downloading,AnimUtils.paper);
					download.setImageResource(R.drawable.paper_down_p_night);
					download.setEnabled(false);
					break;
				case END:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.paper_down_finsh_night);
					download.setEnabled(false);
					break;
				default:
					break;
			}
		} else
		{
			downloading.setImageResource(R.drawable.paper_icon_download_arrows);
			switch (status)
			{
				case START:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.paper_down_startdown_start);
					download.setEnabled(true);
					break;
				case LOADING:
					downloading.setVisibility(View.VISIBLE);
					AnimUtils.downLoadAnim(downloading,AnimUtils.paper);
					download.setImageResource(R.drawable.paper_down_p);
					download.setEnabled(false);
					break;
				case END:
					downloading.setVisibility(View.GONE);
					downloading.clearAnimation();
					download.setImageResource(R.drawable.paper_down_finsh);
					download.setEnabled(false);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fades out over 500 ms and stays transparent. The view keeps its visibility and layout space,
	 * because only drawing is animated.
	 */
	public static void hideVideoTitleBar(View view,Activity activity)
	{

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setDuration(500);
		
		view.startAnimation(alphaAnimation);
	}

	public static void showVideoTitleBar(View view)
	{
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setFillAfter(true);
		// Zero duration shows the view at once, replacing the kept transparency left by
		// hideVideoTitleBar.
		alphaAnimation.setDuration(0);
		
		view.startAnimation(alphaAnimation);
	}
    /**
     * Rotates view about its centre using the rotate_down animator resource. Integer division
     * gives a width of 101 a pivot of 50, and a view not yet laid out pivots at its top-left.
     */
    public static void rotateDown(Context context,View view){
        android.animation.Animator animator = AnimatorInflater.loadAnimator(context,
                R.animator.rotate_down);
        view.setPivotX(view.getWidth()/2);
        view.setPivotY(view.getHeight()/2);
        animator.setTarget(view);
        animator.start();
    }
    /**
     * Same as rotateDown with rotate_up; the pivot is set after setTarget but still before start.
     */
    public static void rotateUp(Context context,View view){
        android.animation.Animator animator = AnimatorInflater.loadAnimator(context,
                R.animator.rotate_up);
        animator.setTarget(view);
        view.setPivotX(view.getWidth()/2);
        view.setPivotY(view.getHeight()/2);
        animator.start();
    }

    /**
     * Fills primary progress from 0 to progress over 333 ms while secondary progress grows from 0
     * toward 100 minus progress. Exceptions during setup are logged.
     */
    public static void doSueveySeekBar(final int progress, final ProgressBar seekBar)
	{
		try
		{
			ValueAnimator valueAnimatorSmall = ValueAnimator.ofInt(0, progress);
			valueAnimatorSmall.setDuration(333);
			valueAnimatorSmall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					long currentTime = animation.getCurrentPlayTime();
					MLog.s("doSueveySeekBar currentTime:" + currentTime);
					int pp = (Integer) animation.getAnimatedValue();
					// Progress 60 at 166 ms gives 40 * 166 / 333 = 19, computed as a long and then
					// truncated.
					int qq = (int) ((100 - progress) * currentTime / animation.getDuration());
					seekBar.setProgress(pp);
					seekBar.setSecondaryProgress(qq);

				}
			});
			valueAnimatorSmall.start();
		} catch (Exception e)
		{
			MLog.printStackTrace(e);
		}

	}
}
