package com.melsatra.insta360.sdk.render.source;

import com.melsatra.insta360.sdk.render.vo.FishEyeTextureVO;

/**
 * A source named by its url: a video or a live stream (and, see ImageSource, a picture).
 * The app's urls name stitched panoramas, which carry no lens offset: the lenses are the default ones.
 */
class UrlSource implements ISource {

    private static final String DEFAULT_OFFSET = "1";

    protected final String url;
    private final SOURCE_TYPE type;
    private FishEyeTextureVO textureVO;

    UrlSource(String url, SOURCE_TYPE type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public SOURCE_TYPE getType() {
        return type;
    }

    @Override
    public Object getData() {
        return url;
    }

    @Override
    public synchronized FishEyeTextureVO getTextureVO() {
        if (textureVO == null) {
            textureVO = FishEyeTextureVO.parseOffset(hasOffset() ? getOffset() : DEFAULT_OFFSET);
        }
        return textureVO;
    }

    @Override
    public boolean hasOffset() {
        return getOffset() != null;
    }

    @Override
    public String getOffset() {
        return null;
    }
}
