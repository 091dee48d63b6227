/*
 * An IOException for CAS failures that carries a status code, an error message and a host id.
 * getMessage returns the toString summary of all three, and getErrorMessage returns the bare
 * message.
 */
package com.alibaba.sdk.android.cas;

import java.io.IOException;

public class CASException extends IOException {
    private static final long serialVersionUID = 274939342432L;

    private int statusCode;
    /**
     * Holds the message separately because no message is passed to the IOException constructor.
     */
    private String message;

    private String hostId;

    public CASException(int statusCode, String message, String hostId) {
        this.statusCode = statusCode;
        this.message = message;
        this.hostId = hostId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        return this.toString();
    }

    public String getHostId() {
        return this.hostId;
    }

    @Override
    public String toString() {
        return "Class: CASException statusCode: " + statusCode + " message: " + message + " hostId: " + hostId;
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }
}
