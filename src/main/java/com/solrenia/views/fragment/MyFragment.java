/*
 * Shows the user's personal page: it inflates the layout, binds its views, registers itself as
 * click listener on the rows and switches, and redraws the account header, push switch and
 * night-mode switch from stored settings on each resume. Clicks open other screens with a
 * right-to-left slide, or flip the night-mode and push settings and redraw their icons. Tapping
 * the header opens the user-info screen for a real login (request 10) or the login screen
 * otherwise (request 0), and onActivityResult acts on what comes back. setActVisible and
 * setActInVisible are public so other code can show or hide the activity row.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.PushSettingManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SubscribeManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.controller.MyContoller;
import com.solrenia.views.controller.UserInfoController;
import com.solrenia.views.listener.NewsListItemClickListener;
import com.solrenia.views.ui.BaseActivity;
import com.solrenia.views.ui.CollectionActivity;
import com.solrenia.views.ui.DotUIManager;
import com.solrenia.views.ui.FeedbackActivity;
import com.solrenia.views.ui.GovSubscriptionActivity;
import com.solrenia.views.ui.LoginActivity;
import com.solrenia.views.ui.MyCommentActivity;
import com.solrenia.views.ui.SearchActivity;
import com.solrenia.views.ui.SettingActivity;
import com.solrenia.views.ui.UserInfoActivity;

public class MyFragment extends MFragment implements
		View.OnClickListener{

	private ImageView mAvatar;
	private TextView mAvatar_name;
	private ImageView mMy_edit;
	private RelativeLayout mSetting;
	private RelativeLayout mCollect;
	private RelativeLayout mComments;
	private RelativeLayout mGovsub;
	private ImageView mNight_mode;
	private RelativeLayout mAvatar_lay_bg;
	/** 展示夜间模式还是日间模式 **/
	private TextView mNight_mode_tv;
	private RelativeLayout newsSearch;
	private RelativeLayout mAct_lay;
	private ImageView pushImg;
	/**
	 * Created on the first bindViews and reused after that.
	 */
	private MyContoller myContoller;
	private TextView mAct_title;
	private TextView mActTitle;
	private boolean isOpenPush;
	/**
	 * Host activity saved in onAttach; the click handlers and state methods read it, so they must
	 * not run before attachment.
	 */
	public Activity context;

	private UserInfoController userInfoController;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}

	@Override
	protected View getCenterView() {
		//声明我的Fragment界面
		View view = inflater.inflate(R.layout.myactivity_layout, null);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void bindViews(View rootView) {
		// Every lookup must finish before setListener and the state methods run, because they
		// dereference these fields.
		mAvatar_lay_bg = (RelativeLayout) rootView.findViewById(R.id.avatar_lay_bg);
		mAvatar = (ImageView) rootView.findViewById(R.id.avatar);
		mAvatar_name = (TextView) rootView.findViewById(R.id.avatar_name);
		mMy_edit = (ImageView) rootView.findViewById(R.id.my_edit);
		mNight_mode = (ImageView) rootView.findViewById(R.id.night_mode_iv);
		mSetting = (RelativeLayout) rootView.findViewById(R.id.setting);
		mCollect = (RelativeLayout) rootView.findViewById(R.id.collect);
		mComments = (RelativeLayout) rootView.findViewById(R.id.comments);
		mGovsub = (RelativeLayout) rootView.findViewById(R.id.govsub);
		mNight_mode_tv = (TextView) rootView.findViewById(R.id.night_mode_tv);
		newsSearch = (RelativeLayout)rootView.findViewById(R.id.news_search);
		mAct_title = (TextView) rootView.findViewById(R.id.act_title);
		mAct_lay = (RelativeLayout) rootView.findViewById(R.id.act_lay);
		pushImg = (ImageView) rootView.findViewById(R.id.pushImg);

		// 设置界面属性背景
		setMyStyle();
		//注册监听器
		setListener();
		// 初始化数据
		initData();
		// 初始化controller
		initMyController();

	}

	@Override
	protected void next() {

	}

	@Override
	protected void back() {

	}

	/**
	 * 获取数据
	 */
	@Override
	public void getData() {
	}

	/**
	 * 风格改变时执行的操作
	 */
	@Override
	public void OnStyleChange() {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-reads login, push and night-mode state from storage on each resume, so the header and
		// both switches match whatever was stored while another screen was in front.
		changeAvatar();
		setOpenPushState();
		setNightModeState();
		MLog.s("Style==my::onResume");
	}

	private void initData() {

	}



	private void initMyController() {
		if(myContoller==null) {
			myContoller=new MyContoller(getActivity(),
					this);
		}
		// Runs on every bindViews, even when the controller already exists.
		myContoller.getActStatus();
	}

	/**
	 * 注册监听器
	 */
	private void setListener() {

		mAvatar_lay_bg.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mComments.setOnClickListener(this);
		mGovsub.setOnClickListener(this);
		mNight_mode.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		pushImg.setOnClickListener(this);
		newsSearch.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.news_search:
				// The stored hot_word preference, empty if unset, is passed as the search keyword.
				Intent search = new Intent(context, SearchActivity.class);
				search.putExtra("flag", "system");
				search.putExtra("listen", "0");
				search.putExtra("key_word", PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
				search.putExtra("type",true);
				context.startActivity(search);
				context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.setting:
				startActivity(new Intent(context, SettingActivity.class));
				context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);

				StatisticUtils.setClickDb("LD_OPTION_BTN");
				break;
			case R.id.collect:
				StatisticUtils.setClickDb("LD_MYFAV_BTN");
				startActivity(new Intent(context, CollectionActivity.class));
				context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.comments:
				StatisticUtils.setClickDb("LD_MYCMT_BTN");
				startActivity(new Intent(context, MyCommentActivity.class));
				context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.govsub:
				// The subscription badge count, the aggregate dot and the pending-message flag are
				// cleared before the screen opens.
				DotUIManager.getInStance().setGovsubCount(0);
				DotUIManager.getInStance().setMyAllCountGone();
				SubscribeManager.getInstance().setHasMessage(false);

				StatisticUtils.setClickDb("MY_SUBSCRIBE_BTN");
				startActivity(new Intent(context, GovSubscriptionActivity.class));
				context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);

				break;
			case R.id.night_mode_iv:
				// Writes the inverse of the stored flag. Only a BaseActivity host can re-apply the
				// theme; any other host just gets the new stored value and icon.
				boolean isNight=SettingManager.getNightMode(context);
				SettingManager.setNightMode(!isNight,context);
				if(context instanceof BaseActivity){
					((BaseActivity) context).setNightOrLightMode();
				}
				setNightModeState();

				StatisticUtils.setClickDb("LD_NIGHT_BTN");
				break;
			case R.id.pushImg://推送图标
				push();
				break;
			case R.id.feedback://意见反馈
				startActivity(new Intent(context, FeedbackActivity.class));
				break;
			case R.id.avatar_lay_bg://调整用户信息

				// A session counts as real only when the user is logged in and the login is not a
				// false one. Request code 10 or 0 tells onActivityResult which screen returned.
				if (UserCenterManager.isLogined(context)&&!UserCenterManager.isFalseLogin(context)) {
					StatisticUtils.setClickDb("LD_USER_BTN");
					startActivityForResult(
							new Intent(context, UserInfoActivity.class), 10);
					context.overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				} else {
					StatisticUtils.setClickDb("LD_LGN_REG_BTN");
					startActivityForResult(
							new Intent(context, LoginActivity.class), 0);
					context.overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				}
				break;
			default:
				break;

		}

	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();

		changeAvatar();
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.s("MyFragment::onActivityResult");
		switch (requestCode) {
			// Request 0 is the login screen. Only RESULT_OK syncs data and updates the header.
			case 0:
				if (resultCode == Activity.RESULT_OK) {// 登陆回来
					//DB...syn同步
					UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);

					// 如果是第一次登录，则跳到修改界面
					if (!UserCenterManager.getEditedUserIds(App.getInstance())
							.contains(UserCenterManager.getUserId(App.getInstance()))
							&& CheckUtils.isEmptyStr(UserCenterManager.getUserPhone(App.getInstance()))
							&&!UserCenterManager.isFalseLogin(App.getInstance())) {
						// This opens only when the user id is missing from the edited-id list, no
						// phone is stored and the login is not false. isAutomatic marks it as
						// opened without a tap, and request 10 sends its result to the case below.
						Intent intent = new Intent(context,
								UserInfoActivity.class);
						intent.putExtra("isAutomatic", true);
						startActivityForResult(intent, 10);
					}

					// Runs whether or not the user-info screen was opened, so the header shows the
					// new account at once.
					changeAvatar();
				}
				break;
			case 10:
				// Only result code 0x1b triggers fakeReg. The controller is built the first time
				// it is needed and then kept.
				if (resultCode == 0x1b) {
					if(userInfoController==null) {
						userInfoController = new UserInfoController(context);
					}
					userInfoController.fakeReg();
				}
				break;
		}
	}


	/**
	 * For a real login the stored user name is shown, falling back to the login name when it is
	 * empty, and the edit icon is shown. Otherwise the login prompt string replaces the name and
	 * the avatar is blanked. The default avatar drawable is passed to the image loader along with
	 * the address.
	 */
	private void changeAvatar() {
		String name = UserCenterManager.getUserName(context);
		String avatar = UserCenterManager.getUserAvatar(context);
		if (UserCenterManager.isLogined(context)&&!UserCenterManager.isFalseLogin(context)) {
			if (CheckUtils.isEmptyStr(name)) {
				name = UserCenterManager.getLoginName(context);
			}
			mMy_edit.setVisibility(View.VISIBLE);
		} else {
			name = getResources().getString(R.string.sliding_menu_account_login);
			avatar = "";
			// INVISIBLE keeps the icon's space in the layout, so the header does not shift between
			// states.
			mMy_edit.setVisibility(View.INVISIBLE);
		}
		mAvatar_name.setText(name);
		ImageUtils
				.loadBitmapOnlyWifi(avatar, mAvatar, false,
						R.drawable.sliding_account_avatar);
	}

	private void changeDotState() {
	}


	/**
	 * 设置控件样式
	 */
	private void setMyStyle() {

	}


	private void setTextColor(TextView textView) {

	}

	private void setTextColor2(TextView textView) {
	}

	private void setTextViewImg(TextView textView, int id) {
		// setBounds is required because setCompoundDrawables uses the drawable's bounds as given.
		// Here they come from its minimum size, and the drawable is placed above the text.
		Drawable drawable = App.getInstance().getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
	}


	public TextView getmActTitle() {
		return mActTitle;
	}

	public void setmActTitle(TextView mActTitle) {
		this.mActTitle = mActTitle;
	}


	/**
	 * The old value is kept in isOpenPush, so the branch acts on the state before the toggle.
	 * Example: push on means true is read, false is stored, the off icon is drawn and stopPush
	 * runs.
	 */
	private void push() {
		isOpenPush = SettingManager.getPushEnabled(context);
		SettingManager.setPushEnabled(!isOpenPush, context);
		setOpenPushState();
		if (isOpenPush) {
			PushSettingManager.stopPush(context);
		} else {
			PushSettingManager.startPush(context);
		}
	}

	/**
	 * Picks one of four icons. The night-or-day choice comes from StyleManager, while on-or-off
	 * comes from the stored push setting.
	 */
	private void setOpenPushState() {
		boolean isOpenPush = SettingManager.getPushEnabled(context);
		if (StyleManager.getInstance().isNightMode()) {
			if (isOpenPush) {
				pushImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.on_night));
			} else {
				pushImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.off_night));
			}
		} else {
			if (isOpenPush) {
				pushImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.on));
			} else {
				pushImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.off));
			}
		}
	}

	/**
	 * The label names the mode a tap would switch to, so it reads day mode while night mode is on.
	 */
	private void setNightModeState() {
		boolean isNight=SettingManager.getNightMode(context);
		if (isNight) {
			mNight_mode.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.on));
			mNight_mode_tv.setText("日间模式");
		} else {
			mNight_mode.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.off));
			mNight_mode_tv.setText("夜间模式");
		}
	}
	/**
	 * data must not be null. The row's title and its click handler both come from the same item.
	 */
	public void setActVisible(GroupData data) {
		mAct_lay.setVisibility(View.VISIBLE);
		mAct_title.setText(data.getShort_title());
		mAct_lay.setOnClickListener(new NewsListItemClickListener(context, data));
	}
	public void setActInVisible() {
		// GONE also removes the row's space from the layout.
		mAct_lay.setVisibility(View.GONE);
	}



}
