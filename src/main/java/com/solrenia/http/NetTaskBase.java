/*
 * Base for network tasks on the project's own AsyncTask that reports outcomes to a NetCallBack,
 * keyed by an integer tag. onPreExecute cancels the task and calls onNetworkUnavailable when there
 * is no connection and checking is on. onPostExecute reads the result as a BaseResult and sends it
 * to onSuccess or onFailure by its error code. No doInBackground is defined here, so subclasses
 * supply the request itself.
 */
package com.solrenia.http;

import android.content.Context;

import com.solrenia.entry.BaseResult;
import com.solrenia.http.asynctask.AsyncTask;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

public abstract class NetTaskBase
		extends
		AsyncTask<Object, Integer, Object> {
	
	private int tag  = 0;
	private NetCallBack netCallBack;
	private Context context;
	/**
	 * True from every constructor but the four-argument one; only that one or the setter turns the
	 * check off.
	 */
	boolean isCheckNetwork;

	public NetTaskBase(int pTag, Context pContext, NetCallBack pNetCallBack) {
		super();
		this.context = pContext;
		this.netCallBack = pNetCallBack;
		this.tag = pTag;
		this.isCheckNetwork =true;
	}
	
	public NetTaskBase(int pTag, Context pContext, NetCallBack pNetCallBack,boolean isCheckNetwork) {
		super();
		this.context = pContext;
		this.netCallBack = pNetCallBack;
		this.tag = pTag;
		this.isCheckNetwork = isCheckNetwork;
	}

	/**
	 * Leaves tag at 0 and the callback null, so no callbacks fire.
	 */
	public NetTaskBase(Context pContext) {
		super();
		this.context = pContext;
		this.isCheckNetwork =true;
	}

	/**
	 * Leaves tag at 0 and context null.
	 */
	public NetTaskBase(NetCallBack pNetCallBack) {
		super();
		this.netCallBack = pNetCallBack;
		this.isCheckNetwork =true;
	}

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

	public NetCallBack getNetCallBack() {
		return netCallBack;
	}

	public void setNetCallBack(NetCallBack netCallBack) {
		this.netCallBack = netCallBack;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void getFrom(Object pObject) {
		if (pObject != null) {
			MLog.s("RequestFrom:" + pObject.getClass().getName());
		}
	}

	@Override
	protected void onPreExecute() {
		// With no connection and checking on, the callback learns of it through the tag;
		// super.onPreExecute still runs after the cancel.
		if (CommonUtils.isNetworkConnected() != true && isCheckNetwork) {
			cancel(true);
			if (netCallBack != null)
				netCallBack.onNetworkUnavailable(tag);
		}
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (netCallBack != null) {
			if (result != null) {
				// Any non-null result must be a BaseResult, or this cast throws.
				BaseResult b = (BaseResult) result;
				/* 判断错误code码 */
				if (b != null) {
					com.solrenia.entry.Result r = b.getResult();
					if (r == null) {
						netCallBack.onFailure(tag, null, null);
					} else {
						// A negative code, such as -1, fails with the Result attached. Zero or
						// above succeeds with the data; a null result or missing Result fails with
						// nulls.
						int stateCode = b.getResult().getErrorCode();
						if (stateCode < 0) {
							netCallBack.onFailure(tag, null, b.getResult());
						} else {
							netCallBack.onSuccess(tag, b.getData(),
									b.getResult());
						}
					}
				}
			} else {
				netCallBack.onFailure(tag, null, null);
			}

		}
	}

}
