/*
 * Loads a listen-subject result from the web for a ListenSubjectListActivity, rebuilds the
 * player's playlist and starts playback, fills the header, share and collect controls and the
 * list, then caches the result to file. getData reads the adapter, key and directory from the
 * activity at call time and posts the activity's URL. The listener then runs setAudioView,
 * downloadPic and showView in that order; downloadPic needs the picUrl that setAudioView sets. On
 * failure it hands off to ListenSubjectFileController's handler, which replays from the player's
 * current list.
 */
package com.solrenia.views.controller;

import android.os.Message;
import android.view.View;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.action.file.SaveListenSubjectResultByFile;
import com.solrenia.action.web.GetListenSubjectByWeb;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.SystemManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.ListenAudioListAdapter;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.ui.ListenSubjectListActivity;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.ShareButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListenSubjectWebController {

	private PullToRefreshListView pullToRefreshListView;

	private ListenAudioListAdapter adapter;

	private ListenSubjectListActivity context;

	private ArrayList<NewsGroup> data;

	private GroupData shareAndCollectData;

	private ShareButton btnShare;

	private String picUrl;

	private MyImageView myImageView;

	private CollectView btnCollect;

	private String pDir;
	private String key;

	public ListenSubjectWebController(ListenSubjectListActivity context) {
		super();
		this.context = context;
	}

	public void getData() {
		pullToRefreshListView = context.getListView();
		adapter = context.getAdapter();
		pDir = context.getpDir();
		key = context.getKey();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", context.getUrl());
		ShowListenSubjectResultListener resultListener = new ShowListenSubjectResultListener();
		ActionController.postWeb(context, GetListenSubjectByWeb.class, params, resultListener);
	}

	class ShowListenSubjectResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			data = (ArrayList<NewsGroup>) result.get("data");
			setAudioView();
			downloadPic();
			showView();
			// The key and directory are added after display so the save action can find them. With
			// an empty directory nothing is cached and no fetch time is recorded.
			result.put("path_dir", pDir);
			result.put("key", key);
			if (CheckUtils.isNoEmptyStr(pDir)) {				
				saveData(result);
			}
		}

		@Override
		public void onFail(int statusCode) {
			// An empty Message is enough, since the handler ignores the message and only calls
			// playFileMusic.
			ListenSubjectFileController.mHandler.sendMessage(new Message());
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	private void showView() {
		adapter.setNewsGroups(data);
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
			adapter.setSelectedPosition(DDAudioManager.getInstance(App.getInstance())
					.getCurrentMusicPosition());
		}
		
		// The activity is told the list is complete only when the adapter reports everything
		// downloaded; otherwise its cancel path runs.
		if (adapter.isAllDownLoad()) {
			context.UIComplete();
		}else{
			context.UICancel();
		}
	}

	/**
	 * Records the current time for the key in SystemManager, then posts the file save with no
	 * listener, so the save's outcome is not observed here.
	 */
	private void saveData(Map<String, Object> result) {
		String mKey = (String) result.get("key");
		SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
		ActionController.postFile(context, SaveListenSubjectResultByFile.class, result, null);
	}

	/**
	 * Style "1" groups supply the playlist; the last one wins because the list is reassigned.
	 * Style "2" groups with data supply their first entry for share, collect, the header and the
	 * picture. After the player gets the new list, the current track plays at its new index if the
	 * list still holds it; otherwise playback restarts at position 0.
	 */
	public void setAudioView() {
		ArrayList<Music> musicList = new ArrayList<Music>();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if ("1".equals(data.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(data.get(i).getGroup_data(),
							context.getNewsLink());
				} else if ("2".equals(data.get(i).getGroup_style())
						&& CheckUtils.isNoEmptyList(data.get(i).getGroup_data())) {
					shareAndCollectData = data.get(i).getGroup_data().get(0);
					if (CheckUtils.isNoEmptyList(shareAndCollectData.getImage())) {
						picUrl = shareAndCollectData.getImage().get(0);
					}
					setShareData(i);
					setCollectData(i);
					context.setHeadGroudData(shareAndCollectData);
				}
			}
		}
		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
		
		Music music = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();
		// 判断当前曲目是否在新列表中
		if (!AudioUtils.isContainMusic(music)) {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
		} else {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(
					AudioUtils.getCurrentMusicPositionFromNewList(context, music));
		}
	}

	private void setShareData(int i) {
		btnShare = context.getShareButton();
		if (btnShare != null && shareAndCollectData != null) {

			// Share and collect both use the same first entry of the style "2" group.
			btnShare.setData(shareAndCollectData);
			btnShare.setOnPreClickListener(new OnPreClickListener() {

				@Override
				public void onPreClick(View v) {
					StatisticUtils.setClickDb("AUDIO_SUBJECT_SHARE_BTN");

				}
			});
		}

	}

	private void setCollectData(int i) {
		btnCollect = context.getCollectView();
		if (btnCollect != null && shareAndCollectData != null) {

			btnCollect.setData(shareAndCollectData);
			btnCollect.setOnPreClickListener(new OnPreClickListener() {

				@Override
				public void onPreClick(View v) {
					StatisticUtils.setClickDb("AUDIO_SUBJECT_FAVORITE_BTN");

				}
			});
		}

	}

	private void downloadPic() {
		myImageView = context.getImageView();
		ImageUtils.loadBitmapOnlyWifi(picUrl, myImageView, false,
				R.drawable.pic_default_new);

	}

}
