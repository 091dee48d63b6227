package com.melsatra.insta360.sdk.camera;

/**
 * Callbacks from the camera connection: an error code, or each message received.
 */
public interface CameraListener {

    /**
     * @param code 4101 connection timed out, 4102 connection failed, 4103 unknown host
     */
    void onError(int code);

    void onReceive(CameraMessage message);
}
