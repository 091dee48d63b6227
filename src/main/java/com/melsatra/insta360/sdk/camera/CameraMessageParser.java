package com.melsatra.insta360.sdk.camera;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class CameraMessageParser {

    /**
     * @return the message of one line the camera sent, or null when the line is not a JSON object
     */
    static CameraMessage parse(String line) {
        try {
            return new CameraMessage(new JSONObject(line));
        } catch (JSONException e) {
            Log.e("CameraMessageParser", "not a camera message: " + line);
            return null;
        }
    }
}
