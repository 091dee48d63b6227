// Stand-in for Alibaba cloud channel's DefaultRPCServiceClient (not served by Maven Central): the channel's
// gateway is not reached here, so every call ends in networkException().
package com.alibaba.cchannel.rpc;

public class DefaultRPCServiceClient implements RPCServiceClient {

    @Override
    public void call(ServiceRequest request, ServiceRequestCallback callback) {
        callback.networkException();
    }
}
