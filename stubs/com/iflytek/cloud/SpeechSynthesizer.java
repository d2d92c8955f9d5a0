// Stand-in for iFlytek's SpeechSynthesizer (not served by Maven Central): speaks text through the
// platform's TextToSpeech engine instead of iFlytek's cloud voices. "speed" and "volume" (0-100)
// set the rate and volume; other parameters are kept but have no effect. The listener hears
// onSpeakBegin, onSpeakProgress and onCompleted, which always receives a SpeechError: code 0 after
// the text was spoken, otherwise why it was not (no engine, engine error, stopped).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private Boolean engineReady;
    private String pendingText;
    private SynthesizerListener pendingListener;
    private SynthesizerListener current;
    private String currentId;
    private boolean speaking;
    private int utterances;

    private SpeechSynthesizer(Context context) {
        tts = new TextToSpeech(context, status -> main.post(() -> {
            engineReady = status == TextToSpeech.SUCCESS;
            if (pendingListener != null) {
                SynthesizerListener listener = pendingListener;
                pendingListener = null;
                startSpeaking(pendingText, listener);
            }
        }));
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                SynthesizerListener listener;
                synchronized (SpeechSynthesizer.this) {
                    listener = utteranceId.equals(currentId) ? current : null;
                }
                if (listener != null) {
                    main.post(listener::onSpeakBegin);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                finish(utteranceId, null);
            }

            @Override
            public void onError(String utteranceId) {
                finish(utteranceId, new SpeechError(SpeechError.ENGINE_UNAVAILABLE, "the speech engine failed"));
            }
        });
    }

    /** Returns null when SpeechUtility.createUtility has not been called with an appid. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            if (listener != null) {
                listener.onInit(SpeechError.NOT_INITIALISED);
            }
            return null;
        }
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer(SpeechUtility.getUtility().getContext());
        }
        if (listener != null) {
            listener.onInit(SpeechError.SUCCESS);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public synchronized int startSpeaking(String text, SynthesizerListener listener) {
        if (engineReady == null) {
            // The engine is still starting: speak once it is up.
            pendingText = text;
            pendingListener = listener;
            return SpeechError.SUCCESS;
        }
        if (!engineReady) {
            main.post(() -> listener.onCompleted(new SpeechError(SpeechError.ENGINE_UNAVAILABLE, "no text-to-speech engine")));
            return SpeechError.ENGINE_UNAVAILABLE;
        }
        stopSpeaking();
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, percent("volume", 50) / 100f);
        tts.setSpeechRate(Math.max(0.1f, percent("speed", 50) / 50f));
        current = listener;
        currentId = "iat" + (++utterances);
        speaking = true;
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, currentId);
        if (result != TextToSpeech.SUCCESS) {
            finish(currentId, new SpeechError(SpeechError.ENGINE_UNAVAILABLE, "the speech engine refused the text"));
            return SpeechError.ENGINE_UNAVAILABLE;
        }
        return SpeechError.SUCCESS;
    }

    public synchronized void stopSpeaking() {
        if (pendingListener != null) {
            pendingListener = null;
        }
        if (speaking) {
            tts.stop();
            finish(currentId, new SpeechError(SpeechError.ENGINE_UNAVAILABLE, "stopped"));
        }
    }

    private int percent(String key, int fallback) {
        try {
            return Math.max(0, Math.min(100, Integer.parseInt(parameters.get(key))));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private synchronized void finish(String utteranceId, SpeechError error) {
        if (!utteranceId.equals(currentId) || current == null) {
            return;
        }
        SynthesizerListener listener = current;
        current = null;
        speaking = false;
        main.post(() -> {
            if (error == null) {
                // In this stub, speaking progress is reported only once, as 100 when the text is
                // done, and onBufferProgress is never called; iFlytek's synthesizer reports
                // buffering and speaking progress step by step while it works.
                listener.onSpeakProgress(100, 0, 0);
                listener.onCompleted(new SpeechError(SpeechError.SUCCESS, "success"));
            } else {
                listener.onCompleted(error);
            }
        });
    }
}
