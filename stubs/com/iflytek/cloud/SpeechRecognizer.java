// Stand-in for iFlytek's SpeechRecognizer (not served by Maven Central). There is no cloud speech
// service behind it: the text a session recognizes is the input handed to setInput (by a test or a
// text source). A session reports, on the main thread: event 22002 (session begins),
// onBeginOfSpeech, then either onResult with the input as recognizer JSON (isLast false, then an
// empty last result) or, with no input, onError(NO_SPEECH); then onEndOfSpeech, event 22003
// (session ends) and event 20001 (session closed). Each input is used by one session.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    static final int EVENT_SESSION_BEGIN = 22002;
    static final int EVENT_SESSION_END = 22003;
    static final int EVENT_SESSION_CLOSED = 20001;

    private static SpeechRecognizer recognizer;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String input;
    private boolean listening;
    private int session;

    private SpeechRecognizer() {
    }

    /** Returns null when SpeechUtility.createUtility has not been called with an appid. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            if (listener != null) {
                listener.onInit(SpeechError.NOT_INITIALISED);
            }
            return null;
        }
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        if (listener != null) {
            listener.onInit(SpeechError.SUCCESS);
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // Kept but never read. Results always come as JSON, whereas iFlytek's recognizer honours
        // its parameters, such as result_type.
        parameters.put(key, value);
        return true;
    }

    /** The text the next session recognizes. */
    public synchronized void setInput(String text) {
        input = text;
    }

    public boolean isListening() {
        return listening;
    }

    /** Starts a session; returns 0, or an error code when a session cannot start. */
    public int startListening(RecognizerListener listener) {
        if (listener == null) {
            return SpeechError.NOT_INITIALISED;
        }
        final String text;
        synchronized (this) {
            text = input;
            input = null;
        }
        listening = true;
        final int id = ++session;
        main.post(() -> {
            if (id != session) {
                return;
            }
            listener.onEvent(EVENT_SESSION_BEGIN, 0, 0, null);
            listener.onBeginOfSpeech();
            if (text != null && !text.isEmpty()) {
                listener.onVolumeChanged(Math.min(30, text.length()), new byte[0]);
                listener.onResult(new RecognizerResult(toResultJson(text)), false);
                listener.onResult(new RecognizerResult(toResultJson("")), true);
            } else {
                listener.onError(new SpeechError(SpeechError.NO_SPEECH, "no speech was heard"));
            }
            listening = false;
            listener.onEndOfSpeech();
            listener.onEvent(EVENT_SESSION_END, 0, 0, null);
            listener.onEvent(EVENT_SESSION_CLOSED, 0, 0, null);
        });
        return SpeechError.SUCCESS;
    }

    /** Stops taking input; the running session still delivers its result. */
    public void stopListening() {
        listening = false;
    }

    private static String toResultJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); ) {
                int end = text.offsetByCodePoints(i, 1);
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", text.substring(i, end)));
                ws.put(new JSONObject().put("cw", cw));
                i = end;
            }
            return new JSONObject().put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
