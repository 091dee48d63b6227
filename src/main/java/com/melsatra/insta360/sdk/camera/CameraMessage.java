package com.melsatra.insta360.sdk.camera;

import org.json.JSONObject;

/**
 * A message from the camera: one JSON object.
 */
public class CameraMessage implements JsonSerializable {

    private final JSONObject body;

    public CameraMessage(JSONObject body) {
        this.body = body;
    }

    @Override
    public String getString() {
        return body.toString();
    }
}
