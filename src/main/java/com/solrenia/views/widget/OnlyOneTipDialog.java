/*
 * Single-message tip dialog: showMsg sets the text and shows the dialog only when it is not
 * already showing, so a message that arrives while it is visible is dropped and the earlier text
 * stays.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.solrenia.views.R;

public class OnlyOneTipDialog extends Dialog
{
    private Context context;
    private TextView tvMsg;

    public OnlyOneTipDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.only_one_tip_dialog);
        init();
    }

    private void init()
    {
        tvMsg = (TextView) findViewById(R.id.tip_one_btn_dialog_msg);
    }

    public void showMsg(String text)
    {
        if (!isShowing())
        {
            tvMsg.setText(text);
            show();
        }
    }
}
