/*
 * Enlarges a view's touch area by installing a TouchDelegate on its parent.
 */
package com.solrenia.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils {

	// 扩大 view 的点击范围（四周各 expand 像素）
	public static void expandViewRange(final View view, final int expand) {
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		// Posted so the hit rectangle is read after layout. The negative inset grows it, so expand
		// 10 turns a 40x40 area into 60x60. A parent holds only one TouchDelegate, so a later call
		// for a sibling replaces this one.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				view.getHitRect(rect);
				rect.inset(-expand, -expand);
				parent.setTouchDelegate(new TouchDelegate(rect, view));
			}
		});
	}
}
