/*
 * Checks the server for a newer app version and, if the user agrees, downloads and opens the APK
 * for install. getData posts the version web action, and its listener shows and hides the progress
 * view. When the returned Version has type "1", it shows a prompt dialog built from the
 * description; the mode string "unauto" turns on toasts when no update is found or the check
 * fails. The prompt's update button shows a progress dialog and starts a worker thread. That
 * thread copies the file to local storage, launches the installer, and posts the outcome back to
 * the UI thread. StatisticUtils records each step as codes "1" to "5".
 */
package com.solrenia.views.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.action.web.GetVersionByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Version;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class CheckUpdateController {
    private Activity context;

    private RelativeLayout progress;
    private String type;

    public CheckUpdateController(Activity context, RelativeLayout progress) {
        this.context = context;
        this.progress = progress;
    }

    /**
     * The mode is kept for the callbacks: only "unauto" produces toasts on a failed check or when
     * there is no update.
     */
    public void getData(String type) {
        this.type = type;
        GetVersionResultListener listener = new GetVersionResultListener();
        ActionController.postWeb(context, GetVersionByWeb.class, null, listener);
    }

    class GetVersionResultListener implements IResultListener {
        @Override
        public void onStart() {
            if (progress != null) {
                progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            // When the version is missing, flag stays empty so no dialog opens, and description
            // and downLoadUrl keep their earlier values.
            Version version = (Version) result.get("news_list_by_web");
            MLog.i("GGG onFinish version=" + version);
            String flag = "";
            if (version != null) {
                flag = version.getType();
                description = version.getDescription();
                downLoadUrl = version.getDownload_url();
            }

            try {
                // Only type "1" opens the prompt and records "1"; any other type shows
                // check_update_fail in "unauto" mode and nothing otherwise.
                if ("1".equals(flag)) {
                    showUpdateDialog();
                    StatisticUtils.setDownloadDb("1");
                } else if ("unauto".equals(type)) {
                    Toast.makeText(context, R.string.check_update_fail, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int statusCode) {
            MLog.i("GGG onFail version=");
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }

            try {
                if ("unauto".equals(type)) {
                    // Status 2000 gets the network error text; any other failure code gets
                    // check_update_fail.
                    if (2000 == statusCode) {
                        Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.check_update_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
        }
    }

    /**
     * description and downLoadUrl are filled by onFinish and read later by the dialog and the
     * download handler.
     */
    private Dialog settingDialog;
    private String description;
    private String downLoadUrl;
    private ProgressDialog dialog;
    /**
     * Update-button handler. In order, it closes the prompt, records "2", shows the progress
     * dialog and starts the download from the URL stored in onFinish.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (settingDialog != null) {
                settingDialog.cancel();
            }

            StatisticUtils.setDownloadDb("2");
            showDownloadDialog();

            // 下载文件
            downLoadTheFile(downLoadUrl);
        }
    };

    /**
     * 升级提示对话框
     */
    protected void showUpdateDialog() {
        try {
            // Night mode picks the dark layout. Any exception while the dialog is built is
            // swallowed, and then the dialog is not shown.
            settingDialog = new Dialog(context, R.style.dm_alert_dialog);
            if (StyleManager.getInstance().isNightMode()) {
                settingDialog.getWindow().setContentView(R.layout.update_notify_dialog_night);
            } else {
                settingDialog.getWindow().setContentView(R.layout.update_notify_dialog);
            }
            TextView descriptionTv = (TextView) settingDialog.findViewById(R.id.content);
            settingDialog.findViewById(R.id.update).setOnClickListener(mClickListener);
            settingDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (settingDialog != null) {
                        settingDialog.cancel();
                    }
                    StatisticUtils.setDownloadDb("3");
                }
            });
            descriptionTv.setText(description);
            if (settingDialog != null)
                settingDialog.show();
        } catch (Exception exception) {
        }
    }

    /**
     * 对话框
     */
    protected void showDownloadDialog() {
        // An indeterminate, cancelable dialog; the download thread's UI callback dismisses it on
        // success or failure.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在更新，请稍候...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void downLoadTheFile(final String path) {
        // URLUtil.isNetworkUrl accepts only http or https addresses; anything else gets an error
        // toast and no download.
        if (!URLUtil.isNetworkUrl(path)) {// 检查URL是否合法
            Toast.makeText(context, "服务器地址错误！", Toast.LENGTH_SHORT).show();
        } else {
            // The download runs on a new thread, and the toasts, statistics and dialog dismissal
            // are posted through runOnUiThread because they touch the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean result = downloadFile(path);
                    if (!result) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "对不起，下载失败", Toast.LENGTH_SHORT).show();

                                StatisticUtils.setDownloadDb("5");

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();

                                StatisticUtils.setDownloadDb("4");

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private boolean downloadFile(final String path) {
        boolean flag = false;
        InputStream is = null;
        try {
            String fileNa = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            URL myURL = new URL(path);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            // A null stream is turned into an exception, so it is reported as a failed download.
            if (is == null) {
                throw new RuntimeException("stream is null");
            }
            File myTempFile = FileUtils.getApkSDUrl(fileNa);
            FileOutputStream fos = new FileOutputStream(myTempFile);
            // Copies the stream in 128-byte chunks until read returns 0 or -1, then starts the
            // install.
            byte buf[] = new byte[128];
            do {
                // 循环读取
                int numread = is.read(buf);
                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread);
            } while (true);
            // 安装应用程序
            installAPK(myTempFile);
            // Reached only after the copy and the install launch succeed; any exception before
            // this leaves the result false.
            flag = true;
        } catch (Exception e) {

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Opens the file with ACTION_VIEW and the APK MIME type so the system installer handles it.
     * setFlags replaces the flag added just before it, so only FLAG_ACTIVITY_NEW_TASK remains.
     */
    private void installAPK(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }
}
