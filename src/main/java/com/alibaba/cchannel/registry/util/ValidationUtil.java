/*
 * Regex checks for resource names, versions and method names. Each pattern is anchored with ^ and
 * $, so find() must match the whole string. A null argument makes matcher throw
 * NullPointerException.
 */
package com.alibaba.cchannel.registry.util;

import java.util.regex.Pattern;

public abstract class ValidationUtil {

    /**
     * Dot-separated alphanumeric segments. "1.0.2" passes; "1..2" and "1.0." fail.
     */
    private final static String versionRegex = "^([a-zA-Z0-9]+\\.)*?([a-zA-Z0-9]+)$";
    /**
     * One or more letters, digits or underscores. "order_v2" passes; "a-b" and "" fail.
     */
    private final static String resourceNameRegex = "^[A-Za-z0-9_]+?$";
    /**
     * Letters, digits and underscores, not starting with a digit. "_run1" passes; "1run" fails.
     */
    private final static String methodRegex = "^[A-Za-z_]+[a-zA-Z0-9_]*$";

    private static final Pattern VERSION_PATTERN = Pattern.compile(versionRegex);
    private static final Pattern RESOURCE_NAME_PATTERN = Pattern.compile(resourceNameRegex);
    private static final Pattern METHOD_PATTERN = Pattern.compile(methodRegex);

    public static boolean validateResourceName(final String resourceName) {
        return RESOURCE_NAME_PATTERN.matcher(resourceName).find();
    }

    public static boolean validateVersion(final String version) {
        return VERSION_PATTERN.matcher(version).find();
    }

    public static boolean validateMethod(final String method) {
        return METHOD_PATTERN.matcher(method).find();
    }
    
    public static boolean validateResource(){
        return false;
    }
    
    
}
