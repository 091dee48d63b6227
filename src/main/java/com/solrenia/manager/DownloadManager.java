/*
 * Downloads a URL into a local file path and reports through IDownloadFinishListener. Each
 * download overload rejects a null path with onFail, creates the target file if it does not exist,
 * and calls onStart on the caller's thread before handing off the work. The three-argument form
 * runs HttpBot.saveToFile in an AsyncTask and reports the outcome from onPostExecute. The
 * five-argument form passes everything to a DownloadTask, and the four-argument form sends type
 * "audio" there with DOWNLOADAUDIO_TYPE_SINGLE.
 */
package com.solrenia.manager;

import android.os.AsyncTask;

import com.solrenia.http.DownloadTask;
import com.solrenia.http.HttpBot;
import com.solrenia.utils.MLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownloadManager {

    /**
     * The listener is optional; every call to it here is guarded by a null check.
     */
    public interface IDownloadFinishListener {
        void onStart();
        void onSuccess(String url, String filePath);
        void  onFail();
    }

    public static ArrayList<DownloadTask> groupDownloadList = new ArrayList<>();
    public static ArrayList<DownloadTask> subjectDownloadList = new ArrayList<>();
    public static DownloadTask currentDownloadTask;
    /**
     * Download type codes handed to DownloadTask; this class only chooses
     * DOWNLOADAUDIO_TYPE_SINGLE.
     */
    public static final int DOWNLOADAUDIO_TYPE_SINGLE=0;
    public static final int DOWNLOADAUDIO_TYPE_GROUPLIST=1;
    public static final int DOWNLOADAUDIO_TYPE_SUBJECTLIST=2;

    public static void download(final String url, final String path, final IDownloadFinishListener listener) {
        // With a null path, onFail is the only callback and no download starts.
        if (path == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
        if (listener != null) {
            listener.onStart();
        }

        new AsyncTask<String, String, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                // Runs off the main thread; the boolean from saveToFile decides which callback
                // fires.
                boolean isSuccess = HttpBot.getInstance().saveToFile(url, file);
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // onPostExecute runs on the main thread, so the listener's onSuccess or onFail is
                // called there.
                super.onPostExecute(isSuccess);
                MLog.i("~~isSuccess="+isSuccess);
                if (isSuccess) {
                    if (listener != null) {
                        listener.onSuccess(url, path);
                    }
                } else if (listener != null) {
                    listener.onFail();
                }
            }
        }.execute("");

    }


    public static void download(String url, String path, String type, IDownloadFinishListener listener) {
        // Any other type, including null, takes the AsyncTask path and never reaches DownloadTask.
        if("audio".equals(type)){
            download(url,path,type,DOWNLOADAUDIO_TYPE_SINGLE,listener);
        }else{
            download(url,path,listener);
        }
    }


    public static void download(String url, String path,final String type,final int downloadType,final IDownloadFinishListener listener) {
        if (path == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        final File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        // From here the listener belongs to DownloadTask; this method reports nothing after
        // onStart.
        new DownloadTask(url,path,type,file,downloadType,listener).execute("");
    }

}
