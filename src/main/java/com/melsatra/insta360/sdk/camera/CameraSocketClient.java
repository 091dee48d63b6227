/*
 * Opens a TCP connection to the camera on a background thread and exchanges newline-terminated
 * text with it. The constructor starts that thread at once. A successful connect then starts a
 * reader task and a writer task, which share the socket, both streams and the running and sending
 * flags. Nothing is read or written until startSending sets sending, and stop clears running and
 * closes the socket so both tasks leave their loops. Parsed replies and error codes reach the
 * listener only through mainHandler, so every callback runs on the main thread.
 */
package com.melsatra.insta360.sdk.camera;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 相机连接的socket客户端，用来和相机通信.
 */

class CameraSocketClient implements SocketClient<JsonSerializable>, Runnable {

    /**
     * host and port are fixed for the client's life. A new address needs a new instance.
     */
    private String host = null;
    private int port = -1;
    /**
     * Both task loops run while this is true. stop is the only place in this class that clears it.
     */
    private boolean running = false;
    /**
     * Gates all reads and writes. The tasks idle while it is false, even after connecting.
     */
    private boolean sending = false;
    /**
     * Shared by the connect thread, both tasks and stop. The task that exits second closes it and
     * sets it to null.
     */
    private Socket socket = null;
    private MessageQueue<JsonSerializable> requestQueue = null;
    /**
     * Pause in milliseconds between passes of each task while sending. The writer sends at most
     * one queued request per pass.
     */
    private long sleepInterval = 5;
    /**
     * Both streams are assigned once the connect succeeds. Each task sets its own stream to null
     * on exit, which tells the other task whether it should close the socket.
     */
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private CameraListener listener;
    /**
     * Bound to the main looper, so every posted listener callback runs on the UI thread whatever
     * thread posts it.
     */
    private Handler mainHandler;

    /**
     * The connect thread starts before the constructor returns. A listener passed in here can
     * therefore get onError soon after, with no further call needed.
     */
    public CameraSocketClient(String host, int port, CameraListener listener) {
        requestQueue = new MessageQueue<JsonSerializable>();
        this.host = host;
        this.port = port;
        this.running = true;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        new Thread(this).start();
    }

