/*
 * Gives one shared object whose methods forward analytics start-up, activity resume and pause, and
 * event calls to UmengHelper, each passing the context stored by the latest getInstance call.
 */
package com.elmeza.booster.analytics;

import android.content.Context;

public class Analytics {

    private static Analytics instance;

    private Context context;

    private Analytics() {
    }

    public static Analytics getInstance(Context context) {
        if (instance == null) {
            Analytics.createInstance();
        }
        // The context is replaced on every call, even when the instance already exists, so an
        // Activity passed here stays referenced until the next call.
        instance.setContext(context);
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the unlocked check in
     * getInstance only lets callers skip this lock after creation.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
    }

    /**
     * Initialize
     */
    public void init() {
        UmengHelper.initUmeng(context);
    }

    /**
     * Activity onResume
     */
    public void onResume() {
        UmengHelper.onResume(context);
    }

    /**
     * Activity onPause
     */
    public void onPause() {
        UmengHelper.onPause(context);
    }

    /**
     * logEvent
     */
    public void trackEvent(String eventId, String eventLabel) {
        UmengHelper.logEvent(context, eventId, eventLabel);
    }

    /**
     * logEvent
     */
    public void trackEvent(String eventId) {
        UmengHelper.logEvent(context, eventId);
    }
}
