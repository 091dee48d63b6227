// Stand-in for Getui's Tag (the Getui push SDK is not served by Maven Central): a push tag by name.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
