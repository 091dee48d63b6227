/*
 * Handles a like tap on a news group. It reads the count shown as digits across the layout's
 * TextView children, adds one and stores the result as the first GroupData's likes_count. When
 * online, it disables the tapped view for 3 seconds, redraws the count and sends a request with
 * the item's id and type. A local like is recorded when the response arrives.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.DataCount;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.http.IBindData3;
import com.solrenia.http.NetTask3;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.adapter.template.AdapterUtils;

public class HelpBtnClickListener implements View.OnClickListener {

	private LinearLayout layout;

	private Context context;

	private NewsGroup newsGroup;
	
	/**
	 * Optional; when set, it is called first on every click, before any counting.
	 */
	private OnPreClickListener onPreClickListener;

	public HelpBtnClickListener(LinearLayout layout, Context context,
			NewsGroup newsGroup, OnPreClickListener onPreClickListener) {
		super();
		this.layout = layout;
		this.context = context;
		this.newsGroup = newsGroup;
		this.onPreClickListener = onPreClickListener;
	}

	@Override
	public void onClick(final View v) {
		if(onPreClickListener != null){
			onPreClickListener.onPreClick(v);
		}
		int childNum = layout.getChildCount();
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < childNum; i++) {
			// Every child must be a TextView; e.g. children "1", "2" and "7" give "127", so num
			// becomes 128.
			TextView tv = (TextView) layout.getChildAt(i);
			buffer.append(tv.getText().toString());
		}
		int num = 0;
		try {
			// If the joined text is not a number, the catch leaves num at 0 and likes_count
			// unchanged.
			num = Integer.parseInt(buffer.toString()) + 1;
			((GroupData) newsGroup.getGroup_data().get(0)).setLikes_count("" + num);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Offline taps still change likes_count but show nothing and send nothing.
		boolean isNetworkConnected = CommonUtils.isNetworkConnected();
		if (isNetworkConnected) {
			v.setEnabled(false);

			final int num2 = num;
			// The Handler is bound to the calling thread's looper, which for click events is the
			// UI thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					v.setEnabled(true);
				}
			}, 3000);

			AdapterUtils.showDonateCountViewForClick(context, layout, num2 + "");

			new NetTask3(context, 31, new IBindData3() {

				@Override
				public void bindData(int tag, Object object) {
					DataCountsUtils.getInstance().addCount(((GroupData) newsGroup.getGroup_data().get(0)).getId(), "", DataCount.TYPE_LIKE, 1);
				}
			}).execute(((GroupData) newsGroup.getGroup_data().get(0)).getId(),
					((GroupData) newsGroup.getGroup_data().get(0)).getType());
		}
	}
}
