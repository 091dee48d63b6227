// Stand-in for Alibaba cloud channel's StructSchema (not served by Maven Central): a Thrift struct.
package com.alibaba.cloud.channel.data.schema;

import thrfit.org.apache.thrift.protocol.TStruct;

public class StructSchema extends Schema {

    private final TStruct struct;

    public StructSchema(TStruct struct) {
        this.struct = struct;
    }
}
