// Stand-in for Alibaba cloud channel's ServiceRequestCallback (not served by Maven Central): how a call ends.
package com.alibaba.cchannel.rpc;

public interface ServiceRequestCallback {

    void onSuccess(ServiceResponse response);

    void onFailed(ServiceInvokeException exception);

    void networkException();
}
