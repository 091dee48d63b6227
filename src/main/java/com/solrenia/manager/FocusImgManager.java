/*
 * Holds the focus data last fetched from the network and the local path of its downloaded image,
 * shared through one lazily created instance. getFocusDataByWeb starts a network task. On success
 * the task stores the data and, if an image is present, starts an image save task whose finish
 * callback fills in imagePath. Until those steps finish, getData and getImagePath return whatever
 * was set before, null at first.
 */
package com.solrenia.manager;

import com.solrenia.base.App;
import com.solrenia.entry.FocusData;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.imageloader.ImageSaveTask;
import com.solrenia.utils.MLog;

public class FocusImgManager {

    private static FocusImgManager manager;
    private FocusData data;
    private String imagePath;

    private FocusImgManager() {
    }

    public static FocusImgManager getInstance() {
        if (manager == null) {
            manager = new FocusImgManager();
        }
        return manager;
    }

    public FocusData getData() {
        return data;
    }

    public void setData(FocusData data) {
        this.data = data;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * A failure or missing network leaves data and imagePath unchanged; a failure only writes a
     * log line.
     */
    public void getFocusDataByWeb() {
        new NetTask(9, App.getInstance(), new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                data = (FocusData) object;
                MLog.i("focusImage=" + data);
                if (data.getImage() != null) {
                    new ImageSaveTask(data.getImage().getUrl(), App.getInstance(), false, false, new ImageSaveTask.OnFinishListener() {
                        @Override
                        public void onFinish(String path, String fileName) {
                            // Joins directory and file name with a slash, e.g. "/cache" and
                            // "a.jpg" give "/cache/a.jpg".
                            imagePath = path + "/" + fileName;
                        }
                    }).execute("");
                }
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                // do nothing
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {

                MLog.i("focusImage onFailure");
            }
        }).execute("");
    }
}
