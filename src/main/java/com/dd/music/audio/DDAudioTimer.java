/*
 * Ticks once a second on the main looper and sends MSG_REFRESH to every registered Handler; the
 * receivers then poll the playback progress. startTimer begins the cycle, each tick posts the next
 * one, and stopTimer breaks the chain.
 */
package com.dd.music.audio;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 播放进度计时器：播放时每秒向登记的 Handler 发送 MSG_REFRESH，由界面去读取播放进度
 */
public class DDAudioTimer {
	public static final int MSG_REFRESH = 256;
	private static final long INTERVAL = 1000L;

	private static DDAudioTimer instance;

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	private final Handler timerHandler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The loop runs over a copy, so putHandler or removeHandler can change the list while
			// the loop is running.
			for (Handler handler : new ArrayList<Handler>(handlers))
				handler.sendEmptyMessage(MSG_REFRESH);
			timerHandler.postDelayed(this, INTERVAL);
		}
	};

	public static synchronized DDAudioTimer getInstance() {
		if (instance == null)
			instance = new DDAudioTimer();
		return instance;
	}

	public void putHandler(Handler handler) {
		// Handlers are stored without duplicates, so each one gets one message per tick.
		if (handler != null && !handlers.contains(handler))
			handlers.add(handler);
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public void startTimer() {
		// Removing any pending tick first keeps a single chain running. Without it, two starts
		// would post two chains and send two messages a second.
		timerHandler.removeCallbacks(tick);
		timerHandler.post(tick);
	}

	public void stopTimer() {
		timerHandler.removeCallbacks(tick);
	}
}
