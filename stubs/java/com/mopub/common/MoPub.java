package com.mopub.common;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

/**
 * Stand-in for the MoPub ads SDK, written from the app's calls: ads are not fetched; every request is filled at once.
 * initializeSdk finishes at once, and the consent manager never asks for a dialog.
 */
public class MoPub {

    private static PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        personalInfoManager = new PersonalInfoManager();
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    /**
     * Null until initializeSdk has run.
     */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
