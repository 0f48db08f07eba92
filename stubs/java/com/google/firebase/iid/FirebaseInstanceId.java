package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID (Google's messaging service, not available here): no token
 * is ever issued, as before the service has registered the app.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
