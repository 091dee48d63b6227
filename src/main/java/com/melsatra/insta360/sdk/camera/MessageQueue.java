package com.melsatra.insta360.sdk.camera;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Messages waiting to be sent, first in first out, shared between threads.
 */
public class MessageQueue<T> {

    private final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<T>();

    public void enqueue(T message) {
        queue.offer(message);
    }

    /**
     * @return the oldest message, or null when there is none
     */
    public T dequeue() {
        return queue.poll();
    }
}
