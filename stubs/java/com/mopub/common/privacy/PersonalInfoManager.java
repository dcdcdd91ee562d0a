package com.mopub.common.privacy;

/**
 * Stand-in for the MoPub ads SDK, written from the app's calls: ads are not fetched; every request is filled at once.
 * No consent is collected here, so no dialog is ever needed.
 */
public class PersonalInfoManager {

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        listener.onConsentDialogLoaded();
    }

    public void showConsentDialog() {
    }
}
