/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.melsatra.insta360.sdk.render.exception;

public class StopRenderException extends Exception {
    public StopRenderException(String message) {
        super(message);
    }
}
