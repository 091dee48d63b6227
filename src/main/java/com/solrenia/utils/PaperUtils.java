/*
 * Fades a view in or out and records the current state in two static flags. Repeated calls in the
 * same direction therefore start no new animation, and the state is shared by every caller.
 */
package com.solrenia.utils;

import android.view.View;

/**
 * 报纸页标签栏的显示/隐藏（渐变）
 */
public class PaperUtils {
	public static boolean isShow = true;
	public static boolean isHide = false;

	public static void doPaperAnim(View view, boolean show) {
		if (show && !isShow) {
			isShow = true;
			isHide = false;
			// The fade lasts 300 ms, with no delay and no listener.
			AnimUtils.alphaAnim(view, 0f, 1f, 300, 0, null);
		} else if (!show && !isHide) {
			isHide = true;
			isShow = false;
			AnimUtils.alphaAnim(view, 1f, 0f, 300, 0, null);
		}
	}
}
