// Stand-in for the media controller of the app's Vitamio build (Vitamio is not served by Maven Central):
// a real FrameLayout with a play/pause button, a seek bar and a full-screen button, built in code. Given a
// container it places itself in it (at the bottom); else it is kept out of the layout, as Vitamio's shows in
// a popup. It keeps its shown state, animation style and full-screen flag, acts on its VideoView, and calls
// back its listeners: shown/hidden (and their animations) on show() and hide(), onChange() when the user
// plays or seeks, and the full-screen button's listener.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class MediaController extends FrameLayout {
    public interface OnShownListener {
        void onShown();

        void onShowAnim();
    }

    public interface OnHiddenListener {
        void onHidden();

        void onHiddenAnim();
    }

    public interface onSeekBarChangeListener {
        void onChange();
    }

    public interface IvAllOnclickListener {
        void onClick(View view);
    }

    private static final int SEEK_MAX = 1000;

    private final ImageView playPause;
    private final SeekBar seekBar;
    private final ImageView fullScreen;
    private VideoView player;
    private boolean showing;
    private boolean full;
    private int animationStyle;
    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private onSeekBarChangeListener changeListener;
    private IvAllOnclickListener ivAllListener;

    public MediaController(Context context) {
        this(context, false, null);
    }

    public MediaController(Context context, boolean fromXml, ViewGroup container) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playPause = new ImageView(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        fullScreen = new ImageView(context);
        bar.addView(playPause);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(fullScreen);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                    notifyChange();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (player != null && player.getDuration() > 0) {
                    player.seekTo(player.getDuration() * bar.getProgress() / SEEK_MAX);
                    notifyChange();
                }
            }
        });
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivAllListener != null) {
                    ivAllListener.onClick(v);
                }
            }
        });
        if (container != null) {
            container.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    void setMediaPlayer(VideoView player) {
        this.player = player;
    }

    void setFullScreenIcon(Drawable icon) {
        fullScreen.setImageDrawable(icon);
    }

    /**
     * setFull and setAnimationStyle only store their values and nothing in this stub reads them,
     * whereas Vitamio's controller animates its popup with the style.
     */
    public void setFull(boolean full) {
        this.full = full;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        hiddenListener = listener;
    }

    public void setChangeListener(onSeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setIvAllOnclickListener(IvAllOnclickListener listener) {
        ivAllListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Unlike Vitamio's controller, which hides itself again after a timeout and keeps refreshing
     * the seek bar while shown, this show() schedules no hide and sets the bar's position only
     * once, here.
     */
    public void show() {
        if (player != null && player.getDuration() > 0) {
            seekBar.setProgress((int) (player.getCurrentPosition() * SEEK_MAX / player.getDuration()));
        }
        setVisibility(VISIBLE);
        if (!showing) {
            showing = true;
            if (shownListener != null) {
                shownListener.onShown();
                shownListener.onShowAnim();
            }
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (showing) {
            showing = false;
            if (hiddenListener != null) {
                hiddenListener.onHidden();
                hiddenListener.onHiddenAnim();
            }
        }
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onChange();
        }
    }
}
