/*
 * Calls a surface player makes back: its Context, and a prepared notice.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;

public interface PlayerCallback {

    void onPlayerPrepareOK();

    Context getContext();
}
