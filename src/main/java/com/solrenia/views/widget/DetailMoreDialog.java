/*
 * A full-width dialog at the bottom of the screen whose seek bar sets article font size in three
 * snapped steps. The constructor picks the night or day layout, then init wires the seek bar, the
 * window and the dismiss handler. On release the bar snaps to 0, 50 or 100 and saves size 1, 3 or
 * 5 through SettingManager. It then notifies SettingFontListener and, if setMoreInfo gave a
 * WebView, applies the size there through JSManager. show() reads the saved size and positions the
 * bar. Dismissing logs one statistic if a snap happened while the dialog was open.
 */
package com.solrenia.views.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrenia.manager.JSManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;

public class DetailMoreDialog extends Dialog implements View.OnClickListener {
    //更多设置相关
    private WebView webView;
    private TextView settingFontSizeTV;
    private SeekBar textSizeSeek;
    private int textProgress = 0;
    private Context context;
    private int textSize;
    private SettingFontListener settingFontListener;
    /**
     * With integer division, DISTANCE is 100 / 2 / 2 + 1 = 26. Release bands are then 0 to 26 for
     * small, 27 to 78 for middle and 79 to 104 for large.
     */
    private int SEGMENT = 2;
    private int DISTANCE = 100 / SEGMENT / 2 + 1;
    /**
     * Set on every snap and cleared in onDismiss, so each opening logs at most one statistic.
     */
    private boolean isClicked = false;
    //更多设置相关 end
    public DetailMoreDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
        if(StyleManager.getInstance().isNightMode()){
            setContentView(R.layout.bottom_more_dialog_night);
        }else{
            setContentView(R.layout.bottom_more_dialog);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        init();
    }

    /**
     * Delegates to the two-argument constructor, so the layout and init are ready before the
     * listener is stored.
     */
    public DetailMoreDialog(Context context, int theme, SettingFontListener settingFontListener) {
        this(context, theme);
        this.settingFontListener = settingFontListener;
    }

    /**
     * The WebView is optional; without it the size is only saved. textSize is overwritten again by
     * show().
     */
    public void setMoreInfo(WebView webView, int textSize ){
        this.webView = webView;
        this.textSize=textSize;
    }

    public interface SettingFontListener{
        void onFontChange();
    }

    private void setSettingFontSizeTV(SettingFontListener settingFontListener) {
        if(settingFontListener != null){
            settingFontListener.onFontChange();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void init(){
        //字体seekbar
        textSizeSeek = (SeekBar) findViewById(R.id.news_details_more_font_seek);
        textSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The last progress is cached because onStopTrackingTouch decides from it. The
                // setProgress calls during a snap also come through here and update it.
                textProgress = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For example, releasing at 40 gives 40 > 26 and 40 <= 78, so the bar snaps to 50
                // and size 3 is saved and applied.
                if(textProgress <= DISTANCE){
                    isClicked = true;
                    seekBar.setProgress(0);
                    SettingManager.setFontSize(1);
                    setSettingFontSizeTV(settingFontListener);
                    // The setting is saved and the listener notified even without a WebView. Only
                    // the page update and the textSize field depend on it.
                    if (webView != null) {
                        JSManager.setTextSize(webView,1);
                        textSize = 1;
                    }
                }else if (textProgress > DISTANCE && textProgress <= DISTANCE*3) {
                    isClicked = true;
                    seekBar.setProgress(50);
                    SettingManager.setFontSize(3);
                    setSettingFontSizeTV(settingFontListener);
                    if (webView != null) {
                        JSManager.setTextSize(webView,3);
                        textSize = 3;
                    }
                }else if (textProgress > DISTANCE*3 && textProgress <= DISTANCE*4) {
                    isClicked = true;
                    seekBar.setProgress(100);
                    SettingManager.setFontSize(5);
                    setSettingFontSizeTV(settingFontListener);
                    if (webView != null) {
                        JSManager.setTextSize(webView,5);
                        textSize = 5;
                    }
                }
            }
        });

        // Width MATCH_PARENT with WRAP_CONTENT height and bottom gravity makes the dialog a
        // full-width sheet on the bottom edge.
        WindowManager.LayoutParams windowLp = this.getWindow().getAttributes();
        windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(windowLp);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.share_dialog_animation);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The event is chosen from the saved size, not the field. Sizes 2 and 4 match no
                // case and log nothing.
                int textSize = SettingManager.getFontSize(context);
                if (isClicked){
                    isClicked = false;
                    switch (textSize) {
                        case 1:
                            StatisticUtils.setClickDb("CNT_MIN_BTN");
                            break;
                        case 3:
                            StatisticUtils.setClickDb("CNT_MIDDLE_BTN");
                            break;
                        case 5:
                            StatisticUtils.setClickDb("CNT_MAX_BTN");
                            break;
                    }
                }
            }
        });


    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(). Sizes 1 to 5 map to 0, 25, 50, 75 and 100; any other value
        // leaves the bar where it was.
        textSize = SettingManager.getFontSize(context);
        switch (textSize) {
            case 1:
                textSizeSeek.setProgress(0);
                break;
            case 2:
                textSizeSeek.setProgress(25);
                break;
            case 3:
                textSizeSeek.setProgress(50);
                break;
            case 4:
                textSizeSeek.setProgress(75);
                break;
            case 5:
                textSizeSeek.setProgress(100);
                break;
        }
    }
}
