/*
 * Loads a cached listen-subject result from file for a ListenSubjectListActivity and turns it into
 * a playlist, a header image, share and collect buttons, and list rows. getData and
 * getDataWithNoPlay both refill the shared params map from the activity's key and directory and
 * post the same file action; they differ only in the listener. The first sets up the buttons,
 * image and selection. The second only refreshes the playlist and list, then reports completion to
 * the activity. The static mHandler lets another controller trigger playback of the refreshed
 * playlist.
 */
package com.solrenia.views.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.action.file.GetListenSubjectResultByFile;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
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

public class ListenSubjectFileController {
	private ListenAudioListAdapter adapter;

	private ListenSubjectListActivity context;

	private ArrayList<NewsGroup> newsList;

	private GroupData shareAndCollectData;

	private ShareButton btnShare;

	private String picUrl;

	private MyImageView myImageView;

	private CollectView btnCollect;

	private String pDir = "";
	private String key = "";
	/**
	 * Reused for every request; initData overwrites its two entries before each post.
	 */
	private Map<String, Object> params;

	public ListenSubjectFileController(ListenSubjectListActivity context) {
		super();
		this.context = context;
		params = new HashMap<String, Object>();
		this.adapter = context.getAdapter();

	}

	public void getData() {
		initData();

		ListenSubjectFileResultListener resultListener = new ListenSubjectFileResultListener();
		ActionController.postFile(context, GetListenSubjectResultByFile.class, params, resultListener);
	}

	private void initData() {
		pDir = context.getpDir();
		key = context.getKey();
		params.put("key", key);
		params.put("path_dir", pDir);
	}

	class ListenSubjectFileResultListener implements IResultListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<NewsGroup>) result.get("data");
			// An empty or missing list leaves the player, image and adapter untouched.
			if (!CheckUtils.isEmptyList(newsList)) {
				setAudioView();
				downloadPic();
				showView();

			}
		}

		@Override
		public void onFail(int statusCode) {
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	private void showView() {
		adapter.setNewsGroups(newsList);
		// The selected row follows the player's current position only while audio is playing.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
			adapter.setSelectedPosition(DDAudioManager.getInstance(App.getInstance())
					.getCurrentMusicPosition());
		}
	}

	/**
	 * Groups with style "1" build the playlist. Groups with style "2" that have data supply share
	 * and collect data from their first entry. The playlist is reassigned, not appended, so with
	 * several style "1" groups only the last one counts, and with none the player gets an empty
	 * list. picUrl and shareAndCollectData keep values from an earlier load when no style "2"
	 * group sets them.
	 */
	public void setAudioView() {
		ArrayList<Music> musicList = new ArrayList<Music>();
		if (newsList != null) {
			for (int i = 0; i < newsList.size(); i++) {
				if ("1".equals(newsList.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(newsList.get(i).getGroup_data(),
							context.getNewsLink());
				} else if ("2".equals(newsList.get(i).getGroup_style())
						&& CheckUtils.isNoEmptyList(newsList.get(i).getGroup_data())) {
					shareAndCollectData = newsList.get(i).getGroup_data().get(0);
					if (CheckUtils.isNoEmptyList(shareAndCollectData.getImage())) {
						picUrl = shareAndCollectData.getImage().get(0);
					}
					setShareData(i);
					setCollectData(i);
				}
			}
		}

		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
	}

	// Used by the web controller to fall back to the cached list when loading fails
	static Handler mHandler = new Handler() {
		// Every message triggers playFileMusic, whatever its content. The no-argument Handler
		// constructor binds to the looper of the thread that first initializes this class, so
		// playback runs there.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			playFileMusic();
		}
	};

	/**
	 * Keeps the current track playing at its index in the refreshed list if the list contains it;
	 * otherwise starts from position 0. If isContainMusic reports true for a null track, nothing
	 * is played.
	 */
	private static void playFileMusic() {
		Music music = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();
		if (!AudioUtils.isContainMusic(music)) {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
		} else {
			if (music != null) {
				DDAudioManager.getInstance(App.getInstance()).playByPosition(
						AudioUtils.getCurrentMusicPositionFromNewList(App.getInstance(), music));
			}
		}

	}

	private void setShareData(int i) {
		btnShare = context.getShareButton();
		if (btnShare != null && shareAndCollectData != null) {

			btnShare.setData(newsList.get(i).getGroup_data().get(0));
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

			btnCollect.setData(newsList.get(i).getGroup_data().get(0));
			btnCollect.setOnPreClickListener(new OnPreClickListener() {

				@Override
				public void onPreClick(View v) {
					StatisticUtils.setClickDb("AUDIO_SUBJECT_FAVORITE_BTN");

				}
			});
		}

	}

	/**
	 * picUrl comes from the latest setAudioView pass, so setAudioView has to run first.
	 */
	private void downloadPic() {
		myImageView = context.getImageView();
		ImageUtils.loadBitmapOnlyWifi(picUrl, myImageView, false,
				R.drawable.pic_default_new);

	}

	/**
	 * Same file load as getData, but without share, collect, image or selection setup.
	 */
	public void getDataWithNoPlay() {
		initData();
		ListenSubjectFileResultListener2 resultListener = new ListenSubjectFileResultListener2();
		ActionController.postFile(context, GetListenSubjectResultByFile.class, params, resultListener);
	}

	class ListenSubjectFileResultListener2 implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<NewsGroup>) result.get("data");
			if (!CheckUtils.isEmptyList(newsList)) {
				setAudioViewWithNoPlay();
			}
		}

		@Override
		public void onFail(int statusCode) {
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	public void setAudioViewWithNoPlay() {
		ArrayList<Music> musicList = new ArrayList<Music>();
		if (newsList != null) {
			for (int i = 0; i < newsList.size(); i++) {
				if ("1".equals(newsList.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(newsList.get(i).getGroup_data(),
							context.getNewsLink());
				}
			}
		}
		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
		adapter.setNewsGroups(newsList);
		// The activity is told the list is complete only when the adapter reports everything
		// downloaded; otherwise the activity's cancel path runs.
		if (adapter.isAllDownLoad()) {
			context.UIComplete();
		}else{
			context.UICancel();
		}
	}

}
