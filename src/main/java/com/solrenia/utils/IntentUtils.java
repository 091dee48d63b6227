/*
 * Helpers for starting activities, showing short toasts and overriding transition animations, plus
 * the argument Bundle built from a TopChannel for a channel list page.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.solrenia.entry.TopChannel;
import com.solrenia.views.R;

public class IntentUtils {

	// 频道列表页（BaseListFragment）的参数
	public static Bundle addParams(TopChannel channel, int position) {
		Bundle bundle = new Bundle();
		String id = channel.getCategory_id();
		// pDir and key are built from the category id, so id "12" gives "pDir12" and "tagId12".
		// The channel must not be null.
		bundle.putString("pDir", "pDir" + id);
		bundle.putString("key", "tagId" + id);
		bundle.putString("eName", channel.getEnglish_name());
		bundle.putString("name", channel.getName());
		bundle.putString("categoryid", id);
		bundle.putString("categorytype", channel.getCategory_type());
		bundle.putString("systype", channel.getSys_type());
		return bundle;
	}

	public static void callSystemBrowser(String url, String title, Context context) {
		// FLAG_ACTIVITY_NEW_TASK allows the call from a non-Activity context. If no app can handle
		// the URL, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void displayMsg(int strId, Context context) {
		Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
	}

	public static void displayMsg(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void startAnim(Activity activity) {
		// overridePendingTransition only affects the transition started just before it, so call it
		// right after startActivity or finish.
		activity.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}

	public static void finsishAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}
}
