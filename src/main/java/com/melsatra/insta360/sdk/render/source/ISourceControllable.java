package com.melsatra.insta360.sdk.render.source;

/**
 * A renderer whose source can change.
 */
public interface ISourceControllable {

    /**
     * the current source changed: reload it on the next frame
     */
    void setSourceDirty();

    /**
     * the model (lens mapping) must be rebuilt on the next frame
     */
    void setModelDirty();
}
