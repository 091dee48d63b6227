package com.melsatra.insta360.sdk.camera;

/**
 * A message that goes to or comes from the camera as one line of JSON.
 */
public interface JsonSerializable {

    String getString();
}
