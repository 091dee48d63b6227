/*
 * Runs one blocking ARCompose job that combines an input file with an offset string and writes the
 * output at a target height through the image2 muxer and the MJPEG encoder, then releases the
 * composer. Because compose is synchronized, calls on one instance run one at a time and never
 * share the composer field.
 */
package com.melsatra.insta360.sdk.cache;

import android.os.Looper;
import android.util.Log;

import com.melsatra.arcompose.ARCompose;

public class ComposeTask implements ARCompose.OnCompleteListener, ARCompose.OnErrorListener, ARCompose.OnProgressListener {

    private ARCompose composer;

    @Override
    public void onComplete() {
        Log.i("ARComposer", "compose complete");
        release();
    }

    @Override
    public void onError(int errorCode) {
        Log.i("ARComposer", "compose error: " + errorCode);
        release();
    }

    @Override
    public void onProgress(int progress) {
        Log.i("ARComposer", "compose progress: " + progress + "%");
    }

    /**
     * ImageFetcher keeps one ComposeTask per fetcher, so a second caller waits here until the
     * first job has ended and released the composer.
     */
    public synchronized int compose(String input, String offset, String output, int targetHeight) {
        return composeInternal(input, offset, output, targetHeight);
    }

    private int composeInternal(String input, String offset, String output, int targetHeight) {
        Log.i("ARComposer", "start compose");
        // init
        composer = new ARCompose(Looper.myLooper());
        // set input output
        composer.setDataSource(input, offset);
        composer.setOutput(output);
        // set options
        composer.setOption("ARCompose:TargetHeight=" + targetHeight);
        composer.setOption("FFMuxer:OutputFormat=image2");
        composer.setOption("FFEncoder:VideoCodec=mjpeg");
        composer.setOption("FFEncoder:VideoBitrate=5000000");
        composer.open();
        // wait compose end
        int compose = composer.waitEnd();
        release();
        return compose;
    }

    /**
     * Can be reached more than once for one job, from the end of composeInternal and from
     * onComplete or onError. The null check makes every later call do nothing.
     */
    private void release() {
        Log.i("ARComposer", "reset compose");
        if (composer != null) {
            composer.release();
            composer = null;
        }
    }
}
