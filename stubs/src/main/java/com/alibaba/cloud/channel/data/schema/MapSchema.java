// Stand-in for Alibaba cloud channel's MapSchema (not served by Maven Central): a map from one schema to another.
package com.alibaba.cloud.channel.data.schema;

public class MapSchema extends Schema {

    private final Schema keySchema;
    private final Schema valueSchema;

    public MapSchema(Schema keySchema, Schema valueSchema) {
        this.keySchema = keySchema;
        this.valueSchema = valueSchema;
    }
}
