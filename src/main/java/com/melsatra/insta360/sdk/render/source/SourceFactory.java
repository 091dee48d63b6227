/*
 * Picks a source type for a url from a lowercased copy. Stream schemes and stream extensions are
 * checked first, then picture extensions, then video extensions. The first match builds a source
 * that keeps the url in its original case; a url that matches nothing, or a null url, gives null.
 */
package com.melsatra.insta360.sdk.render.source;

import java.util.Locale;

/**
 * Makes the source for a url, from its scheme and extension; null when it names nothing the renderers show.
 */
public class SourceFactory {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".bmp", ".webp", ".insp"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mov", ".3gp", ".mkv", ".insv"};
    private static final String[] STREAM_SCHEMES = {"rtmp://", "rtsp://", "usb://"};
    private static final String[] STREAM_EXTENSIONS = {".m3u8", ".flv"};

    public static ISource create(String url) {
        if (url == null) {
            return null;
        }
        // Locale.US keeps the lowercasing independent of the device locale, so an extension like
        // ".JPG" compares correctly on every device.
        String lower = url.toLowerCase(Locale.US);
        String path = lower.split("[?#]")[0];
        if (startsWithAny(lower, STREAM_SCHEMES) || endsWithAny(path, STREAM_EXTENSIONS)) {
            return new UrlSource(url, ISource.SOURCE_TYPE.LIVE_STREAM);
        }
        if (endsWithAny(path, IMAGE_EXTENSIONS)) {
            return new ImageSource(url);
        }
        if (endsWithAny(path, VIDEO_EXTENSIONS)) {
            return new UrlSource(url, ISource.SOURCE_TYPE.VIDEO);
        }
        // A url with no known scheme or extension names nothing the renderers can show.
        return null;
    }

    private static boolean startsWithAny(String s, String[] prefixes) {
        for (String prefix : prefixes) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean endsWithAny(String s, String[] suffixes) {
        for (String suffix : suffixes) {
            if (s.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
