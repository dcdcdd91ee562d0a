package com.mopub.common;

/**
 * Stand-in for the MoPub ads SDK, written from the app's calls: ads are not fetched; every request is filled at once.
 */
public class SdkConfiguration {

    private SdkConfiguration() {
    }

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
