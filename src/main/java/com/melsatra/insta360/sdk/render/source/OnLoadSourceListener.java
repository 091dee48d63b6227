package com.melsatra.insta360.sdk.render.source;

public interface OnLoadSourceListener {

    /**
     * the renderer has taken the new picture or video
     */
    void updateSourceFinish(ISource.SOURCE_TYPE type);

    /**
     * the renderer has rebuilt the lens mapping
     */
    void updateOffsetFinish(ISource.SOURCE_TYPE type);
}
