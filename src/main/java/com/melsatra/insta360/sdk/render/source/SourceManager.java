package com.melsatra.insta360.sdk.render.source;

/**
 * Keeps a renderer's current and last source; a new source after the first marks the renderer's source dirty.
 */
public class SourceManager {

    private final ISourceControllable controllable;
    private ISource currentSource;
    private ISource lastSource;

    public SourceManager(ISourceControllable controllable) {
        this.controllable = controllable;
    }

    public synchronized void addSource(ISource source) {
        lastSource = currentSource;
        currentSource = source;
        if (lastSource != null) {
            controllable.setSourceDirty();
        }
    }

    public synchronized ISource getCurrentSource() {
        return currentSource;
    }

    public synchronized ISource getLastSource() {
        return lastSource;
    }
}
