/*
 * Shows a one-time full-screen overlay image above the app through the system WindowManager.
 * setLeadingView adds a non-focusable view sized to the screen when the boolean preference under
 * key is unset. Tapping the view calls removeLeadingView, which takes the view off the window and
 * sets that preference, so the same key is not shown again.
 */
package com.solrenia.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.solrenia.base.App;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.PreferenceUtils;

public class LeadingViewManager {
	public static LeadingViewManager leadingViewManager;
	private WindowManager mWindowManager;
	

	public static LeadingViewManager getInstance() {
		if (leadingViewManager == null) {
			leadingViewManager = new LeadingViewManager();
		}
		return leadingViewManager;
	}

	private LeadingViewManager() {
		mWindowManager = (WindowManager) App.getInstance().getSystemService(
				Context.WINDOW_SERVICE);
	}

	public void setLeadingView(final Activity context ,int resId, final String key)
			throws Exception {
		if(!PreferenceUtils.getBoolPreference(key, context)){
			try {
				final View view = new View(context);
				view.setBackgroundResource(resId);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		        // TYPE_PHONE places the view in a separate window above the activity.
		        // FLAG_NOT_FOCUSABLE keeps key input focus with the window beneath.
		        params.type = WindowManager.LayoutParams.TYPE_PHONE;
		        params.flags |=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ;  
		        params.format = PixelFormat.RGBA_8888;   
		        params.gravity = Gravity.BOTTOM; 
		        params.width = (int) DeviceParameter.getScreenWidth();
		        params.height = (int) DeviceParameter.getScreenHeight();
		        view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							removeLeadingView(view,key);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// If adding the view fails, the error is only printed and the preference stays
				// unset, so the next call tries the overlay again.
				mWindowManager.addView(view, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void removeLeadingView(final View view ,final String key) throws Exception {
		if(view != null){
			// The background drawable is detached from the view before the view leaves the window.
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
			mWindowManager.removeView(view);
			// The preference is written only after removeView succeeds; if removal throws, the
			// overlay counts as not yet shown.
			PreferenceUtils.saveBoolPreference(key, true, App.getInstance());
		}
	}
	

}
