/*
 * A renderer gets its ISurfacePlayer from a factory. DefaultPlayerFactory fixes the kind of player
 * once, at construction, and makePlayer builds a new one of that kind on every call, passing the
 * callback through. The no-argument constructor selects TYPE_ARPLAYER.
 */
package com.melsatra.insta360.sdk.render.player;

import org.rajawali3d.materials.textures.ISurfacePlayer;

/**
 * Makes the player a renderer plays its video source with.
 */
public interface IPlayerFactory {

    ISurfacePlayer makePlayer(PlayerCallback callback);

    class DefaultPlayerFactory implements IPlayerFactory {
        /** Insta360's ARPlayer (plays Insta360 videos, with their gyro data) */
        public static final int TYPE_ARPLAYER = 0;
        /** ijkplayer */
        public static final int TYPE_IJKPLAYER = 1;
        /** android.media.MediaPlayer */
        public static final int TYPE_MEDIAPLAYER = 2;

        /**
         * The type is fixed for the factory's lifetime; to get a different kind of player, create
         * another factory.
         */
        private final int type;

        public DefaultPlayerFactory() {
            this(TYPE_ARPLAYER);
        }

        public DefaultPlayerFactory(int type) {
            this.type = type;
        }

        @Override
        public ISurfacePlayer makePlayer(PlayerCallback callback) {
            switch (type) {
                case TYPE_IJKPLAYER:
                    return new IjkSurfacePlayer(callback);
                case TYPE_MEDIAPLAYER:
                    return new MediaPlayerWrapper(callback);
                // Any type other than the two listed above, including an out-of-range value,
                // produces an ArSurfacePlayer.
                default:
                    return new ArSurfacePlayer(callback);
            }
        }
    }
}
