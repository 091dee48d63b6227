/*
 * Changes a user's password given the old one: userId, oldPassword and newPassword go through
 * httpRequest.changePwd on a worker thread, and the outcome reaches a UserCenterResultListener on
 * the main thread, each callback tagged 22. A returned result goes to onRequestFinish; no network
 * gives failure 2000, and no result, including one lost to an exception, gives 4000.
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
* 修改密码
 */
public class ChangePwdByOldPwdByWeb extends UserCenterBaseWebAction {
	
	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	private String userId;
	
	private String oldPassword;
	
	private String newPassword;

	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		resultListener=listener;
		// Unlike the bind actions, this null check guards only the reads: with a null map the
		// fields stay as they were and the request is still sent.
		if(map!=null){
			this.userId=(String) map.get("userId");
			this.oldPassword=(String) map.get("oldPassword");
			this.newPassword=(String) map.get("newPassword");
		}
		if(UserCenterUtils.isNetworkConnected()){
			new ChangePwdByOldPwdAsyncTask().execute();
		}
		else{
			listener.onRequestFail(22, 2000);
		}
	}
	
	class ChangePwdByOldPwdAsyncTask extends AsyncTask<Void,Void,UserCenterResult>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			try{
				result=httpRequest.changePwd(userId, oldPassword, newPassword);
			}
			catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if(result!=null){
				resultListener.onRequestFinish(22, result);
			}
			else{
				resultListener.onRequestFail(22, 4000);
			}
		}
		
	}
}
