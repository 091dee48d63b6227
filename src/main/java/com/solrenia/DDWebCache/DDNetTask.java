/*
 * Base background task for the cache's network requests. Subclasses do the work in doInBackground
 * and return a map holding the raw JSON and the parsed BaseResult. onPostExecute turns that map
 * into a success or failure call on the DDNetCallBack. Before running, the task can abort when the
 * device has no network.
 */
package com.solrenia.DDWebCache;

import android.content.Context;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.Result;
import com.solrenia.http.asynctask.AsyncTask;
import com.solrenia.utils.CommonUtils;

import java.util.HashMap;

public abstract class DDNetTask extends AsyncTask<Object, Integer, Object> {
	private int			tag	= 0;
	private DDNetCallBack	netCallBack;

	boolean isCheckNetwork;
	private Context context;
	
	public boolean isCheckNetwork() {
		return isCheckNetwork;
	}

	public void setCheckNetwork(boolean isCheckNetwork) {
		this.isCheckNetwork = isCheckNetwork;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public DDNetCallBack getNetCallBack() {
		return netCallBack;
	}

	public void setNetCallBack(DDNetCallBack netCallBack) {
		this.netCallBack = netCallBack;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public DDNetTask(DDNetCallBack mNetCallBack) {
		this.netCallBack = mNetCallBack;
		// Network checking is on by default. Call setCheckNetwork(false) before execute to skip
		// it.
		isCheckNetwork = true;
	}

	@Override
	protected void onPreExecute() {
		// With no connection the task is cancelled and failure is reported with both arguments
		// null.
		if(!CommonUtils.isNetworkConnected()&&isCheckNetwork){
			cancel(true);
			if (netCallBack != null) {
				netCallBack.onFailure(null, null);
			}
		
		}

		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object object) {
		
		
		if (netCallBack != null) {
			if (object != null) {
				HashMap<String,Object> map=(HashMap<String, Object>) object;
				BaseResult b=(BaseResult) map.get("data");
				// String concatenation turns a missing json entry into the text "null" rather than
				// a null reference.
				String json=""+map.get("json");
				if (b!=null) {
					Result r=b.getResult();
					if (r==null) {
						netCallBack.onFailure(null,null);
					}else{
						int stateCode=r.getErrorCode();
									// Negative error codes are failures that carry the Result.
									// Zero or positive codes, for example 0 or 1, count as
									// success.
									if (stateCode < 0)
										netCallBack.onFailure(null, b.getResult());
									else
										netCallBack.onSuccess(json,b.getData(),b.getResult());
					}
				}else{
					netCallBack.onFailure(null,null);
				}
				
			} else {
				netCallBack.onFailure(null, null);
			}
            
        }
		
	}

	@Override
	protected void onCancelled() {
		
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		
		super.onProgressUpdate(values);
	}
	

}
