// Stand-in for Alibaba cloud channel's HsfResource (not served by Maven Central): a resource served by an HSF
// (RPC) interface method.
package com.alibaba.cchannel.registry.metainfo;

public class HsfResource extends Resource {

    private String interfaceName;
    private String methodName;
    private boolean isByte;
    private boolean isSecure;

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isByte() {
        return isByte;
    }

    public void setByte(boolean isByte) {
        this.isByte = isByte;
    }

    public boolean isSecure() {
        return isSecure;
    }

    public void setSecure(boolean isSecure) {
        this.isSecure = isSecure;
    }
}
