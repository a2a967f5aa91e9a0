package io.huq.sourcekit;

import android.app.Application;

/**
 * Stand-in for the Huq data-sharing kit (not served by any registry): keeps whether recording
 * runs and under which key; nothing is collected or sent.
 */
public class HISourceKit {

    private static final HISourceKit instance = new HISourceKit();
    private String apiKey;
    private boolean recording;

    public static HISourceKit getInstance() {
        return instance;
    }

    public void recordWithAPIKey(String apiKey, Application application) {
        this.apiKey = apiKey;
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }
}
