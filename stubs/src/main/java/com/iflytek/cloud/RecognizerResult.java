// Stand-in for iFlytek's RecognizerResult (the iFlytek speech SDK is not served by Maven Central): one piece of
// recognised text, as JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
