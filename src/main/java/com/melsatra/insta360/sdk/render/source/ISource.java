package com.melsatra.insta360.sdk.render.source;

import com.melsatra.insta360.sdk.render.vo.FishEyeTextureVO;

/**
 * A picture or video the renderers show.
 */
public interface ISource {

    enum SOURCE_TYPE {
        IMAGE, BITMAP, VIDEO, LIVE_STREAM
    }

    SOURCE_TYPE getType();

    /**
     * the url (IMAGE, VIDEO, LIVE_STREAM) or the Bitmap (BITMAP)
     */
    Object getData();

    /**
     * the lenses of the fisheye picture
     */
    FishEyeTextureVO getTextureVO();

    boolean hasOffset();

    /**
     * the lens offset string, as FishEyeTextureVO.parseOffset reads it
     */
    String getOffset();
}
