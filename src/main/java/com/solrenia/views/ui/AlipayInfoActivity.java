/*
 * Shows the user's Alipay binding status and lets them bind, unbind or continue to the pay page.
 * The starting status comes from the STATE intent extra and only sets which buttons and badge are
 * shown. Each button checks the network and then sends a request through AuthManager or
 * UserCenterWebController, with this activity as the listener. Every reply comes back to
 * onRequestFinish, where a numeric type picks the branch. That branch either redraws the buttons,
 * opens PayActivity, or restarts this screen with a new STATE.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.manager.Alipay.AuthManager;
import com.solrenia.manager.Alipay.GSHttpRequestUtils;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.controller.UserCenterWebController;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.RoundImageView;

/**
 * 支付宝绑定
 * 
 * @ClassName:AlipayInfoActivity
 */
public class AlipayInfoActivity extends MActivity
		implements View.OnClickListener, UserCenterResultListener {
	private int state;
	private ImageView mZfb, mState;
	private RoundImageView mAvatar;
	private TextView mAvatar_name,mType_name;
	private Button mBind_btn, mEnter;
	private TextView mRelieve_bind_btn;
	public static final String STATE = "state";
	public static final int TYPE_BIND = 0;// 已经绑定
	public static final int TYPE_BIND_FAILED = 1;// 绑定过期
	public static final int TYPE_UNBIND = 2;// 没有绑定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, the screen starts in the unbound layout with the bind button.
		state = getIntent().getIntExtra(STATE, TYPE_UNBIND);
		hideNextBtn();
		setTitle("账户绑定");
		bindViews();
		setListener();
		// This must run after bindViews, because initState uses the view fields and would throw a
		// NullPointerException on nulls.
		initState(state);
		initData();
	}

	private void bindViews() {
		mAvatar = (RoundImageView) findViewById(R.id.avatar);
		mAvatar_name = (TextView) findViewById(R.id.avatar_name);
		mZfb = (ImageView) findViewById(R.id.zfb);
		mState = (ImageView) findViewById(R.id.state);
		mBind_btn = (Button) findViewById(R.id.bind_btn);
		mEnter = (Button) findViewById(R.id.enter);
		mRelieve_bind_btn = (TextView) findViewById(R.id.relieve_bind_btn);
		mType_name =(TextView) findViewById(R.id.type_name);
	}

	private void setListener() {
		mBind_btn.setOnClickListener(this);
		mRelieve_bind_btn.setOnClickListener(this);
		mEnter.setOnClickListener(this);
	}

	/**
	 * In each state, either the bind button shows, or the unbind and enter controls show, never
	 * both. The TYPE_BIND branch leaves the bind button's text unchanged because it hides it. Any
	 * unknown value, such as 5, is drawn the same as TYPE_UNBIND.
	 */
	private void initState(int state) {
		if (state == TYPE_BIND) {
			mState.setBackgroundResource(R.drawable.zfb_ysq);
			mBind_btn.setVisibility(View.GONE);
			mRelieve_bind_btn.setVisibility(View.VISIBLE);
			mEnter.setVisibility(View.VISIBLE);
		} else if (state == TYPE_BIND_FAILED) {
			mState.setBackgroundResource(R.drawable.zfb_gq);
			mBind_btn.setText(getString(R.string.zfb_rebind));
			mBind_btn.setVisibility(View.VISIBLE);
			mRelieve_bind_btn.setVisibility(View.GONE);
			mEnter.setVisibility(View.GONE);
		} else if (state == TYPE_UNBIND) {
			mState.setBackgroundResource(R.drawable.zfb_wsq);
			mBind_btn.setText(getString(R.string.zfb_bind));
			mBind_btn.setVisibility(View.VISIBLE);
			mRelieve_bind_btn.setVisibility(View.GONE);
			mEnter.setVisibility(View.GONE);
		} else {
			mState.setBackgroundResource(R.drawable.zfb_wsq);
			mBind_btn.setText(getString(R.string.zfb_bind));
			mBind_btn.setVisibility(View.VISIBLE);
			mRelieve_bind_btn.setVisibility(View.GONE);
			mEnter.setVisibility(View.GONE);
		}
	}

	private void initData() {
		ImageUtils.loadBitmapOnlyWifi(UserCenterManager.getUserAvatar(this),
				mAvatar, false, R.drawable.sliding_account_avatar);
		mAvatar_name.setText(UserCenterManager.getUserName(this));
		String type_name=UserCenterManager.getUserTypeTxt(this);
		// The type label is only filled when the text is non-empty. Otherwise the layout's own
		// text stays.
		if(CheckUtils.isNoEmptyStr(type_name)){
			mType_name.setText(getString(R.string.zfb_type_name)+type_name+getString(R.string.zfb_type_name2));
		}
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		// The isNightMode flag picks the dark or light version of the same layout.
		return isNightMode ? inflater.inflate(R.layout.alipayinfo_layout_night,
				null) : inflater.inflate(R.layout.alipayinfo_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bind_btn:
			bind();
			break;
		case R.id.enter:
			enterGovservice();
			break;
		case R.id.relieve_bind_btn:
			relievebind();
			break;
		default:
			break;
		}
	}

	private void bind() {
		// When there is no connection, a no-network toast is shown and no request is sent.
		if (CommonUtils.isNetworkConnected()) {
			// The activity is passed twice, as the context and as the listener, so the result
			// arrives in onRequestFinish.
			AuthManager auth = new AuthManager(this, this);
			auth.getInfo();
		} else {
			ToastUtils.showNoWeb();
		}
	}

	private void relievebind() {
		if (CommonUtils.isNetworkConnected()) {
			UserCenterWebController controller = new UserCenterWebController(
					mContext, this);
			controller.clearAlipayInfo();
		} else {
			ToastUtils.showNoWeb();
		}
	}

	private void enterGovservice() {
		if (CommonUtils.isNetworkConnected()) {
			// If the user is not logged in, or isFalseLogin is true, the tap does nothing and
			// shows no message.
			if (UserCenterManager.isLogined(this)
					&& !UserCenterManager.isFalseLogin(this)) {
				UserCenterWebController controller = new UserCenterWebController(
						this, this);
				controller.getAlipayInfo();
			}
		} else {
			ToastUtils.showNoWeb();
		}
	}

	/**
	 * This is set in onDestroy. The type 25 branch reads it so that a late reply does not redraw
	 * views or start PayActivity after the screen is gone.
	 */
	private boolean isDestroy = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	public void onRequestStart(String msg) {
		showProgress();
	}

	@Override
	public void onRequestFinish(int type, UserCenterResult result) {
		// This pairs with showProgress in onRequestStart, so the spinner is cleared before any
		// branch runs.
		hideProgress();
		if (27 == type) {// 解除绑定
			toast("解绑成功");
			initState(TYPE_UNBIND);
		} else if (25 == type) {// 绑定
			// A bind reply only counts as a success when expires_in is non-empty. Otherwise the
			// reply is dropped with no message.
			if (CheckUtils
					.isNoEmptyStr(result.getResponseObj().getExpires_in())) {
				String auth_token = result.getResponseObj().getAccess_token();
				String from_uid = result.getResponseObj().getAlipay_user_id();
				if (!isDestroy) {
					initState(TYPE_BIND);
					startActivity(new Intent(this, PayActivity.class)
							.putExtra("url", new GSHttpRequestUtils()
									.getPassUrl(auth_token, from_uid)));
					overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				}
			}
		} else if (26 == type) {// 获取支付宝信息
			String expires = result.getResponseObj().getExpires_in();
			String authTime = result.getResponseObj().getAuth_timestamp();
			String access_token = result.getResponseObj().getAccess_token();
			String aliPay_user_id = result.getResponseObj().getAlipay_user_id();
			// This local state hides the field of the same name. AuthManager turns the expiry and
			// auth timestamp into 0, 1 or 2, and any other value does nothing.
			int state = AuthManager.getAlipayInfoState(expires, authTime);
			switch (state) {
			case 0:// 授权有效
				String url = new GSHttpRequestUtils().getPassUrl(access_token,
						aliPay_user_id);
				MLog.s("mImg OnClick::" + url);
				// PayActivity is only opened when the built URL is non-empty.
				if (CheckUtils.isNoEmptyStr(url)) {
					startActivity(new Intent(this, PayActivity.class).putExtra(
							"url", url));
					overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				}
				break;
			case 1:// 授权过期
				// The screen is not redrawn in place. A fresh copy starts with TYPE_BIND_FAILED
				// and this one finishes, so onCreate builds the views again for the new state.
				startActivity(new Intent(this, AlipayInfoActivity.class)
						.putExtra(AlipayInfoActivity.STATE, TYPE_BIND_FAILED));
				finish();
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
				break;
			case 2:// 未授权
				startActivity(new Intent(this, AlipayInfoActivity.class)
						.putExtra(AlipayInfoActivity.STATE, TYPE_UNBIND));
				finish();
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestFail(int type, int statusCode) {
		// A failed request only hides the progress and shows no message, so the current state
		// stays on screen.
		hideProgress();
	}
}
