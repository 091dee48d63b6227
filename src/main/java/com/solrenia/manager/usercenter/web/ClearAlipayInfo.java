/*
 * Clears Alipay information on the server via httpRequest.clearAlipayInfo, which takes no
 * arguments, and reports the outcome to a UserCenterResultListener with every callback tagged 27.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

public class ClearAlipayInfo extends UserCenterBaseWebAction {

	private UserCenterResultListener resultListener;
	
	private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
	
	@Override
	public void onExecute(Context context, Map<String, Object> params,UserCenterResultListener listener) {
		resultListener=listener;
		// The map's contents are never read; it only has to be non-null, otherwise nothing runs
		// and no callback fires.
		if(params!=null){
			if(UserCenterUtils.isNetworkConnected()){
				// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel
				// instead of queuing behind tasks started with plain execute(), which share the
				// default serial executor.
				new GetAlipayInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else{
				listener.onRequestFail(27, 2000);
			}
		}
	}
	
	class GetAlipayInfoTask extends AsyncTask<Void,Void,UserCenterResult>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resultListener.onRequestStart("");
		}

		@Override
		protected UserCenterResult doInBackground(Void... params) {
			UserCenterResult result = null;
			try{
				result = httpRequest.clearAlipayInfo();
			}catch(Exception e){
				
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserCenterResult result) {
			super.onPostExecute(result);
			if(result!=null){
				resultListener.onRequestFinish(27, result);
			}
			else{
				resultListener.onRequestFail(27, 4000);
			}
		}
	}
}
