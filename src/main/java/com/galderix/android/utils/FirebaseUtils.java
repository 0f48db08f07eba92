/*
 * Wraps the analytics instance for the given context and logs named events, either bare or with
 * one string parameter.
 */
package com.galderix.android.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the editor's usage events to analytics.
 */
public class FirebaseUtils {
    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseUtils(Context ctx) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public void setFirebaseEvent(String event) {
        mFirebaseAnalytics.logEvent(event, null);
    }

    public void setFirebaseEvent(String event, String key, String value) {
        // A fresh Bundle is built per call, so a parameter of one event never carries over to the
        // next.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}
