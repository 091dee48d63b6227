// Stand-in for Alibaba cloud channel's SetSchema (not served by Maven Central): a set of one element schema.
package com.alibaba.cloud.channel.data.schema;

public class SetSchema extends Schema {

    private final Schema elementSchema;

    public SetSchema(Schema elementSchema) {
        this.elementSchema = elementSchema;
    }
}
