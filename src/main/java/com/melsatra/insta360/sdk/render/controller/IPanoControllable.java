package com.melsatra.insta360.sdk.render.controller;

/**
 * A renderer driven by controllers (head tracking, gestures), kept by tag.
 */
public interface IPanoControllable {

    /**
     * The tag is the key that removeController and getControllerByTag use later.
     */
    void addController(String tag, IPanoController controller);

    void removeController(String tag);

    IPanoController getControllerByTag(String tag);
}
