/*
 * Runs the settings screen: font size, cache clearing, Wi-Fi-only image download, feedback, update
 * check and about. onCreate takes the views from SettingAct, starts a background cache-size count,
 * attaches one click listener for every row and fills the font-size, image-download and version
 * labels. onClick dispatches on the view id, and the selected action opens a dialog, flips a
 * stored setting or starts another activity. Clearing the cache runs on an AsyncTask that wipes
 * files and preferences and then restores the media data, settings and, when logged in, user info.
 * back() drops the SettingAct reference, which the Wi-Fi toggle checks before changing anything.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.MThread;
import com.solrenia.entry.HotApp;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.SettingAct;
import com.solrenia.views.adapter.HotAppAdapter;
import com.solrenia.views.controller.CheckUpdateController;
import com.solrenia.views.controller.SettingController;
import com.solrenia.views.widget.ActionSheetDialog;
import com.solrenia.views.widget.ClearDialog;
import com.solrenia.views.widget.DetailMoreDialog;
import com.solrenia.views.widget.DisableScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends MActivity implements View.OnClickListener {
	ActionSheetDialog textSizeDialog;
	private SettingAct act;

	private RelativeLayout mClearCache;
	private RelativeLayout mContentSize;
	private RelativeLayout mFeedback;
	private RelativeLayout mUpdate;
	private RelativeLayout mAbout;
	private ImageView mPushImg;
	private ImageView mSwitchWifiImg;
	private RelativeLayout mRecommend;
	private boolean isOpenPush;
	private boolean wifiImg;

	private TextView mCache_size;
	private TextView mFontSizeTv;
	/**
	 * Written by the worker thread in getFileSize and read by mHandler on the main thread once the
	 * message arrives.
	 */
	private String cacheSize = "";
	private TextView version_code;
	public static final int GET_FILE_SIZE_SUCCEED = 1;
	private LinearLayout ll_tuijian;
	private DisableScrollGridView mRecommend_gdv;
	private HotAppAdapter adapter;
	private SettingController controller;
	private CheckUpdateController updateController;
	private DetailMoreDialog detailMoreDialog;
	private ClearDialog clearDialog;

	/**
	 * Created without a Looper while the activity is being built, so it runs on the main thread
	 * and may touch views there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_FILE_SIZE_SUCCEED) {
				// An empty size string shows as "0B" rather than a blank label.
				if (TextUtils.isEmpty(cacheSize)) {
					mCache_size.setText("0B");
				} else {
					mCache_size.setText(cacheSize);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = new SettingAct(this);
		initViews();
		// Starts counting the cache size before the listeners are attached; the label fills in
		// later through mHandler.
		getFileSize();
		setListener();
		resetFontSize();

		act.setWifiDownloadImgState();
		setVersion();
	}

	private void initRecommendData() {
		controller = new SettingController(this);
		controller.getHotDataByFile();
		controller.getHotDataByWeb();
	}

	private void initViews() {
		hideNextBtn();
		setTitle(R.string.text_setting_title);
		mContentSize = act.getmContentSize();
		mClearCache = act.getmClearCache();
		mFeedback = act.getmFeedback();
		mUpdate = act.getmUpdate();
		mSwitchWifiImg = act.getmSwitchWifiImg();
		mAbout = act.getmAbout();
		mFontSizeTv = act.getmFontSizeTv();
		mCache_size = act.getmCache_size();
		version_code = act.getVersion_code();
	}

	private void setListener() {
		mContentSize.setOnClickListener(this);
		mClearCache.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mSwitchWifiImg.setOnClickListener(this);
	}

	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.my_setting_layout, null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void back() {
		// Clearing act makes switchWifiImg a no-op for any click that still arrives while the
		// screen is closing.
		act = null;
		super.back();
	}

	@Override
	protected void next() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contentSize:
			fontSize();
			break;
		case R.id.clearCache:
			clearCache();
			break;
		case R.id.feedback:
			feedback();
			break;
		case R.id.update:
			appUpdate();
			break;
		case R.id.about:
			about();
			break;
		case R.id.switchWifiImg:
			switchWifiImg();
			break;
		default:
			break;
		}
	}

	private void jumpToRecommendActivity() {
		Intent intent = new Intent(this, RecommendActivity.class);
		startActivity(intent);
	}

	private void switchWifiImg() {
		// Reads the current flag and stores its opposite, then asks SettingAct to redraw the
		// switch from the stored value.
		wifiImg = SettingManager.getWifiDownloadImage(this);
		if (act != null) {
			SettingManager.setWifiDownloadImage(!wifiImg, this);
			act.setWifiDownloadImgState();
		}
	}

	private void fontSize() {
		// The font dialog is built once and reused; its listener refreshes the font label whenever
		// a new size is chosen there.
		if (detailMoreDialog == null) {
			detailMoreDialog = new DetailMoreDialog(this, R.style.share_dialog, new DetailMoreDialog.SettingFontListener() {
				@Override
				public void onFontChange() {
					resetFontSize();
				}
			});
		}
		detailMoreDialog.show();
	}

	private void clearCache() {
		try {
			// Does nothing while the screen is being slid, so a swipe cannot start a wipe.
			if (!isSliding) {
				clearDialog = new ClearDialog(mContext,R.style.dm_alert_dialog);
				clearDialog.show();
				// The in-memory history is dropped on the main thread right away, before the file
				// work begins.
				SystemManager.getInstance().setHistoryList(null);
				new AsyncTask<Boolean, Boolean, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Boolean... params) {
						try {
							// keep the saved media data across the cache wipe
							String media_dir = FileUtils.getDownloadFileUrl("mediadata");
							// The media data must be read before deleteAllCacheFile runs and
							// written back after it, or it would be lost with the rest of the
							// cache.
							ArrayList<NewsGroup> temp = (ArrayList<NewsGroup>) FileUtils.unserializeObject(media_dir);
							FileUtils.deleteAllCacheFile();
							FileUtils.serializeObject(media_dir,temp);
							// User info is gathered only when logged in, and only then written
							// back, so a logged-out user stays logged out.
							List<String> user = null;
							boolean login = UserCenterManager.isLogined(SettingActivity.this);
							if(login){
								user = UserCenterManager.getUserInfoList(SettingActivity.this);
							}
							List<String> setting = SettingManager.getSettingInfoList(SettingActivity.this);
							// Every preference is removed, then the first-install mark, the saved
							// settings and the user info are written back in that order, so only
							// those values survive.
							PreferenceUtils.removeAllPreference();
							SystemManager.setFirstInstall(SettingActivity.this);
							SettingManager.saveUserInfo(setting,SettingActivity.this);
							if(login){
								UserCenterManager.saveUserInfo(user,SettingActivity.this);
							}
							ImageUtils.clearFrescoCache();
							return true;
						} catch (Exception e) {
							// Both paths return true, so the dialog always reports success even
							// when a step throws part way through.
							return true;
						}
                    }

                    @Override
                    protected void onPostExecute(
                            Boolean result) {
						clearDialog.setClean_text("清理成功");
						clearDialog.setClean_img(R.drawable.icon_cleaned);
						// Keeps the success text and icon on screen for 500 ms before dismissing
						// the dialog.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								clearDialog.dismiss();
							}
						}, 500);
						// Sets the label to "0M" directly instead of counting the cache again.
						mCache_size.setText("0M");
					}
                }.execute();
			}
		} catch (Exception e) {
		}
	}
	
	private void setVersion() {
		version_code.setText(CommonUtils.getCurrentVersionName());
	}

	private void feedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	private void appUpdate() {
		if (updateController == null) {
			// Created once on first use with the shared progress layout and reused on later taps.
			updateController = new CheckUpdateController(this,progress_layout);
		}
		updateController.getData("unauto");
	}

	private void about() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.common_in_from_right,
				R.anim.common_out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return refreshes the font label; other results leave it unchanged.
		if (resultCode == RESULT_OK) {
			resetFontSize();
		}
	}

	public void resetFontSize() {
		if (mFontSizeTv != null) {
			int size = SettingManager.getFontSize(this);
			// Stored sizes 1, 3 and 5 map to the three abbreviations; any other value, including 2
			// and 4, leaves the current text as it is.
			switch (size) {
			case 1:
				mFontSizeTv.setText(getString(R.string.font_text_abbr_1));
				break;
			case 3:
				mFontSizeTv.setText(getString(R.string.font_text_abbr_2));
				break;
			case 5:
				mFontSizeTv.setText(getString(R.string.font_text_abbr_3));
				break;
			default:
				break;
			}
		}
	}

	private void getFileSize() {
		new MThread() {
			@Override
			public void doTask() {
				cacheSize = FileUtils.getAutoCacheSize();
				mHandler.sendEmptyMessage(GET_FILE_SIZE_SUCCEED);
			}
		}.start();
	}

	private void initDialog() {
		String text_0 = getResources().getString(R.string.font_text_0);
		String text_1 = getResources().getString(R.string.font_text_1);
		String text_2 = getResources().getString(R.string.font_text_2);
		String text_3 = getResources().getString(R.string.font_text_3);
		String text_4 = getResources().getString(R.string.font_text_4);
		int[] textSize = { 14, 16, 18, 20, 22 };
		ActionSheetDialog.SheetItemColor sheetItemColor;
		if ( StyleManager.getInstance().isNightMode() ){
			sheetItemColor = ActionSheetDialog.SheetItemColor.Night;
		}else {
			sheetItemColor = ActionSheetDialog.SheetItemColor.Blue;
		}
		textSizeDialog = new ActionSheetDialog(this)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(text_0, sheetItemColor,
						textSize[0],
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								SettingManager
										.setFontSize(1);
								resetFontSize();
							}
						}).addSheetItem(text_1, sheetItemColor,
						textSize[1],
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								SettingManager
										.setFontSize(2);
								resetFontSize();
							}
						}).addSheetItem(text_2, sheetItemColor,
						textSize[2],
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SettingManager
										.setFontSize(3);
								resetFontSize();
							}
						}).addSheetItem(text_3, sheetItemColor, textSize[3],
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SettingManager
										.setFontSize(4);
								resetFontSize();
							}
						}).addSheetItem(text_4, sheetItemColor, textSize[4],
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								SettingManager
										.setFontSize(5);
								resetFontSize();
							}
						});
	}

	public void setHotAppData(List<HotApp> hotApps) {
		adapter.setHotApps(hotApps);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the clear dialog if one was created, so it does not outlive the activity's
		// window.
		if(clearDialog!=null){
			clearDialog.dismiss();
		}
		super.onDestroy();
	}
}
