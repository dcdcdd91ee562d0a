package com.mopub.common;

/**
 * Stand-in for the MoPub ads SDK, written from the app's calls: ads are not fetched; every request is filled at once.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
