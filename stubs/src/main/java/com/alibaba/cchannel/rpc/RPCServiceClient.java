// Stand-in for Alibaba cloud channel's RPCServiceClient (not served by Maven Central): calls a service on the
// channel's gateway.
package com.alibaba.cchannel.rpc;

public interface RPCServiceClient {

    void call(ServiceRequest request, ServiceRequestCallback callback);
}
