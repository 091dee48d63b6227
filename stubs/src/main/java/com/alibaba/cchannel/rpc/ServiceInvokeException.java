// Stand-in for Alibaba cloud channel's ServiceInvokeException (not served by Maven Central): a service call that
// failed.
package com.alibaba.cchannel.rpc;

public class ServiceInvokeException extends Exception {

    public ServiceInvokeException(String message) {
        super(message);
    }
}
