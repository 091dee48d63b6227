// Not a stand-in itself: the part the player stand-ins (Insta360's ARPlayer, ijkplayer's IjkMediaPlayer and
// Vitamio's MediaPlayer) share. Each hands the playing to android.media.MediaPlayer, which keeps the player's
// state (under Robolectric, its shadow does); these are the members all three have, with the same meaning.
package standin;

import android.media.MediaPlayer;

import java.io.IOException;

public abstract class HandedOnPlayer {
    protected final MediaPlayer player = new MediaPlayer();

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
