// Stand-in for Alibaba cloud channel's PrimitiveSchema (not served by Maven Central): the plain value types.
package com.alibaba.cloud.channel.data.schema;

public class PrimitiveSchema extends Schema {

    public static final PrimitiveSchema BOOL = new PrimitiveSchema("bool");
    public static final PrimitiveSchema BYTE = new PrimitiveSchema("byte");
    public static final PrimitiveSchema CHAR = new PrimitiveSchema("char");
    public static final PrimitiveSchema DOUBLE = new PrimitiveSchema("double");
    public static final PrimitiveSchema I16 = new PrimitiveSchema("i16");
    public static final PrimitiveSchema I32 = new PrimitiveSchema("i32");
    public static final PrimitiveSchema STRING = new PrimitiveSchema("string");

    private final String name;

    private PrimitiveSchema(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
