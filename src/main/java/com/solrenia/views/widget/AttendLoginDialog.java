/*
 * Shows a login prompt dialog, placed above the screen centre, that closes itself after a delay.
 * onCreate picks a day or night layout, makes the dialog cancelable, positions it, wires the
 * button and starts the timer; the order matters because the button must be found before its
 * listener is set. Tapping the button opens LoginActivity for a result from the host Activity,
 * records a click statistic when an event name is set, and dismisses. The pending timer is removed
 * when the window detaches.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.LoginActivity;

public class AttendLoginDialog extends Dialog {

    /**
     * Cast from the constructor argument, so the dialog must be built with an Activity or the
     * constructor throws ClassCastException.
     */
    private Activity         context;
    private View             view;
    private LayoutInflater   inflater;

    private Button           btn_login;

    /**
     * Milliseconds, 4 seconds, between onCreate and the automatic close.
     */
    private static final int DISSMISS_TIME = 4000;

    /**
     * Stays empty unless setEventName is called, and while empty no click statistic is recorded.
     */
    private String eventName               = "";

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * dialog.
     */
    private final Handler handler          = new Handler();

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public AttendLoginDialog(Context context){
        super(context, R.style.dm_alert_dialog);
        this.context = (Activity) context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is read once per onCreate, so a later mode change does not restyle a dialog
        // that is already showing.
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.dialog_attend_login_night, null);
        } else {
            view = inflater.inflate(R.layout.dialog_attend_login, null);
        }
        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Runs after setContentView, because bindViews searches the content view and setListener
        // needs btn_login to be non-null.
        setLocation();
        bindViews();
        setListener();
        setTimer();
    }

    private void bindViews() {
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    private void setTimer() {
        handler.postDelayed(dismissRunnable, DISSMISS_TIME);
    }

    private void setLocation() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            int screenHeight = DeviceParameter.getScreenHeight();
            // With a screen height of 1920, this gives (int) 326.4 = 326, and y = -326 shifts the
            // window 326 pixels up from its gravity position.
            int locationY = (int) (screenHeight * 0.17);
            param.y = -locationY;
            window.setAttributes(param);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    private void setListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
                if (CheckUtils.isNoEmptyStr(eventName)) {
                    StatisticUtils.setClickDb(eventName);
                }
            }
        });
    }

    /**
     * 设置 统计的 事件名
     * @param eventName
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    private void login() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Request code 0, so the result goes to the host Activity's onActivityResult.
        context.startActivityForResult(intent, 0);
        // Called right after starting the activity, so this transition replaces the default one.
        context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        close();
    }

    private void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes a timer that has not fired yet, so close() is not called on a dialog that is
        // already gone.
        handler.removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }
}
