// Stand-in for Firebase Crashlytics (a crash-reporting service, not served): it sends nothing, so it
// keeps nothing; its calls do nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void setUserId(String id) {
    }
}
