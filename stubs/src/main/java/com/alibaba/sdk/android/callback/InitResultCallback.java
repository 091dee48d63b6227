// Stand-in for the Alibaba SDK's InitResultCallback (not served by Maven Central): how the SDK's init ends.
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
