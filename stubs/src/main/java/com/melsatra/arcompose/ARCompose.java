// Stand-in for Insta360's ARCompose library (native, not served by any registry): it would stitch the
// two fisheye pictures of an Insta360 file into a panorama with the lens offset. It keeps what it is
// given, but there is no stitching engine here, so waitEnd() answers with an error code.
package com.melsatra.arcompose;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ARCompose {
    public static final int ERROR_NO_ENGINE = -1;

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnErrorListener {
        void onError(int errorCode);
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final Looper looper;
    private final List<String> options = new ArrayList<>();
    private String input;
    private String offset;
    private String output;
    private boolean open;

    public ARCompose(Looper looper) {
        this.looper = looper;
    }

    public void setDataSource(String input, String offset) {
        this.input = input;
        this.offset = offset;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setOption(String option) {
        options.add(option);
    }

    public void open() {
        open = true;
    }

    /** Waits for the stitching to end and answers its result: 0 for done, else an error code. */
    public int waitEnd() {
        return ERROR_NO_ENGINE;
    }

    public void release() {
        open = false;
    }
}
