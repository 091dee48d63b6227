/*
 * Builds the shared screen frame for activities that extend it: a title bar with back and next
 * controls, a center area, an optional bottom bar and a progress overlay, all taken from one
 * layout. During onCreate it fills the center and bottom areas with the views that subclasses
 * return, applies night or day colours, and routes both title controls to back() or next(). Every
 * touch event is passed first to the view hierarchy and then to a gesture detector. The detector
 * turns long horizontal or vertical flings into back(), or into callbacks on an optional slide
 * listener, with exceptions for certain activity types.
 */
package com.solrenia.views.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.R;
import com.solrenia.views.widget.SeekView;

/**
 * Subclasses supply the center and bottom views and next(); back() is inherited and also runs on a
 * long right fling.
 */
public abstract class MActivity extends BaseActivity {
    Context mContext;

    protected RelativeLayout baseLayout;
    protected RelativeLayout layout_title;
    protected Button btn_back;
    protected Button btn_next;
    protected LinearLayout layout_center;
    protected RelativeLayout layout_bottom;
    private View centerView;
    private View bottomView;
    protected LinearLayout.LayoutParams layoutParams;
    protected TextView tv_title;
    protected TextView tv_right;
    protected LinearLayout back_layout;
    protected LinearLayout next_layout;
    protected SeekView seekView;
    /**
     * Divisor of the screen width that sets how far a fling must travel before it counts.
     */
    private float limit = (float) 3.5;
    protected GestureDetector gestureDetector;
    /**
     * When false, onFling ignores every gesture; setCanFling and isCanFling read and write this
     * flag.
     */
    public boolean canFling = true;
    /**
     * Set to true just before a right fling calls back().
     */
    boolean isSliding = false;
    protected LayoutInflater inflater;
    protected RelativeLayout progress_layout;
    private ProgressBar progressBar;
    protected TextView progress_msg;
    private View main_line;
    /**
     * Receives left flings, and downward flings on the login screen; it may be null, and each call
     * site checks for that.
     */
    private OnSlideListener onSlideListener;

    public OnSlideListener getOnSlideListener() {
        return onSlideListener;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initBaseView, because every findViewById lookup there needs this layout
        // in place.
        setContentView(R.layout.m_title);

        mContext = this;
        // Registers this activity with the application object.
        App.getInstance().addActivity(this);
        initBaseView();
        openGesture();
    }

    public void initBaseView() {
        inflater = LayoutInflater.from(this);
        initMainView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio articles and the download screen keep the seek view hidden; other screens let it
        // resume when it exists.
        if (this instanceof NewsDetailActivity && "audio".equals(((NewsDetailActivity) this).articleType)) {
            seekView.setCanVisible(false);
        } else if (this instanceof MyLoadActivity) {
            seekView.setCanVisible(false);
        } else {
            if (seekView != null) {
                seekView.onResume();
            }
        }
    }

    public void initMainView() {
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        baseLayout = (RelativeLayout) findViewById(R.id.base_layout);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_next = (Button) findViewById(R.id.btn_next);
        layout_center = (LinearLayout) findViewById(R.id.layout_center);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        next_layout = (LinearLayout) findViewById(R.id.next_layout);
        tv_right = (TextView) findViewById(R.id.tv_right);

        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        // Swallow touches so views underneath the progress overlay stay inert
        progress_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progress_msg = (TextView) findViewById(R.id.progress_msg);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);
        seekView = (SeekView) findViewById(R.id.seekView);
        main_line = findViewById(R.id.main_line);

        // Title background comes from the shared style manager, not from the day or night branch
        // below.
        StyleManager.getInstance().setTitleBackground(layout_center);

