package com.melsatra.insta360.sdk.camera;

/**
 * A client that sends queued requests of type T to a socket and reads what comes back.
 */
public interface SocketClient<T> {

    void stop();

    /**
     * Returns whether the request was taken into the queue.
     */
    boolean enqueueRequest(T request);

    void startSending();

    void stopSending();
}
