/*
 * Changes a user's nickname: onExecute stores userId and nickName from the map and starts
 * ChangeUserNickNameAsyncTask, which calls httpRequest.changeUserNickName on a worker thread and
 * reports to a UserCenterResultListener, tagging every callback with 3. Offline gives failure
 * 2000; a null result or an exception gives 4000.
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
* 修改用户昵称
 */
public class ChangeUserNickNameByWeb extends UserCenterBaseWebAction {
	
	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	private String userId;
	
	private String nickName;
	

	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		this.resultListener=listener;
		// The network check sits inside this null check, so a null map sends nothing and leaves
		// the listener uncalled.
		if(map!=null){
			userId=(String) map.get("userId");
			nickName=(String) map.get("nickName");
			if(UserCenterUtils.isNetworkConnected()){
				new ChangeUserNickNameAsyncTask().execute();
			}
			else{
				listener.onRequestFail(3, 2000);
			}
		}
		
	}
	
	class ChangeUserNickNameAsyncTask extends AsyncTask<Void,Void,UserCenterResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the main thread before doInBackground, so the listener always
			// sees onRequestStart before any finish or fail from the task.
			resultListener.onRequestStart("");
		}
		
		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			try{
				result=httpRequest.changeUserNickName(userId, nickName);
			}
			catch(Exception e){
				
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if(result!=null){
				resultListener.onRequestFinish(3, result);
			}
			else{
				resultListener.onRequestFail(3, 4000);
			}
		}
	}
}
