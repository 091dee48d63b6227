/*
 * Binds an email address to a user account and reports the outcome to a UserCenterResultListener,
 * tagging every callback with 6. onExecute stores the map's values in fields and starts
 * BindEmailAsyncTask, which calls httpRequest.bindEmail on a worker thread and reports back on the
 * main thread, with failure 4000 when no result came back.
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
* 绑定邮箱
 */
public class BindEmailByWeb extends UserCenterBaseWebAction {
	
	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	private String userId;
	
	private String authEmail;
	
	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		this.resultListener=listener;
		// A null map returns without touching the listener, so the caller gets no start, finish or
		// fail callback at all.
		if(map!=null){
			userId=(String) map.get("userId");
			authEmail=(String) map.get("authEmail");
			if(UserCenterUtils.isNetworkConnected()){
				new BindEmailAsyncTask().execute();
			}
			else{
				// With no network the request is never sent, and failure 2000 is reported
				// synchronously before onExecute returns.
				listener.onRequestFail(6, 2000);
			}
		}
		
	}
	
	class BindEmailAsyncTask extends AsyncTask<Void,Void,UserCenterResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}
		
		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			try{
				result=httpRequest.bindEmail(userId, authEmail);
			}
			catch(Exception e){
				
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if(result!=null){
				resultListener.onRequestFinish(6, result);
			}
			else{
				resultListener.onRequestFail(6, 4000);
			}
		}
	}

}
