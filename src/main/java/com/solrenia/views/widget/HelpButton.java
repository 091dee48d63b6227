/*
 * Image button whose icon follows an integer status and which, while the status is 1, answers a
 * finger lift with a short help animation. setStatus stores the status and an optional companion
 * view, then init picks the icon. onTouch calls doAnimation, which shows the companion view, plays
 * the loaded animation and switches to the selected icon. After three seconds a posted runnable
 * restores the icon and accepts taps again; the isHelped flag shared by these steps blocks repeat
 * taps until then.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrenia.views.R;

/**
 * [开始帮忙,正在帮忙,已帮过]
 * 
 */
public class HelpButton extends ImageView implements View.OnTouchListener {
	private Context context;
	private int status;
	private ImageView ivLoveView;
	/**
	 * True from an accepted tap until the delayed reset runs; while true, init shows the selected
	 * icon for status 1 and onTouch ignores further lifts.
	 */
	private boolean isHelped=false;
	private Animation animation;

	public HelpButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOnTouchListener(this);
		animation=AnimationUtils.loadAnimation(context, R.anim.help_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// ivLoveView is null until setStatus supplies one, so the companion view is hidden
				// only when there is one.
				if(ivLoveView != null){
					ivLoveView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void init() {
		// Statuses 2 and 3 share the end icon; any other value, including the default 0 before
		// setStatus, leaves the current image as it is.
		switch (status) {
		case 1:
			if(isHelped){
				setImageResource(R.drawable.icon_help_going_select);
			}else{
				setImageResource(R.drawable.icon_help_going);
			}
			break;
		case 2:
			setImageResource(R.drawable.icon_help_end);
			break;
		case 3:
			setImageResource(R.drawable.icon_help_end);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(int status,ImageView ivLoveView) {
		this.status = status;
		this.ivLoveView = ivLoveView;
		init();
	}

	/**
	 * 执行动画
	 */
	private void doAnimation(){
		if(ivLoveView != null){
			ivLoveView.setVisibility(View.VISIBLE);
			ivLoveView.startAnimation(animation);
		}
		setImageResource(R.drawable.icon_help_going_select);
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(ivLoveView != null){
					ivLoveView.setVisibility(View.GONE);
				}
				// Clearing the flag before init makes status 1 show the plain going icon again and
				// lets the next lift start a new animation.
				isHelped=false;
				init();
			}
		}, 3000L);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (1 == status) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				if (!isHelped) {
					doAnimation();
					isHelped=true;
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's normal press and click
		// handling still runs.
		return false;
	}
}
