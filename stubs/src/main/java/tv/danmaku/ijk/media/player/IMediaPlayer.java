// Stand-in for ijkplayer's IMediaPlayer (ijkplayer is not served by Maven Central): the listener
// interfaces and the member the Insta360 SDK calls through this type.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    boolean isPlaying();
}
