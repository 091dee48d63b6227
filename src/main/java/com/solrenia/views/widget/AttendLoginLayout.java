/*
 * Adds a login banner inside a RelativeLayout, with a day or night child layout chosen when it is
 * built. A tap anywhere on the banner opens LoginActivity for a result, records a click statistic
 * when an event name is set, then calls the optional login listener. The close icon hides the
 * banner for good through the isClose flag and calls the optional close listener. hide and show
 * only toggle visibility, and once closed, show no longer brings it back.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.LoginActivity;

public class AttendLoginLayout extends RelativeLayout {

    public interface OnClickLoginListener {
        public void onClickLogin();
    }

    public interface OnCloseListener {
        public void onClose();
    }

    private Activity                  context;
    private TextView                  tv_login;
    private ImageView                 iv_close;
    private String                    eventName     = "";
    /**
     * These fields share the names of the interface types, so inside this class a bare
     * OnClickLoginListener or OnCloseListener in an expression means the field.
     */
    private AttendLoginLayout.OnClickLoginListener OnClickLoginListener;
    private AttendLoginLayout.OnCloseListener      OnCloseListener;

    /**
     * Set only by close and never cleared here, so after a close, show() does nothing for the life
     * of this view.
     */
    private boolean                   isClose;

    public AttendLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needs an Activity context, since login() calls startActivityForResult and
        // overridePendingTransition on it.
        this.context = (Activity) context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.layout_attend_login_night, null);
        } else {
            view = inflater.inflate(R.layout.layout_attend_login, null);
        }
        // Inflated with a null root, so the root's layout_ attributes from the XML are dropped and
        // addView gives it default layout params.
        addView(view);
        bindViews();
        setListener();
    }

    /**
     * 设置监听
     * @param OnClickLoginListener
     */
    public void setOnClickLoginListener(OnClickLoginListener OnClickLoginListener) {
        this.OnClickLoginListener = OnClickLoginListener;
    }

    /**
     * 设置监听
     * @param OnCloseListener
     */
    public void setOnCloseListener(OnCloseListener OnCloseListener) {
        this.OnCloseListener = OnCloseListener;
    }

    private void bindViews() {
        tv_login = (TextView) findViewById(R.id.tv_login);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    private void setListener() {
        // The icon has its own listener, so its taps are handled there and do not also reach the
        // banner's login listener below.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Set on the whole banner, so any tap that no clickable child handles starts the login.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
                // Order is launch login, then record the statistic, then notify the listener.
                if (!TextUtils.isEmpty(eventName)) {
                    StatisticUtils.setClickDb(eventName);
                }
                if (OnClickLoginListener != null) {
                    OnClickLoginListener.onClickLogin();
                }
            }
        });
    }

    private void login() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Request code 0, so the result goes to the host Activity's onActivityResult.
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    public void close() {
        isClose = true;
        setVisibility(View.GONE);
        if (OnCloseListener != null) {
            OnCloseListener.onClose();
        }
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Unlike close, this leaves isClose false, so a later show() can make the banner visible
     * again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        if (!isClose) {
            setVisibility(View.VISIBLE);
        }
    }
}
