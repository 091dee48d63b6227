// Stand-in for Alibaba cloud channel's Type (not served by Maven Central): the return types a resource can name.
package com.alibaba.cchannel.registry.enums;

public enum Type {
    BOOL, BYTE, CHAR, DOUBLE, LONG, SHORT, STRING, LIST, SET, MAP, STRUCT
}
