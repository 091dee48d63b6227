/*
 * Binds a phone number to a user account by sending userId, authPhone and phoneValidateCode
 * through httpRequest.bindPhone, and reports to a UserCenterResultListener with every callback
 * tagged 7. onExecute fills the fields from the map and starts BindPhoneAsyncTask, or fails with
 * 2000 when offline; a null map produces no callback.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

/**
*
* 绑定手机号
 */
public class BindPhoneNumByWeb extends UserCenterBaseWebAction {
	
	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	private String userId;
	
	private String authPhone;
	
	private String phoneValidateCode;

	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		this.resultListener=listener;
		if(map!=null){
			// The task reads these fields on its worker thread, so they must be set before
			// execute(); a non-String value throws ClassCastException here, on the caller's
			// thread.
			this.userId=(String) map.get("userId");
			this.authPhone=(String) map.get("authPhone");
			this.phoneValidateCode=(String) map.get("phoneValidateCode");
			if(UserCenterUtils.isNetworkConnected()){
				new BindPhoneAsyncTask().execute();
			}
			else{
				listener.onRequestFail(7, 2000);
			}
		}
	}
	
	class BindPhoneAsyncTask extends AsyncTask<Void,Void,UserCenterResult>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			// Any exception from bindPhone is caught and leaves result null, which onPostExecute
			// turns into failure 4000.
			try{
				result=httpRequest.bindPhone(userId, authPhone, phoneValidateCode);
			}
			catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if(result!=null){
				resultListener.onRequestFinish(7, result);
			}
			else{
				resultListener.onRequestFail(7, 4000);
			}
		}
		
	}
}
