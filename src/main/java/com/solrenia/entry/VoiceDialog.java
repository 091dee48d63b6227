/*
 * Shows a speech animation with a left and a right button. The constructor picks the night or day
 * layout from StyleManager and looks up the views. Callers take the buttons to attach handlers and
 * call startAnim and stopAnim to run the animation. show checks night mode again on each display
 * to set the background.
 */
package com.solrenia.entry;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public  class VoiceDialog extends Dialog {

    private ImageView speech;
    private AnimationDrawable speechanim;
    private android.widget.Button left_btn;
    private android.widget.Button right_btn;
    private View speech_dilog_bg;

    /**
     * Passes the theme to Dialog and runs initView here, so every view field is set before any
     * getter or startAnim call.
     */
    public VoiceDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    /**
     * The layout is chosen only once, at construction, so a later change to night mode affects
     * only the background that show sets.
     */
    private void initView() {
        if(StyleManager.getInstance().isNightMode()){
            setContentView(R.layout.voice_dialog_night);
        }else {
            setContentView(R.layout.voice_dialog);
        }
        speech_dilog_bg = findViewById(R.id.speech_dilog_bg);
        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
        left_btn = (android.widget.Button)this.findViewById(R.id.left);
        right_btn = (android.widget.Button)this.findViewById(R.id.right);
        speech = (ImageView) this.findViewById(R.id.speech);
        // The cast requires the layout's speech image to carry an AnimationDrawable; any other
        // drawable makes construction throw ClassCastException.
        speechanim = (AnimationDrawable) speech.getDrawable();
    }

    public android.widget.Button getLeft_btn() {
        return left_btn;
    }

    public android.widget.Button getRight_btn() {
        return right_btn;
    }
    public void startAnim() {
        speechanim.start();
    }

    public void stopAnim() {
        speechanim.stop();

    }

    /**
     * The background is picked on every show, so it follows the current night mode even if it
     * changed after the dialog was built.
     */
    @Override
    public void show() {
        if(speech_dilog_bg!=null) {
            if (StyleManager.getInstance().isNightMode()) {
                speech_dilog_bg.setBackgroundResource(R.drawable.speech_bg_night);
            } else {
                speech_dilog_bg.setBackgroundResource(R.drawable.speech_bg);
            }
        }
        super.show();
    }
}
