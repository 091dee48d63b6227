/*
 * Asks the server whether a phone number or email is already registered, passing user and regType
 * to httpRequest.checkUserName on a worker thread and reporting to a UserCenterResultListener with
 * every callback tagged 19.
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
* 检查邮箱或手机号是否已经注册过
 */
public class CheckUserNameByWeb extends UserCenterBaseWebAction {

	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest=new UserCenterHttpRequest();
	
	//手机号或邮箱
	private String user;
	
	//注册类型
	private String regType;
	
	@Override
	public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
		this.resultListener=listener;
		// A null map only skips these reads; the request is still sent with whatever the fields
		// hold, null on first use.
		if(map!=null){
			this.user=(String) map.get("user");
			this.regType=(String) map.get("regType");
		}
		if(UserCenterUtils.isNetworkConnected()){
			new CheckUserNameAsyncTask().execute();
		}
		else{
			listener.onRequestFail(19, 2000);
		}
	}
	
	class CheckUserNameAsyncTask extends AsyncTask<Void,Void,UserCenterResult>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result=null;
			try{
				result=httpRequest.checkUserName(user, regType);
			}
			catch(Exception e){
				
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			// The result object is handed over as is, so reading the answer from its contents is
			// left to the listener; only a missing result becomes failure 4000.
			if(result!=null){
				resultListener.onRequestFinish(19, result);
			}
			else{
				resultListener.onRequestFail(19, 4000);
			}
		}
		
	}
}