    @Override
    public void run() {
        System.out.println("create socket on thread");
        try {
            socket = new Socket();
            // Waits at most 5000 ms. If no connection is made in time, a SocketTimeoutException is
            // thrown and mapped to code 4101 below.
            socket.connect(new InetSocketAddress(host, port), 5000);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            // Maps the failure to a code: UnknownHostException gives 4103, SocketTimeoutException
            // gives 4101, and any other exception gives 4102. Each is posted to the main thread.
            if (e instanceof UnknownHostException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(4103);
                        }
                    }
                });
            } else if (e instanceof SocketTimeoutException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(4101);
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(4102);
                        }
                    }
                });
            }
            Log.i("", "=============================");
            Log.i("", e.getClass().getSimpleName());
            Log.i("", "=============================");
            // Returning here means the reader and writer tasks are never started.
            return;
        }

        // The tasks start only after both streams are set, so their first pass sees non-null
        // streams.
        new Thread(readerTask).start();
        new Thread(writerTask).start();
    }

    /**
     * Set to running = false and close the socket, the runnable process will finish itself!!!
     */
    @Override
    public void stop() {
        // Clearing running first means the exception that closing the socket causes inside a
        // blocked read is not reported as 4102.
        this.running = false;
        // A local copy is used because a finishing task may set socket to null at the same moment.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues a request to be sent to the camera.
     */
    @Override
    public boolean enqueueRequest(JsonSerializable request) {
        // requestQueue is set in the constructor and never reassigned in this class, so this
        // returns true once the queue exists. Requests queued before startSending wait until
        // sending begins.
        boolean ret = false;
        if (this.requestQueue != null) {
            this.requestQueue.enqueue(request);
            ret = true;
        }
        return ret;
    }

    /**
     * Starts reading and writing messages.
     */
    @Override
    public void startSending() {
        this.sending = true;
    }

    /**
     * Pauses reading and writing messages.
     */
    @Override
    public void stopSending() {
        // The reader's inner loop only checks this flag between reads, so a read already blocked
        // keeps waiting until data arrives or the socket closes.
        this.sending = false;
    }

    /**
     * Called by the writer task on each pass. It removes at most one message and writes it as a
     * single line. A null result from the queue sends nothing.
     */
    private void writeRequests(OutputStream outputStream) {
        if (outputStream == null || socket == null || socket.isClosed()) {
            Log.e("error", "the socket outputStream is null, can't send message!!!");
            return;
        }
        JsonSerializable message = this.requestQueue.dequeue();
        if (message != null) {
            try {
                // println appends the line separator, which the camera's side relies on to frame
                // each request. flush pushes it out at once.
                PrintWriter writer = new PrintWriter(outputStream);
                writer.println(message.getString());
                writer.flush();
                System.out.println("===========request=============");
                System.out.println(message.getString());
                System.out.println("===============================");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads messages from the camera and delivers them to the listener on the main thread.
     *
     * @param inputStream the socket's input stream
     */
    private void readResponses(InputStream inputStream) {
        // Stays inside its loop for as long as sending is true, blocking in read. It returns on
        // end of stream or on an exception.
        if (inputStream == null || socket == null || socket.isClosed()) {
            Log.e("error", "the socket inputstream is null,can't receive message!!");
            return;
        }
        try {
            byte[] buffer = new byte[4096];
            // Holds bytes after the last newline until the rest of that line arrives.
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            while (sending) {
                int count = inputStream.read(buffer);
                // -1 means the camera closed its side. The reader task calls this method again
                // after its sleep.
                if (count == -1) {
                    break;
                }
                pending.write(buffer, 0, count);
                byte[] data = pending.toByteArray();
                int end = data.length;
                // Scans back to the last newline. Example: pending holds "A\nB", so end stops
                // after "A\n", "A\n" is delivered and "B" is kept. A later chunk "C\n" then makes
                // "BC\n".
                while (end > 0 && data[end - 1] != '\n') {
                    end--;
                }
                // No complete line yet, so everything stays in pending and the next read appends
                // to it.
                if (end == 0) {
                    continue;
                }
                pending.reset();
                pending.write(data, end, data.length - end);
                // Decoded with the platform default charset.
                final String text = new String(data, 0, end);
                if (text != null && listener != null) {
                    // Splitting and parsing run on the main thread. Each non-empty line becomes
                    // one CameraMessage and one onReceive call, in arrival order.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (!TextUtils.isEmpty(text)) {
                                    String[] strArray = text.split("\n");
                                    if (strArray != null) {
                                        for (String str : strArray) {
                                            if (!TextUtils.isEmpty(str)) {
                                                System.out.println("============response:" + str);
                                                CameraMessage message = CameraMessageParser.parse(str);
                                                listener.onReceive(message);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure, including the socket closing, stops the client and reports 4102.
            // The check is skipped when stop was already called, so a deliberate shutdown stays
            // silent.
            if (running) {
                stop();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(4102);
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls readResponses while sending is true, and polls every 50 ms while paused. It exits only
     * when running turns false.
     */
    Runnable readerTask = new Runnable() {

        @Override
        public void run() {
            while (running) {
                if (CameraSocketClient.this.sending) {
                    readResponses(inputStream);
                    try {
                        Thread.sleep(sleepInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Whichever task finishes second finds the other stream already null and closes the
            // socket. The writer task ends the same way.
            inputStream = null;
            if (outputStream == null && socket != null) {
                synchronized (socket) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Mirrors readerTask but sends queued requests. Each pass writes at most one message and then
     * sleeps sleepInterval ms.
     */
    Runnable writerTask = new Runnable() {

        @Override
        public void run() {
            while (running) {
                if (CameraSocketClient.this.sending) {
                    writeRequests(outputStream);
                    try {
                        Thread.sleep(sleepInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            outputStream = null;
            if (inputStream == null && socket != null) {
                synchronized (socket) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
