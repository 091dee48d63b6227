// Stand-in for iFlytek's SpeechError (the iFlytek speech SDK is not served by Maven Central): why a
// recognition session ended without a result.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }

    @Override
    public String toString() {
        return getPlainDescription(true);
    }
}
