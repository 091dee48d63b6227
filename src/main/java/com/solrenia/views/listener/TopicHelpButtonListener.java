/*
 * Handles a click on a topic help button while the network is connected. It disables the button
 * for 3 seconds, raises the count label by one straight away, and sends a NetTask3 request
 * carrying the item's id and type. When there is no network, a click does nothing at all.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.http.NetTask3;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StringUtils;

/**
 * 为每个帮转文添加listener
 * 
 */
public class TopicHelpButtonListener implements View.OnClickListener {

	private Context context;
	private GroupData data;
	private TextView count;

	public TopicHelpButtonListener(Context context, GroupData data,
			TextView count) {
		this.context = context;
		this.data = data;
		this.count = count;
	}

	@Override
	public void onClick(final View v) {
		if (CommonUtils.isNetworkConnected()) {
			v.setEnabled(false);
			// The Handler is tied to the looper of the thread running onClick, and it turns the
			// button back on 3000 ms later.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 此处为3秒内不可重复点击
					v.setEnabled(true);
				}
			}, 3000);

			try {
				String num = count.getText().toString();
				// For example, a label reading "7" becomes "8" before formatCommentCount runs, and
				// an empty label becomes "1". Text that does not parse as a number is caught and
				// logged, and the label stays as it was. The request below is sent in every case.
				if (CheckUtils.isNoEmptyStr(num)) {
					num = (Integer.parseInt(count.getText().toString()) + 1)
							+ "";
				} else {
					num = "1";
				}
				num = StringUtils.formatCommentCount(num);
				count.setText(num);
			} catch (Exception e) {
				MLog.printStackTrace(e);
			}

			// 后台+1请求
			new NetTask3(context, 31)
					.execute(data.getId(), data.getType());
		}
	}
}
