/*
 * Handler on a looper the caller supplies. App sends it message 0, which runs voice, audio manager
 * and Vitamio set-up on that looper's thread in that order. It ignores other codes.
 */
package com.solrenia.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MyHandler extends Handler {
	public MyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 0: {
			App.getInstance().initVoice();
			App.getInstance().initAudioManager();
			App.getInstance().initVitamio();
			break;
		}
		}
	}
}
