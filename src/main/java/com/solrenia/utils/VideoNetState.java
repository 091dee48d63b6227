/*
 * Guards video playback on mobile data. A confirm dialog asks whether to continue, and the
 * OnVideoClick callback is told to start, pause or stop. isShowed records that the prompt has been
 * handled, and the constructor presets it when already on mobile data, so showPlayNetState then
 * stays silent. showPlayNetState prompts at most once until setShowed(false). showPlayNetState2
 * prompts whenever the dialog is not visible. With no network, both show a no-network toast and
 * pause.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.solrenia.views.R;
import com.solrenia.views.widget.LocalDialog;

public class VideoNetState {
    private OnVideoClick click;
    private boolean isShowed = false;
    private Activity activity;
    private LocalDialog dialog;

    public VideoNetState(Activity activity, OnVideoClick click) {
        this.activity = activity;
        this.click = click;
        initDialog();
        // Already on mobile data at creation counts as prompted.
        if (CommonUtils.isNetworkConnected() && CommonUtils.isMobileNetworkConnected()) {
            isShowed = true;
        }
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void showPlayNetState() {

        //检测网络是否连接
        if (CommonUtils.isNetworkConnected()) {
            //获取手机移动网络状态，
            if (CommonUtils.isMobileNetworkConnected()) {
                // 检测是否显示
                if (!dialog.isShowing() && !isShowed) {
                    dialog.show();
                    isShowed = true;
                    //暂停播放
                    if (click != null) {
                        click.videoPause();
                    }
                }
            }
        } else {
            //弹出暂无联网
            ToastUtils.showNoWeb();
            if (click != null) {
                click.videoPause();
            }
        }
    }

    public void showPlayNetState2() {

        //检测网络是否连接
        if (CommonUtils.isNetworkConnected()) {
            //获取手机移动网络状态，
            if (CommonUtils.isMobileNetworkConnected()) {
                // 检测是否显示
                if (!dialog.isShowing()) {
                    dialog.show();
                    isShowed = true;
                    //暂停播放
                    if (click != null) {
                        click.videoPause();
                    }
                }
            } else {
                // Connected but not on mobile data, so playback resumes without asking.
                if (click != null) {
                    click.videoStart();
                }
            }
        } else {
            //弹出暂无联网
            ToastUtils.showNoWeb();
            if (click != null) {
                click.videoPause();
            }
        }
    }

    //初始化dialog
    private void initDialog() {
        // The left "continue" button starts playback and the right "cancel" button stops it; both
        // dismiss the dialog.
        dialog = new LocalDialog(activity, R.style.dm_alert_dialog);
        Button left_btn = dialog.getLeft_btn();
        Button right_btn = dialog.getRight_btn();
        dialog.getTitle().setText("当前非WIFI网络,是否继续播放");
        left_btn.setText("继续");
        right_btn.setText("取消");
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.videoStart();
                }
                dialog.dismiss();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.videoStop();
                }
                dialog.dismiss();
            }
        });

    }

    public interface OnVideoClick {
        void videoStart();

        void videoPause();

        void videoStop();
    }
}
