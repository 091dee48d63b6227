/*
 * Lists the audio items of the one news group whose group style is "1", showing title, duration,
 * update time and a round download button per row, and highlights the row at selectedPosition.
 * setNewsGroups picks that group and fills listData, which every other method reads. getView
 * inflates a day or night layout and calls initView, which reads each item's download status from
 * MediaDownLoadManager and wires the download button. A tap downloads a one-item NewsGroup, first
 * asking for confirmation on a mobile network, and a DownloadFinish listener resets the button if
 * the download fails.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.DownloadManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.LocalDialog;
import com.solrenia.views.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ListenAudioListAdapter extends BaseAdapter {
	/**
	 * Items of the chosen style-"1" group; null until setNewsGroups finds such a group, in which
	 * case getCount returns 0 and no rows are drawn.
	 */
	private List<GroupData> listData;
	private Context context;
	/**
	 * -1 highlights no row, because row positions start at 0.
	 */
	private int selectedPosition = -1;
	private List<NewsGroup> newsGroups;
	private NewsGroup dataGroup;

	public ListenAudioListAdapter(Context mContext) {
		this.context = mContext;
	}

	@Override
	public int getCount() {
		return (listData == null) ? 0 : listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View mView = null;
		final ViewHolder holder;
		// A new row gets a fresh holder; a recycled row gets back the holder initView stored as
		// its tag. The day or night layout is fixed when the row is inflated, so a recycled row
		// keeps the layout it was first inflated with.
		if (paramView == null) {
			holder = new ViewHolder();
			if (StyleManager.getInstance().isNightMode()) {
				mView = LayoutInflater.from(context)
						.inflate(R.layout.listen_audio_list_item_night, null);
			} else {
				mView = LayoutInflater.from(context).inflate(
						R.layout.listen_audio_list_item, null);
			}
		} else {
			mView = paramView;
			holder = (ViewHolder) mView.getTag();
		}
		// Runs for recycled rows too, so the child views, download state and click listener are
		// re-bound to this row's position every time.
		initView(holder, mView, paramInt);
		if (newsGroups != null && newsGroups.size() > 0) {
			holder.mTitle.setText(listData.get(paramInt).getShort_title());
			holder.mLength.setText(TimeUtils.getUITime2(listData
					.get(paramInt).getMedias_times()));
			holder.mTime.setText(TimeUtils.getFormatTime(listData.get(paramInt)
					.getNews_datetime()) + "更新");
		}

		// 当前播放音频列表中该item高亮显示
		if (paramInt == selectedPosition) {
			if (StyleManager.getInstance().isNightMode()) {
				holder.mTitle.setTextColor(context.getResources().getColor(
						R.color.night_red));
				mView.setBackgroundColor(context.getResources().getColor(
						R.color.my_act_bg_night));
			} else {
				holder.mTitle.setTextColor(context.getResources().getColor(
						R.color.tag_red));
				mView.setBackgroundColor(context.getResources().getColor(
						R.color.day_item_date_text_color_eeee));
			}
		} else {
			if (StyleManager.getInstance().isNightMode()) {
				holder.mTitle.setTextColor(context.getResources().getColor(
						R.color.night_setting_text_color));
				mView.setBackgroundColor(context.getResources().getColor(
						R.color.night_alpha_bg_color));
			} else {
				holder.mTitle.setTextColor(context.getResources().getColor(
						R.color.my_item_text_color));
				mView.setBackgroundColor(context.getResources().getColor(
						R.color.white));
			}
		}

		return mView;
	}

	private void initView(final ViewHolder holder, View mView,
			final int position) {
		String url = listData.get(position).getAudio_link();
		// Stays 0 (not downloaded) when the item has no audio link, so the manager lookup is
		// skipped.
		int status = 0;
		if (!CheckUtils.isEmptyStr(url)) {
			status = MediaDownLoadManager.getInStance(10)
					.getStatus(url, "audio");
		}
		holder.mTitle = (TextView) mView
				.findViewById(R.id.tv_listen_item_title);
		holder.mTime = (TextView) mView.findViewById(R.id.tv_listen_item_time);
		holder.mLength = (TextView) mView
				.findViewById(R.id.tv_listen_item_length);
		holder.mDownload = (RoundProgressBar) mView
				.findViewById(R.id.iv_listen_item_download);
		// DownloadFinish.onStart sets this same tag again once a download begins.
		holder.mDownload.setTag(url);
		// 2: downloaded, 1: downloading, 0: not downloaded
		if (status == 2) {
			holder.mDownload
					.changeBackground(RoundProgressBar.State.STATE_DOWNLOADED);
		} else if (status == 1) {
			holder.mDownload
					.changeBackground(RoundProgressBar.State.STATE_DOWNLOADING);
		} else if (status == 0) {
			holder.mDownload.changeBackground(
					RoundProgressBar.State.STATE_UNDOWNLOAD);
		}
		
		holder.mDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticUtils.setClickDb("AUDIO_SUBJECT_DOWNLOAD_BTN");
				// downLoad takes a whole NewsGroup, so the tapped item is wrapped in a new group
				// that holds only it.
				List<GroupData> tempListData = new ArrayList<GroupData>();
				tempListData.add(listData.get(position));
				final NewsGroup groupData = new NewsGroup();
				groupData.setGroup_data(tempListData);
				// With no connection the tap only shows a toast; no dialog and no download.
				if (!CommonUtils.isNetworkConnected()) {
					ToastUtils.show("无网络连接");
				} else {
					final DownloadFinish downloadFinish = new DownloadFinish(
							groupData.getGroup_data().get(0).getAudio_link(),
							holder, position);
					final LocalDialog dialog = new LocalDialog(context,
							R.style.dm_alert_dialog);
					final Button left = dialog.getLeft_btn();
					final Button right = dialog.getRight_btn();
					dialog.getTitle().setText(
							"当前非WIFI网络,下载可能消耗较多流量，是否继续");

					left.setText("继续");
					right.setText("取消");

					left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaDownLoadManager.getInStance(
									10).downLoad(groupData,
									downloadFinish);
							dialog.dismiss();
						}
					});

					right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// On a mobile network the download starts only from the dialog's left button;
					// on any other connection it starts at once.
					if (CommonUtils.isMobileNetworkConnected()) {
						if (!dialog.isShowing()) {
							dialog.show();
						}
					} else {
						MediaDownLoadManager.getInStance(10)
								.downLoad(groupData, downloadFinish);
					}
				}
			}
		});
		
		// Stored last so getView can recover the holder when this row view is recycled.
		mView.setTag(holder);
	}

	class ViewHolder {
		TextView mTitle, mTime, mLength;
		RoundProgressBar mDownload;
	}

	/**
	 * The loop does not stop at the first match, so with styles "0","1","1" the group at index 2
	 * is used. newsGroups must not be null, since size() is called on it.
	 */
	public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
		this.newsGroups = newsGroups;
		dataGroup = null;
		for (int i = 0; i < newsGroups.size(); i++) {
			if ("1".equals(newsGroups.get(i).getGroup_style())) {
				dataGroup = newsGroups.get(i);
			}
		}
		this.listData = (dataGroup == null) ? null : dataGroup.getGroup_data();
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	/**
	 * Returns false for a null or empty list. Otherwise only the first ten rows are checked (25
	 * items → rows 0..9), and rows with an empty link are skipped, so a list whose checked links
	 * are all empty returns true.
	 */
	public boolean isAllDownLoad() {
		boolean result = true;
		if (CheckUtils.isNoEmptyList(listData)) {
			int count = this.getCount();
			if (count > 10) {
				count = 10;
			}
			for (int i = 0; i < count; i++) {
				String url = listData.get(i).getAudio_link();
				if (CheckUtils.isNoEmptyStr(url)) {
					if (MediaDownLoadManager.getInStance(10)
							.getStatus(url, "audio") != 2) {
						result = false;
						break;
					}
				}
			}
		} else {
			return false;
		}
		return result;
	}

	public List<GroupData> getListData() {
		return listData;
	}

	/**
	 * Listener handed to downLoad for one tapped row; it holds that row's holder and the item's
	 * audio link, and onFail puts the button back into its not-downloaded look.
	 */
	class DownloadFinish implements DownloadManager.IDownloadFinishListener {
		ViewHolder holder;
		int position;
		String url;

		public DownloadFinish(String url, ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
			this.url = url;
		}

		@Override
		public void onStart() {
			holder.mDownload.setTag(url);
		}

		@Override
		public void onSuccess(String url, String path) {

		}

		@Override
		public void onFail() {
			holder.mDownload
					.changeBackground(RoundProgressBar.State.STATE_UNDOWNLOAD);
		}
	}

}
