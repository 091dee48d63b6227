// Stand-in for iFlytek's SpeechRecognizer (the iFlytek speech SDK is not served by Maven Central): keeps its
// parameters; a session started with startListening hears no speech, so after the silence timeout its
// listener gets onError (10118, no speech), unless stopListening ends it first.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final int ERROR_NO_SPEECH = 10118;
    private static final long SILENCE_TIMEOUT_MS = 4000;

    private final Context context;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable session;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    /** initListener: the app passes null. */
    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer(context);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        stopListening();
        session = new Runnable() {
            @Override
            public void run() {
                session = null;
                listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech heard"));
            }
        };
        handler.postDelayed(session, SILENCE_TIMEOUT_MS);
        return 0;
    }

    public void stopListening() {
        if (session != null) {
            handler.removeCallbacks(session);
            session = null;
        }
    }

    public boolean isListening() {
        return session != null;
    }
}
