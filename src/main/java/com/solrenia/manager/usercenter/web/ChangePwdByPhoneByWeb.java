/*
 * Resets a password using a phone number and its validation code rather than the old password:
 * phone, newPassword and phoneValidateCode go through httpRequest.changePwdByPhone on a worker
 * thread, and the result reaches a UserCenterResultListener with every callback tagged 21.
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
* 根据手机号修改密码
 */
public class ChangePwdByPhoneByWeb extends UserCenterBaseWebAction {

	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	private String phone;
	
	private String newPassword;
	
	private String phoneValidateCode;
	
	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		this.resultListener=listener;
		// A null map skips only these reads; the fields keep their previous values, null on first
		// use, and the network check and request still run.
		if(map!=null){
			this.phone=(String) map.get("phone");
			this.newPassword=(String) map.get("newPassword");
			this.phoneValidateCode=(String) map.get("phoneValidateCode");
		}
		if(UserCenterUtils.isNetworkConnected()){
			new ChangePwdByPhoneAsyncTask().execute();
		}
		else{
			listener.onRequestFail(21, 2000);
		}
	}
	
	class ChangePwdByPhoneAsyncTask extends AsyncTask<Void,Void,UserCenterResult>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			try{
				result=httpRequest.changePwdByPhone(phone, newPassword, phoneValidateCode);
			}
			catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if(result!=null){
				resultListener.onRequestFinish(21, result);
			}
			else{
				// Reached when changePwdByPhone returned null or threw, since the catch leaves
				// result null; code 4000 keeps this apart from the offline failure 2000.
				resultListener.onRequestFail(21, 4000);
			}
		}
		
	}
}
