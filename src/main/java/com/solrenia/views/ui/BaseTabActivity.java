/*
 * Abstract base for screens with a four-tab bottom bar. onCreate sets the base_bottom layout,
 * binds its views, puts the subclass's `getCenterView()` into the center area and points all four
 * tabs at one click listener. That listener maps each tab id to an index from 0 to 3, and `setTab`
 * marks only that tab as selected. The order in onCreate matters: views must be bound before the
 * center view is added, and `inflater` is set before `getCenterView` runs so implementations can
 * use it. Two back presses within two seconds shut down the whole app and kill the process.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.manager.ADManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.service.StatisticsService;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PollingUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.sensor.NetStateReceiver;

/**
 * 底部带tab选项卡的基类Activity
 */
public abstract class BaseTabActivity extends BaseActivity {
	public static final int DELAY_LOAD_TIME = 100;
	private RelativeLayout mCenter_lay;
	private LinearLayout mBottom_lay;
	private RelativeLayout mTab0;
	private TextView mBtn0;
	private RelativeLayout mTab1;
	private TextView mBtn1;
	private RelativeLayout mTab2;
	private TextView mBtn2;
	private RelativeLayout mTab3;
	private TextView mBtn3;
	private View centerView;
	protected LayoutInflater inflater; // 布局装配器对象
	protected RelativeLayout.LayoutParams layoutParams;
	
	/**
	 * Time of the last back press that showed the exit toast; 0 at start, so the first press
	 * always counts as a first press.
	 */
	private long exitTime = 0;
	private final long APP_EXIT_TIMER = 2000;
	public NetStateReceiver netStateReceiver;
	/**
	 * Runs after setContentView(R.layout.base_bottom), because these ids exist only in that
	 * layout.
	 */
	private void bindBaseViews() {
		mCenter_lay = (RelativeLayout) findViewById(R.id.center_lay);
		mBottom_lay = (LinearLayout) findViewById(R.id.bottom_lay);
		mTab0 = (RelativeLayout) findViewById(R.id.tab0);
		mBtn0 = (TextView) findViewById(R.id.btn0);
		mTab1 = (RelativeLayout) findViewById(R.id.tab1);
		mBtn1 = (TextView) findViewById(R.id.btn1);
		mTab2 = (RelativeLayout) findViewById(R.id.tab2);
		mBtn2 = (TextView) findViewById(R.id.btn2);
		mTab3 = (RelativeLayout) findViewById(R.id.tab3);
		mBtn3 = (TextView) findViewById(R.id.btn3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_bottom);

		bindBaseViews();
		initBaseMainView();
		setBaseListener();

		MLog.s("BaseTab::onCreate=" + this.getClass().getName() + System.currentTimeMillis());
	}

	/**
	 * 初始化ContentView
	 */
	public void initBaseMainView() {
		// Created before getCenterView is called so implementations can inflate their content with
		// it.
		inflater = LayoutInflater.from(this);

		// 调用子类方法，设置Center
		centerView = getCenterView();
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// A null center view leaves the center area empty.
		if (centerView != null) {
			mCenter_lay.addView(centerView, layoutParams);
		}
	}

	/**
	 * 设置tab点击事件
	 */
	protected void setBaseListener() {
		mTab0.setOnClickListener(tabClick2);
		mTab1.setOnClickListener(tabClick2);
		mTab2.setOnClickListener(tabClick2);
		mTab3.setOnClickListener(tabClick2);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MLog.s("BaseTab::onNewIntent=" + this.getClass().getName());
	}

	protected abstract View getCenterView();

	/**
	 * 得到tab索引
	 */
	protected abstract int getTabIndex();

	/**
	 * 点击tab，设置选中状态
	 */
	public void onClickTab(int tabIndex2) {
		// 设置相关item选中效果
		setTab(tabIndex2);
	}

	View.OnClickListener tabClick2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids other than the four tabs are ignored.
			switch (v.getId()) {
			case R.id.tab0:
				onClickTab(0);
				break;
			case R.id.tab1:
				onClickTab(1);
				break;
			case R.id.tab2:
				onClickTab(2);
				break;
			case R.id.tab3:
				onClickTab(3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 根据按钮索引做相关的的ui更改
	 * 
	 * @param index
	 */
	private void setTab(int index) {
		// Exactly one tab ends up selected; an index outside 0..3 leaves all selection states
		// unchanged.
		if (index == 0) {
			mTab0.setSelected(true);
			mTab1.setSelected(false);
			mTab2.setSelected(false);
			mTab3.setSelected(false);
		} else if (index == 1) {
			mTab0.setSelected(false);
			mTab1.setSelected(true);
			mTab2.setSelected(false);
			mTab3.setSelected(false);
		} else if (index == 2) {
			mTab0.setSelected(false);
			mTab1.setSelected(false);
			mTab2.setSelected(true);
			mTab3.setSelected(false);
		} else if (index == 3) {
			mTab0.setSelected(false);
			mTab1.setSelected(false);
			mTab2.setSelected(false);
			mTab3.setSelected(true);
		}
	}

	/**
	 * Empty here; subclasses that show progress override it.
	 */
	public void hideProgress() {

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		MLog.s("BaseTab::onResume=" + this.getClass().getName()+System.currentTimeMillis());
		
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MLog.s("BaseTab::onDestroy=" + this.getClass().getName());
	}

	/**
	 * 按两次退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true means the key was consumed, both for the toast and for the exit path.
		boolean ret=true;
		
		MLog.s("App exit==11111");
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MLog.s("App exit==2222");
			// Example: exitTime 0 and a press at 5000 ms gives 5000 > 2000, so the toast shows and
			// exitTime becomes 5000; a press at 6500 (1500 ms later) exits; a press at 7500
			// instead would show the toast again and reset the timer.
			if ((System.currentTimeMillis() - exitTime) > APP_EXIT_TIMER) {
				Toast.makeText(getApplicationContext(), getString(R.string.app_exit_notify_text),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				MLog.s("App exit==3333");
				// If the flag is already set, an ad view count of "2" is recorded; otherwise the
				// flag is only set.
				if(ADManager.IsStatisticFirstChannel){
					StatisticUtils.setAdvertViewCount("2");
				}else{
					ADManager.IsStatisticFirstChannel = true;
				}
				App.getInstance().setAdvertsMapEmpty();
				StatisticUtils.setQuitDb("QUIT");
				PollingUtils.stopPollingService(this, StatisticsService.class, "com.solrenia.service.StatisticsService");
				Locate.stopListener();
				SystemManager.getInstance().setAppRunning(false);
				finish();
				// After finish and App.exit, the audio player is paused and its list cleared, then
				// System.exit(0) ends the process, so any code after it never runs.
				App.getInstance().exit();
				// 关闭app应该同时关闭音频播放器
				DDAudioManager.getInstance(App.getInstance()).pause();
				DDAudioManager.getInstance(App.getInstance()).cleanList();
				MLog.s("App exit==4444");
				System.exit(0);
			}
		}else{
			// Keys other than a back key-down go to the default handling, whose result is
			// returned.
			ret=super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
