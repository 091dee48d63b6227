/*
 * Hook called with the clicked view before a listener's own click handling.
 */
package com.solrenia.views.listener;

import android.view.View;

public interface OnPreClickListener {
	void onPreClick(View v);
}
