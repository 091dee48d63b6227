/*
 * Shows short toasts through the application object and skips null or empty text; showNoWeb sends
 * one fixed network notice.
 */
package com.solrenia.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.solrenia.base.App;

public class ToastUtils {

    public ToastUtils() {

    }

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNoWeb() {
        show("网络不给力");
    }
}
