/*
 * Keeps the app's user session in step with the user center. getLoginStatus asks the server for
 * the logged-in user's info when a real login is stored, and otherwise registers a fake user.
 * Replies come back through onRequestFinish, which saves or updates the user locally and starts
 * syncing collections, comments and subscriptions. loginStatusOff removes a stored third-party
 * account through ShareSDK before logging off.
 */
package com.solrenia.views.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.solrenia.manager.UserDataManager;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.controller.UserCenterWebController;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;

public class UserInfoController implements UserCenterResultListener
{
	private Context context;
	/**
	 * Built with this object as listener, so its replies arrive in onRequestStart, onRequestFinish
	 * and onRequestFail here.
	 */
	private UserCenterWebController cotroller;

	public UserInfoController(Context context)
	{
		super();
		this.context = context;
		cotroller = new UserCenterWebController(context, this);
	}

	public void getLoginStatus()
	{
		// A user flagged by isFalseLogin counts as not logged in and gets a new fake registration.
		if (UserCenterManager.isLogined(context) && !UserCenterManager.isFalseLogin(context))
		{
			cotroller.getLoginUserInfo();

		}

		else
		{
			MLog.s("menuController::fakeReg");
			fakeReg();
		}
	}

	public void fakeReg()
	{
		cotroller.registerFake();
	}

	private void loginStatusOff()
	{

		if (UserCenterManager.isWeiboLogin(context))
		{
			// initSDK is called in each branch before a Platform is built from the context.
			ShareSDK.initSDK(context);
			Platform plat = new SinaWeibo(context);
			// removeAccount runs only when the platform holds a valid authorization; logOff below
			// runs in every case.
			if (plat.isValid())
			{
				plat.removeAccount();
			}

		}

		else if (UserCenterManager.isQQLogin(context))
		{
			ShareSDK.initSDK(context);
			Platform plat = new SinaWeibo(context);
			if (plat.isValid())
			{
				plat.removeAccount();
			}
		}

		else if (UserCenterManager.isWechatLogin(context))
		{
			ShareSDK.initSDK(context);
			Platform plat = new Wechat(context);
			if (plat.isValid())
			{
				plat.removeAccount();
			}
		}

		UserCenterManager.logOff(context);
	}

	public void onRequestStart(String msg_tag)
	{

	}

	public void onRequestFinish(int result_tag, UserCenterResult result)
	{
		// result_tag tells which request the reply belongs to; only tags 10 and 14 are handled,
		// and any other tag is ignored.
		switch (result_tag)
		{
			// Case 10: "success" saves the user with type "3", starts a data sync and clears the
			// five attend_login flags. "valid" updates the stored user and syncs without touching
			// the flags. Any other code, an empty code or a null response changes nothing.
			case 10:
				if (result != null)
				{
					String resultCode = result.getResult();
					UserCenterResponse response = result.getResponseObj();
					if (!TextUtils.isEmpty(resultCode))
					{
						if (resultCode.equals("success") && response != null)
						{
							UserCenterManager.saveUser(context, response, "3");

							// 同步收藏、评论和订阅数据
							UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);

							PreferenceUtils.saveBoolPreference("attend_login_comment", false, context);
							PreferenceUtils.saveBoolPreference("attend_login_collect", false, context);
							PreferenceUtils.saveBoolPreference("attend_login_gov", false, context);
							PreferenceUtils.saveBoolPreference("attend_login_ask", false, context);
							PreferenceUtils.saveBoolPreference("attend_login_love", false, context);
						}

						else if (resultCode.equals("valid") && response != null)
						{

							UserCenterManager.updateUser(context, response);
							UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);
						}
					}
				}
				break;
			// Case 14: "success" saves the user and syncs as in case 10 but leaves the
			// attend_login preferences as they are.
			case 14:
				if (result != null)
				{
					String resultCode = result.getResult();
					UserCenterResponse response = result.getResponseObj();
					if (!TextUtils.isEmpty(resultCode))
					{
						if (resultCode.equals("success") && response != null)
						{

							UserCenterManager.saveUser(context, response, "3");
							UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, true);
						}

						else if ((resultCode.equals("fail")
								|| resultCode.equals("to_check")) && response != null)
						{
							if (CheckUtils.isNoEmptyStr(response.getErrorMsg()))
							{

							}
						}
					}
				}
				break;
		}
	}

	public void onRequestFail(int tag, int statusCode)
	{

	}

}
