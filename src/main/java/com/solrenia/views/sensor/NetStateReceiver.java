/*
 * Reacts to connectivity broadcasts with one-time notices and a download prompt. When the network
 * is lost, it shows a disconnect toast once, until a connection returns. When connected on mobile
 * data while a media download is running, it pauses the download and shows a continue/cancel
 * dialog. Otherwise, on mobile data in the channel whose category id is "5", it shows a non-wifi
 * toast once, until wifi is seen. The suppression flags are instance fields, so they only hold
 * across broadcasts while the same receiver instance stays registered.
 */
package com.solrenia.views.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.entry.TopChannel;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.channel.ChannelDataUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.LocalDialog;

public class NetStateReceiver extends BroadcastReceiver {
	/**
	 * Constructor-supplied context, used for inflating views and building the dialog; onReceive's
	 * own context parameter is not used.
	 */
	private Context context;

	public NetStateReceiver(Context c) {
		this.context = c;
	}

	/**
	 * Set when the download prompt is shown and cleared by the dialog's dismiss listener.
	 */
	private boolean notShowDialog;
	/**
	 * Cleared only when wifi is connected, so switching from mobile data to no network and back to
	 * mobile data does not repeat the non-wifi toast.
	 */
	private boolean notShowMobileConnect;
	/**
	 * Cleared by any connection, so a later disconnect toasts again.
	 */
	private boolean notShowDisconnectNet;
	private boolean isTingSubject;

	@Override
	public void onReceive(Context context, Intent intent) {
		isTingSubject = isTingChannel();

		if (CommonUtils.isNetworkConnected()) {
			notShowDisconnectNet = false;
			if (CommonUtils.isWifiConnected()) {
				notShowMobileConnect = false;
			}

			if (MediaDownLoadManager.getInStance(10)
					.isTaskDownloading()) {
				if (CommonUtils.isMobileNetworkConnected()) {
					// A download running over wifi triggers nothing; only mobile data leads to the
					// prompt.
					initDialog();
				}
			} else {
				if (CommonUtils.isMobileNetworkConnected() && isTingSubject
						&& !notShowMobileConnect) {
					ToastUtils.show("当前非wifi网络");
					notShowMobileConnect = true;
				}
			}
		} else {
			if (!notShowDisconnectNet) {
				ToastUtils.show("网络连接已断开");
				notShowDisconnectNet = true;
			}
		}
	}

	/**
	 * Shows a short, centred toast whose custom view uses the night or day tip layout, depending
	 * on StyleManager.
	 */
	public void showMyToast(String message) {
		View view;
		if (StyleManager.getInstance().isNightMode()) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.only_one_tip_dialog_night, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.only_one_tip_dialog, null);
		}
		TextView tv = (TextView) view
				.findViewById(R.id.tip_one_btn_dialog_msg);
		tv.setText(message);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public boolean isTingChannel() {
		// 判断当前栏目是否是亭子栏目
		TopChannel topChannel = ChannelDataUtils.getInstance()
				.getCurrentTopChannel();
		// Returns false when there is no current top channel.
		if (topChannel != null && "5".equals(topChannel.getCategory_id())) {
			return true;
		}
		return false;
	}

	private void initDialog() {
		final LocalDialog dialog = new LocalDialog(context,
				R.style.dm_alert_dialog);
		final Button left_btn = dialog.getLeft_btn();
		final Button right_btn = dialog.getRight_btn();
		dialog.getTitle().setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
		left_btn.setText("继续");
		right_btn.setText("取消");
		// The prompt is shown, and the download paused, only when no earlier prompt is still
		// undismissed; the button listeners are attached in every case.
		if (!dialog.isShowing() && !notShowDialog) {
			dialog.show();
			notShowDialog = true;
			MediaDownLoadManager.getInStance(10)
					.pauseDownload();
		}

		// Continue resumes the download and cancel stops it; each one dismisses the dialog, which
		// clears notShowDialog through the listener below.
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				MediaDownLoadManager.getInStance(10)
						.continueDownload();
			}
		});
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				MediaDownLoadManager.getInStance(10)
						.stopDownload();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				notShowDialog = false;
			}
		});
	}
}
