// Stand-in for ISurfacePlayer, the player interface of the Rajawali build the Insta360 SDK ships
// (Rajawali is not served by Maven Central): the SDK's players implement it and StreamingTexture takes it.
package org.rajawali3d.materials.textures;

import android.view.Surface;

public interface ISurfacePlayer {
    interface OnStateChangedListener {
        void onPlaying();

        void onStopped();

        void onPaused();

        void onPositionChanged(long position, long duration);
    }

    interface OnErrorListener {
        boolean onError(ISurfacePlayer player, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(ISurfacePlayer player);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ISurfacePlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(ISurfacePlayer player);
    }

    void initPlayer();

    void setSurface(Surface surface);

    Surface getSurface();

    boolean isPlaying();

    String getGyro();

    void destroy();

    void setDataSource(String path);

    void start();

    void stop();

    void setLooping(boolean looping);

    void seekTo(int position);

    long getDuration();

    int getCurrentPosition();

    void pause();

    void resume();

    void setVolume(float volume);

    float getVolume();

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnCompletionListener(OnCompletionListener listener);
}
