package com.melsatra.insta360.sdk.render.player;

/**
 * States of a player, as in android.media.MediaPlayer's state diagram.
 */
enum PlayerState {
    IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACKCOMPLETED, ERROR
}
