package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

/**
 * Stand-in for the MoPub ads SDK, written from the app's calls: ads are not fetched; every request is filled at once.
 */
public interface ConsentDialogListener {
    void onConsentDialogLoaded();

    void onConsentDialogLoadFailed(MoPubErrorCode errorCode);
}
