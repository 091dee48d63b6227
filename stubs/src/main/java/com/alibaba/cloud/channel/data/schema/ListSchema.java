// Stand-in for Alibaba cloud channel's ListSchema (not served by Maven Central): a list of one element schema.
package com.alibaba.cloud.channel.data.schema;

public class ListSchema extends Schema {

    private final Schema elementSchema;

    public ListSchema(Schema elementSchema) {
        this.elementSchema = elementSchema;
    }
}
