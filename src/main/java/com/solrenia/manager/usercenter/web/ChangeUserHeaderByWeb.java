/*
 * Uploads a new avatar picture for a user: onExecute takes userId and a File under the key
 * picture, and ChangeUserHeaderAsyncTask sends them with httpRequest.changeHeader off the main
 * thread, reporting to a UserCenterResultListener with every callback tagged 2.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.io.File;
import java.util.Map;

/**
*
* 更换头像
 */
public class ChangeUserHeaderByWeb extends UserCenterBaseWebAction {
	
	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	private String userId;
	
	private File file;

	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		this.resultListener=listener;
		if(map!=null){
			userId=(String) map.get("userId");
			// The map must hold a java.io.File here, not a path string; any other type throws
			// ClassCastException before the task starts. A null map means no task and no callback.
			file=(File) map.get("picture");
			if(UserCenterUtils.isNetworkConnected()){
				new ChangeUserHeaderAsyncTask().execute();
			}
			else{
				listener.onRequestFail(2, 2000);
			}
		}
	}
	
	class ChangeUserHeaderAsyncTask extends AsyncTask<Void,Void,UserCenterResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			try{
				result=httpRequest.changeHeader(userId,file);
			}
			catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			// A non-null result goes to onRequestFinish unchanged; reading success or error from
			// it is left to the listener.
			if(result!=null){
				resultListener.onRequestFinish(2, result);
			}
			else{
				resultListener.onRequestFail(2, 4000);
			}
		}
		
	}
}
