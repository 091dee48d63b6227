// Stand-in for Alibaba cloud channel's Schema (not served by Maven Central): the shape of a value a resource
// returns.
package com.alibaba.cloud.channel.data.schema;

public abstract class Schema {
}
