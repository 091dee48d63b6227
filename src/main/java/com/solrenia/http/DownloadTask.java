/*
 * Downloads one URL to a file on a background thread, broadcasting percentage progress and
 * reporting the outcome to a DownloadManager listener. While running, audio tasks sit in one of
 * DownloadManager's two lists, chosen by downloadType; dofinish removes them, and both
 * onPostExecute and onCancelled reach it. The volatile downloadPaused and downloadFinished flags
 * let pause, continued and cancellation from another thread steer the copy loop in saveToFile2.
 */
package com.solrenia.http;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.solrenia.base.App;
import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.DownloadManager;
import com.solrenia.utils.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DownloadTask extends AsyncTask<String, String, Boolean> {

	String url;
	String path;
	String type;
	File file;
	DownloadManager.IDownloadFinishListener listener;
	int downloadType;

	public DownloadTask(String url, String path, String type, File file,
			int downloadType, DownloadManager.IDownloadFinishListener listener) {
		this.url = url;
		this.path = path;
		this.type = type;
		this.file = file;
		this.listener = listener;
		this.downloadType = downloadType;
	}

	private volatile boolean downloadFinished = false;
	private volatile boolean downloadPaused = false;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Only audio tasks join a list: type 1 goes to the group list and type 2 to the subject
		// list.
		if ("audio".equals(type)) {
			if (1 == downloadType) {
				DownloadManager.groupDownloadList.add(this);
			} else if (2 == downloadType) {
				DownloadManager.subjectDownloadList.add(this);
			}
		}
		boolean isSuccess = saveToFile2(url, file);
		return isSuccess;
	}

	@Override
	protected void onPostExecute(Boolean isSuccess) {
		super.onPostExecute(isSuccess);
		MLog.i("~~isSuccess=" + isSuccess);
		dofinish(isSuccess);
	}

	/**
	 * Runs on the main thread, where AsyncTask posts both outcomes. It removes the task from its
	 * list, then reports success with url and path, or failure.
	 */
	private void dofinish(Boolean isSuccess) {
		if (1 == downloadType) {
			DownloadManager.groupDownloadList.remove(this);
		} else if (2 == downloadType) {
			DownloadManager.subjectDownloadList.remove(this);
		}
		downloadFinished = true;
		if (isSuccess) {
			if (listener != null) {
				MLog.i("download======downloadtask--success");
				listener.onSuccess(url, path);
			}
		} else {
			MLog.i("download======downloadtask--fail");
			if (listener != null) {
				listener.onFail();
			}
		}
	}

	public boolean saveToFile2(String destUrl, File file) {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		HttpURLConnection httpUrl = null;
		byte[] buf = new byte[40960];
		int size = 0;
		// 建立链接
		try {
			// Each failed setup step returns false without throwing, which onPostExecute turns
			// into onFail.
			httpUrl = HttpBot.getInstance().getHttpURLConnection(destUrl, "GET");
		} catch (Exception e) {
			return false;
		}
		// 连接指定的资源
		try {
			httpUrl.connect();
			MASBuilder.hitConnectFinished();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// 建立文件
		int contentLength = httpUrl.getContentLength();
		// Missing parent folders and the file are created; an existing file is truncated by the
		// stream opened next.
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			return false;
		}
		try {
			bis = new BufferedInputStream(httpUrl.getInputStream());
			MASBuilder.hitRecievedFirstByte();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// 保存文件
		int totLen = 0;
		try {
			// The outer loop runs until the data ends or the task is cancelled; while paused, it
			// polls every 100 ms.
			while (!downloadFinished) {// 若没有完成，一直进行下载
				while (!downloadPaused) {// 没有暂停
					if ((size = bis.read(buf)) != -1) {// 数据没有读完
						fos.write(buf, 0, size);// 写取数据
						totLen += size;
						// Percent of contentLength read so far; for example, 40960 of 204800 bytes
						// gives 20. One broadcast keyed by URL goes out per chunk.
						int size_percent = (totLen * 100 / contentLength);
						Intent intent = new Intent();
						intent.setAction("com.solrenia.downloadaudio");
						intent.putExtra("URL", destUrl);
						intent.putExtra("PROGRESS", size_percent);
						LocalBroadcastManager manager = LocalBroadcastManager
								.getInstance(App.getInstance());
						manager.sendBroadcast(intent);
					} else {// 数据读完
						downloadFinished = true;
						break;
					}
				}
				if (downloadPaused) {// 暂停时等待继续，取消时退出
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt while paused leaves the loop, and the method still returns
						// true.
						break;
					}
				}
			}
			MASBuilder.hitRequestEndWithLoadBytes(totLen);
		} catch (IOException e) {
			MASBuilder.hitRequestEndWithError(destUrl);
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpUrl != null) {
				httpUrl.disconnect();
			}
		}
		return true;
	}

	public void pause() {
		downloadPaused = true;
	}

	public void continued() {
		downloadPaused = false;
	}

	@Override
	protected void onCancelled() {
		// A cancelled AsyncTask skips onPostExecute, so the listener is told here. It gets success
		// only if the data had already been read to the end.
		boolean temp = downloadFinished;
		downloadFinished = true;
		super.onCancelled();
		dofinish(temp);
	}
}