        // isNightMode is inherited; the night branch also swaps the back button image and the
        // spinner drawable.
        if (isNightMode) {
            tv_title.setTextColor(getResources().getColor(R.color.night_main_title_color));
            main_line.setBackgroundColor(getResources().getColor(R.color.night_main_top_line));
            btn_back.setBackgroundResource(R.drawable.bottom_down_back_night);
            progressBar.setIndeterminateDrawable(App.getInstance().getResources().getDrawable(R.drawable.drawable_progress_night));
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.white));
            main_line.setBackgroundColor(Color.parseColor("#ff7200"));
        }
        // These run inside super.onCreate, so anything a subclass sets up after its own
        // super.onCreate call is not yet available to them.
        centerView = getCenterView();
        bottomView = getBottomView();

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        if (centerView != null)
            layout_center.addView(centerView, layoutParams);
        // A null bottom view hides the whole bottom bar instead of leaving an empty strip.
        if (bottomView != null)
            layout_bottom.addView(bottomView, layoutParams);
        else
            layout_bottom.setVisibility(View.GONE);

        // Both title areas share one listener, which picks back() or next() by view id.
        back_layout.setOnClickListener(listener);
        next_layout.setOnClickListener(listener);
    }

    /**
     * May return null, in which case the center area stays empty.
     */
    protected abstract View getCenterView();

    /**
     * May return null, which hides the bottom bar.
     */
    protected abstract View getBottomView();

    /**
     * onLeft fires on a long leftward fling and onDown on a long downward fling, and only where
     * onFling allows it.
     */
    public interface OnSlideListener {
        void onLeft();

        void onDown();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_layout) {
                back();
            } else if (id == R.id.next_layout) {
                next();
            }
        }
    };

    protected abstract void next();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns 0 until the view has been laid out, so call it after the first layout pass.
     */
    protected int getLayoutCenterHeight() {
        return layout_center.getHeight();
    }

    protected void setBackBtnBackground(int resid) {
        btn_back.setBackgroundResource(resid);
    }

    protected void setTitleBackground(int resid) {
        layout_title.setBackgroundResource(resid);
    }

    protected void hideTitleView() {
        layout_title.setVisibility(View.GONE);
    }

    protected void showTitleView() {
        layout_title.setVisibility(View.VISIBLE);
    }

    protected void hideBottomView() {
        layout_bottom.setVisibility(View.GONE);
    }

    protected void showBottomView() {
        layout_bottom.setVisibility(View.VISIBLE);
    }

    protected void setBackBtnText(String backText) {
        btn_back.setText(backText);
    }

    protected void setBackBtnText(int backTextId) {
        btn_back.setText(backTextId);
    }

    protected void setNextBtnTextPaddingLeft(int paddingLeft) {
        btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(), btn_next.getPaddingRight(), btn_next.getPaddingBottom());
    }

    /**
     * Width and height are given in dp and converted to pixels; the cast requires btn_next to sit
     * inside a LinearLayout.
     */
    protected void setNextBtnSize(int width, int height) {
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) btn_next.getLayoutParams();
        linearParams.width = DeviceParameter.dip2px(this, width);
        linearParams.height = DeviceParameter.dip2px(this, height);
        btn_next.setLayoutParams(linearParams);
    }

    protected void setNextBtnText(String nextText) {
        btn_next.setText(nextText);
    }

    protected void setNextBtnText(int nextTextId) {
        btn_next.setText(nextTextId);
    }

    protected void setNextBtnTextColor(int resId) {
        btn_next.setTextColor(getResources().getColor(resId));
    }

    /**
     * resId is a text appearance style, not a colour.
     */
    protected void setNextBtnTextStyle(int resId) {
        btn_next.setTextAppearance(getApplicationContext(), resId);
    }


    /**
     * The window feature must be requested before setContentView, so a subclass has to call this
     * before super.onCreate.
     */
    protected void controlTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * INVISIBLE keeps the button's space in the title bar; hideBackBtn_gone removes the space as
     * well.
     */
    protected void hideBackBtn() {
        btn_back.setVisibility(View.INVISIBLE);
    }

    protected void showBackBtn() {
        btn_back.setVisibility(View.VISIBLE);
    }

    protected void hideBackBtn_gone() {
        btn_back.setVisibility(View.GONE);
    }

    protected void hideNextBtn() {
        btn_next.setVisibility(View.INVISIBLE);
    }

    protected void hideNextBtn_gone() {
        btn_next.setVisibility(View.GONE);
    }

    public void showNextBtn() {
        btn_next.setVisibility(View.VISIBLE);
    }

    protected void changeBackImage(int imageId) {
        btn_back.setBackgroundResource(imageId);
    }

    protected void changeNextImage(int imageId) {
        btn_next.setBackgroundResource(imageId);
    }

    public void initPopWindow() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Both overloads make the title visible, since it may have been hidden before.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * The message is hidden first, so a null or empty msg shows only the spinner; showProgress()
     * passes "" for that case.
     */
    public void showProgress(String msg) {
        progress_msg.setVisibility(View.GONE);
        if (CheckUtils.isNoEmptyStr(msg)) {
            progress_msg.setVisibility(View.VISIBLE);
            progress_msg.setText(msg);
        }
        // The overlay consumes touches, so the screen behind it stays inert until hideProgress.
        progress_layout.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        showProgress("");
    }

    public void hideProgress() {
        progress_layout.setVisibility(View.GONE);
    }

    /**
     * Only the title bar is toggled; the bottom bar and the system bars are left unchanged.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreate already calls this; calling it again after closeGesture builds a fresh detector.
     */
    public void openGesture() {
        gestureDetector = new GestureDetector(this, onGestureListener);
    }

    /**
     * With the detector null, dispatchTouchEvent skips gesture handling, so flings no longer
     * trigger back() or the slide listener.
     */
    public void closeGesture() {
        gestureDetector = null;
    }


    /**
     * Only flings are handled; the other gestures keep the no-op defaults of
     * SimpleOnGestureListener.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the down event was not seen by the detector, so both ends are
            // checked.
            if (canFling && e1 != null && e2 != null) {
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();

                // On a 1080 px wide screen the threshold is 1080 / 3.5, about 308.6 px; a fling of
                // 400 px right and 100 px down passes and calls back().
                float x_limit = DeviceParameter.getIntScreenWidth() / limit;
                float x_abs = Math.abs(x);
                float y_abs = Math.abs(y);

                // The dominant axis decides the case, so a diagonal fling counts as horizontal
                // when both offsets are equal.
                if (x_abs >= y_abs) {
                    if (x > x_limit || x < -x_limit) {
                        if (x > 0) {
                            // Right flings close the screen except in the picture detail and big
                            // image screens.
                            if (!(MActivity.this instanceof PictureDetailActivity) && !(MActivity.this instanceof BigImageActivity)) {
                                isSliding = true;
                                MActivity.this.back();
                            }
                        } else if (x <= 0) {
                            // Left flings reach the listener except in the picture detail and live
                            // room screens.
                            if (!(MActivity.this instanceof PictureDetailActivity) && !(MActivity.this instanceof LiveRoomActivity)) {
                                if (onSlideListener != null) {
                                    onSlideListener.onLeft();
                                }
                            }
                        }
                    }
                } else {
                    // The vertical check reuses the width-based threshold; only downward flings on
                    // the login screen do anything.
                    if (y > x_limit || y < -x_limit) {
                        if (y > 0) {
                            if (MActivity.this instanceof LoginActivity) {
                                if (onSlideListener != null) {
                                    onSlideListener.onDown();
                                }
                            }
                        }
                    }
                }

            }
            // Returns true whether or not any action ran.
            return true;
        }

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (gestureDetector == null) {
                super.dispatchTouchEvent(ev);
            } else {
                super.dispatchTouchEvent(ev);
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(ev);
                }
            }
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Shows a centred custom toast that uses the night layout when night mode is on.
     */
    public void showMyToast(String text) {
        View layout;
        if (isNightMode) {
            layout = inflater.inflate(R.layout.only_one_tip_dialog_night, (ViewGroup) findViewById(R.id.only_one_tip_layout));
        } else {
            layout = inflater.inflate(R.layout.only_one_tip_dialog, (ViewGroup) findViewById(R.id.only_one_tip_layout));
        }
        TextView tv = (TextView) layout.findViewById(R.id.tip_one_btn_dialog_msg);
        tv.setText(text);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Duration 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void setStyle() {
        super.setStyle();
    }

    public boolean isCanFling() {
        return canFling;
    }

    /**
     * Flings can be toggled at runtime without removing the gesture detector.
     */
    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }

}
