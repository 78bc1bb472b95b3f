// Stand-in for Firebase Crashlytics (a crash-reporting service that can't be reached here, and whose
// SDK needs a configured Firebase project): it keeps the user and keys the app tags reports with.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;
    private final Map<String, String> keys = new HashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.d("Crashlytics", "user " + identifier);
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
        Log.d("Crashlytics", key + " = " + value);
    }
}
