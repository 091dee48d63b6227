/*
 * Full-screen dialog that shows one image, given as a resource id, as the background of its only
 * image view, and closes when that image or the area outside it is tapped.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;

public class GuideDialog extends Dialog {

    private int res;

    private ImageView bg;

    public GuideDialog(Context context, int resImg) {
        // Uses the guide_dialog theme; the image id is only stored here and applied in onCreate.
        super(context, R.style.guide_dialog);
        res = resImg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // findViews must run before the listener and image steps, because both use bg.
        findViews();
        setListener();
        setLayoutParams();
        setImage(res);
    }

    private void setLayoutParams() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is sized to the full screen in pixels, after setContentView has run.
        lp.width = (int) DeviceParameter.getScreenWidth();
        lp.height = (int) DeviceParameter.getScreenHeight();
        window.setAttributes(lp);
    }

    private void findViews() {
        bg = (ImageView) findViewById(R.id.iv_bg);
    }

    private void setImage(int res) {
        bg.setBackgroundResource(res);

    }

    private void setListener() {
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
