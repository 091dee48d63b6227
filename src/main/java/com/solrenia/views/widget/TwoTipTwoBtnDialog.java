/*
 * A dialog with a title, a message and two buttons that loads a day or night layout in its
 * constructor; callers set text and click handlers through the getters.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class TwoTipTwoBtnDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnLeft;
    private Button btnRight;
    private Context context;

    /**
     * Uses the "big" layout pair; the style argument has no effect here. Both constructors look up
     * the same four ids, so all four layouts must define them.
     */
    public TwoTipTwoBtnDialog(Context context, int theme, int style) {
        super(context, theme);
        this.context = context;

        if (StyleManager.getInstance().isNightMode()) {
            setContentView(R.layout.two_tip_two_btn_dialog_big_night);
        } else {
            setContentView(R.layout.two_tip_two_btn_dialog_big);
        }

        tvTitle = (TextView) findViewById(R.id.two_tip_two_btn_dialog_title);
        tvMsg = (TextView) findViewById(R.id.two_tip_two_btn_dialog_msg);
        btnLeft = (Button) findViewById(R.id.two_tip_two_btn_dialog_btn_left);
        btnRight = (Button) findViewById(R.id.two_tip_two_btn_dialog_btn_right);

    }

    /**
     * Uses the standard-size layout pair.
     */
    public TwoTipTwoBtnDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        if (StyleManager.getInstance().isNightMode()) {
            setContentView(R.layout.two_tip_two_btn_dialog_night);
        } else {
            setContentView(R.layout.two_tip_two_btn_dialog);
        }

        tvTitle = (TextView) findViewById(R.id.two_tip_two_btn_dialog_title);
        tvMsg = (TextView) findViewById(R.id.two_tip_two_btn_dialog_msg);
        btnLeft = (Button) findViewById(R.id.two_tip_two_btn_dialog_btn_left);
        btnRight = (Button) findViewById(R.id.two_tip_two_btn_dialog_btn_right);
    }

    public TextView getTitleView() {
        return tvTitle;

    }

    /**
     * Returns the message TextView.
     */
    public TextView getMagView() {
        return tvMsg;
    }

    public Button getLeftBtn() {
        return btnLeft;
    }

    public Button getRightBtn() {
        return btnRight;
    }
}
