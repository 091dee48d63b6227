/*
 * Binds a video/audio list row: a fixed-size cover area with a play or audio badge, an optional
 * tag icon, a title, a comment count, and favorite and share buttons. getView reuses or inflates
 * the row, sizes the cover area from ImageUtils, and fills everything from the first GroupData. It
 * also attaches listeners that log statistics keys chosen by isShowDwon and opens the item through
 * NewsListItemClickListener. setStatus and DownloadClickListener drive the down and downloading
 * icons through AnimUtils with a shared code: -1 for idle or failed, 0 for in progress, 1 for
 * done. DownloadClickListener checks the network and the video link, and on a mobile network it
 * asks for confirmation before calling MediaDownLoadManager.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.DownloadManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.AdapterUtils.BaseTypeVideo4ViewHolder;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.LocalDialog;
import com.solrenia.views.widget.ShareButton;

/**
 * 
 *         视频样式为：头图，标题，其他标签
 * 
 */
public class BaseTypeVideo4Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi,
			Context context, final boolean isShowDwon) {
		BaseTypeVideo4ViewHolder holder;
		if (convertView == null) {
			holder = new BaseTypeVideo4ViewHolder();
			convertView = inflater.inflate(R.layout.base_type_video_4_template, null);
			initView(holder, convertView);
		} else {
			Object object = convertView.getTag();
			// Only a holder of this exact type is reused, because a recycled row from another
			// template carries a different tag.
			if (object instanceof BaseTypeVideo4ViewHolder
					) {
				holder = (BaseTypeVideo4ViewHolder) object;
			} else {
				holder = new BaseTypeVideo4ViewHolder();
				convertView = inflater.inflate(R.layout.base_type_video_4_template, null);
				initView(holder, convertView);
			}
		}

		initStyle(holder, convertView);

		int imgHeight = ImageUtils.getVideoImageHeight(context);
		int imgWidth = ImageUtils.getVideoImageWidth(context);

		// The cast requires the parent of the top RelativeLayout to be a LinearLayout, and the
		// width and height are reapplied on every bind.
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.rLayout.getLayoutParams();
		lParams.width = imgWidth;
		lParams.height = imgHeight;
		holder.rLayout.setLayoutParams(lParams);

		// newsGroup itself is dereferenced here, so callers must pass a non-null group. Only the
		// first GroupData is bound.
		if (CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			final GroupData groupData = newsGroup.getGroup_data().get(0);
			if (groupData != null) {
				MLog.s("BaseTypeVideo4Template===id:" + groupData.getId() + "===" + System.currentTimeMillis());
				// 链接以"|"结尾时补上id
				final String origin = groupData.getNews_link();
				// This changes the shared GroupData, so the id is appended once and later binds
				// see a link that no longer ends with "|". For example, a link of "a|" with id 42
				// becomes "a|42". getNews_link must be non-null here.
				if (origin.endsWith("|")) {
					String newOrigin = origin + groupData.getId();
					groupData.setNews_link(newOrigin);
				}

				holder.collect.setData(groupData);
				holder.share.setData(groupData);
				holder.tvTitle.setText(groupData.getShort_title() + "\n");
				AdapterUtils.showCommentCountView(groupData.getComment_count(), holder.mComment_count);

				// 根据类型设置图片
				setImgByType(groupData, holder.videoPlay);

				// When there are no images the loader is still called, with an empty URL and the
				// same default drawable, so every bind goes through ImageUtils.
				if (CheckUtils.isNoEmptyList(groupData.getImage())) {					
						ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), holder.videoPic, isOnlyWifi,
								R.drawable.pic_default_new);							
				} else {					
					ImageUtils.loadBitmapOnlyWifi("", holder.videoPic, isOnlyWifi,
							R.drawable.pic_default_new);
				}
				
				// The tag image is shown only for a non-empty icon string. Otherwise it is hidden
				// and the loader is called with an empty URL.
				if (CheckUtils.isNoEmptyStr(groupData.getIcon())) {
					holder.tag_img.setVisibility(View.VISIBLE);
						ImageUtils.loadBitmapOnlyWifi(groupData.getIcon(), holder.tag_img, isOnlyWifi, 0);
				} else {
					holder.tag_img.setVisibility(View.GONE);
					ImageUtils.loadBitmapOnlyWifi("", holder.tag_img, isOnlyWifi, 0);
				}

				// New listeners are set on each bind and replace the previous ones. isShowDwon
				// must be final to be captured: true records the VIDEO_* key and false records the
				// HOME_* key.
				holder.collect.setOnPreClickListener(new OnPreClickListener() {
					@Override
					public void onPreClick(View v) {
						if(isShowDwon) {
							StatisticUtils.setClickDb("VIDEO_FAVORITE_BTN");
						} else {
							StatisticUtils.setClickDb("HOME_FAVORITE_VIDEO_BTN");
						}
					}
				});

				holder.share.setOnPreClickListener(new OnPreClickListener() {
					@Override
					public void onPreClick(View v) {
						if(isShowDwon) {
							StatisticUtils.setClickDb("VIDEO_SHARE_BTN");
						} else {
							StatisticUtils.setClickDb("HOME_SHARE_VIDEO_BTN");
						}
					}
				});

				// A new click listener bound to this GroupData replaces the one from the row's
				// previous item.
				convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
			}
		}

		return convertView;
	}

	/**
	 * The body is empty, so getView applies no per-bind styling for this template.
	 */
	private static void initStyle(BaseTypeVideo4ViewHolder holder, View convertView) {
	}

	private static void initView(BaseTypeVideo4ViewHolder holder, View view) {
		holder.bgView = (View) view
				.findViewById(R.id.video_4_view_bg);
		holder.layout = (LinearLayout) view
				.findViewById(R.id.video_4_container);
		holder.videoPic = (ImageView) view
				.findViewById(R.id.video_4_video_pic);
		holder.videoPlay = (ImageView) view
				.findViewById(R.id.video_4_play);
		holder.tvTitle = (TextView) view
				.findViewById(R.id.video_4_tv_title);
		holder.tvTime = (TextView) view.findViewById(R.id.video_4_tv_time);
		holder.down = (ImageView) view
				.findViewById(R.id.video_4_img_down);
		holder.share = (ShareButton) view
				.findViewById(R.id.video_4_img_share);
		holder.collect = (CollectView) view
				.findViewById(R.id.video_4_img_collect);
		holder.downloading = (ImageView) view
				.findViewById(R.id.video_4_img_downloading);

		holder.rLayout = (RelativeLayout) view
				.findViewById(R.id.video_4_top);
		holder.downloading = (ImageView) view
				.findViewById(R.id.video_4_img_downloading);
		holder.down_lay = (RelativeLayout) view.findViewById(R.id.down_lay);
        holder.mLine = view.findViewById(R.id.video_4_line);
		holder.tag = (TextView) view.findViewById(R.id.tag);
		holder.tag_img = (ImageView) view.findViewById(R.id.tag_img);
		holder.mComment_count = (TextView)view.findViewById(R.id.comment_count);
		view.setTag(holder);
	}

	
	/**
	 * 根据类型设置图片
	 */
	private static void setImgByType(GroupData info,ImageView iv){
		// The badge is hidden explicitly for any other type, null included, so a recycled row
		// never keeps a play icon from an earlier item.
		String type = info.getType();
		if("video".equals(type)){
			//视频
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.play);
		}else if("audio".equals(type)){
			//音频
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.play_auido_flag);
		}else{
			iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps the download status of a URL to the icon state: 0 gives -1, 1 gives 0, and 2 gives 1.
	 * Any other status leaves both icons unchanged.
	 */
	public static void setStatus(String url, ImageView down, ImageView downloading) {
		switch (MediaDownLoadManager.getInStance(20).getStatus(url, "video")) {
		case 0:
			AnimUtils.downLoadAnim(down, downloading, -1);
			break;

		case 1:
			AnimUtils.downLoadAnim(down, downloading, 0);
			break;

		case 2:
			AnimUtils.downLoadAnim(down, downloading, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the group and the two icons whose state the download callbacks update. Each click
	 * reads the first GroupData of newsGroup, so the group list must not be empty.
	 */
	static class DownloadClickListener implements View.OnClickListener {
		private NewsGroup newsGroup;
		private ImageView down;
		private ImageView downloading;
		private Context context;

		public DownloadClickListener(NewsGroup newsGroup, ImageView down, ImageView downloading, Context context) {
			this.newsGroup = newsGroup;
			this.down = down;
			this.downloading = downloading;
			this.context = context;
		}

		@Override
		public void onClick(View arg0) {
			// The click is counted before any check, so it is recorded even when the download does
			// not start.
			StatisticUtils.setClickDb("VIDEO_DOWNLOAD_BTN");
			if (!CommonUtils.isNetworkConnected()) {
				ToastUtils.showNoWeb();
			} else {
				// An empty first video link stops the download with a toast before any dialog is
				// built.
				if (CheckUtils.isEmptyStr(newsGroup.getGroup_data().get(0).getVideo_link_1())) {
					ToastUtils.show("视频地址无效");
				} else {
					// The confirmation dialog is built on every valid click but shown only on a
					// mobile connection.
					final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog);
					Button left = dialog.getLeft_btn();
					Button right = dialog.getRight_btn();
					TextView title = dialog.getTitle();
					title.setText("当前非WIFI网络,是否继续下载");
					left.setText("继续");
					right.setText("取消");

					// "Continue" starts the download and then dismisses the dialog. Its callbacks
					// use the same -1/0/1 icon codes as setStatus.
					left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaDownLoadManager.getInStance(20).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {
								@Override
								public void onSuccess(String url, String path) {
									AnimUtils.downLoadAnim(down, downloading, 1);
								}

								@Override
								public void onStart() {
									AnimUtils.downLoadAnim(down, downloading, 0);
								}

								@Override
								public void onFail() {
									AnimUtils.downLoadAnim(down, downloading, -1);
								}
							});
							dialog.dismiss();
						}
					});

					right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// On a mobile connection the download waits for confirmation, and isShowing
					// guards against showing the dialog twice. On any other connection the
					// download starts at once.
					if (CommonUtils.isMobileNetworkConnected()) {
						if (!dialog.isShowing()) {
							dialog.show();
						}
					} else {
						MediaDownLoadManager.getInStance(20).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {
							@Override
							public void onSuccess(String url, String path) {
								AnimUtils.downLoadAnim(down, downloading, 1);
							}

							@Override
							public void onStart() {
								AnimUtils.downLoadAnim(down, downloading, 0);
							}

							@Override
							public void onFail() {
								ToastUtils.showNoWeb();
								AnimUtils.downLoadAnim(down, downloading, -1);
							}
						});
					}
				}
			}
		}
	}
}
