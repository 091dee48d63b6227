/*
 * Handler on the creating thread's looper. For codes 1 to 3 it takes the HandlerCallBack stored
 * under "callback" in the message Bundle and calls it with the code. Other codes do nothing.
 */
package com.solrenia.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * description：
 * 						   自定义handler
 */
public class MyMainHandler extends Handler{
	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {
			case 1:
			case 2:
			case 3: {
				Bundle data = msg.getData();
				if(null != data) {
					HandlerCallBack callBack = (HandlerCallBack) data.get("callback");
					callBack.handlerCallBack(msg.what);
				}
			}
			default:{
				break;
			}
		}
	}
}
