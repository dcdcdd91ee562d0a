/*
 * Keeps one application-wide ad helper that starts the MoPub SDK, runs its consent dialog, and
 * loads banner and interstitial ads keyed by ad unit id. initSdk starts a chain of callbacks: when
 * initialization finishes, a consent dialog is loaded if the SDK asks for one, and it is shown
 * once loaded. Interstitials go through loadInterstitial, then isInterstitialReady and
 * showInterstitial; the load callback stores the ad in a map, showing removes it, and dismissal
 * destroys it. The two maps are plain HashMaps with no locking, read and written both by callers
 * and by SDK callbacks.
 */
package com.elmeza.booster.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * Created at most once by initInstance and never cleared, so it lives as long as the process.
     */
    private static AdManager instance;

    private Context context;
    private Map<String, MoPubInterstitial> interstitials = new HashMap<>();
    private Map<String, MoPubView> banners = new HashMap<>();

    private AdManager(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; a null context
        // fails here with a NullPointerException.
        this.context = context.getApplicationContext();
    }

    /**
     * The null check is repeated under the class lock so two threads that both saw a null instance
     * in getInstance create only one; the context of whichever call wins is the one kept.
     */
    private static void initInstance(Context context) {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager(context);
            }
        }
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    /**
     * Once the dialog finishes loading, the consent manager is fetched again and asked to show it;
     * a failed load is dropped, so no dialog appears and nothing retries.
     */
    private ConsentDialogListener createConsentDialogListener() {
        return new ConsentDialogListener() {
            @Override
            public void onConsentDialogLoaded() {
                final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
                if (manager != null) {
                    manager.showConsentDialog();
                }
            }

            @Override
            public void onConsentDialogLoadFailed(final MoPubErrorCode errorCode) {

            }
        };
    }

    /**
     * Runs after initSdk completes; only when a consent manager exists and reports that the dialog
     * should be shown does it start loading it, which leads on to the consent listener's
     * onConsentDialogLoaded.
     */
    private SdkInitializationListener createSdkInitializationListener() {
         return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
                if (manager != null) {
                    if (manager.shouldShowConsentDialog()) {
                        manager.loadConsentDialog(createConsentDialogListener());
                    }
                }
            }
        };
    }

    public void initSdk() {

        final SdkConfiguration sdkConfiguration =
                new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID")
                        .build();
        MoPub.initializeSdk(context, sdkConfiguration, createSdkInitializationListener());
    }

    /**
     * If the map holds no view for this id, a new banner view is built with the caller's context
     * and attached to the layout only from onBannerLoaded, after the request succeeds; if the map
     * already holds a view, that view is attached at once instead. A null layout means the view
     * loads but is never attached.
     */
    public void loadBanner(Context context, final String adUnitId, final ViewGroup layout) {
        MoPubView ad = banners.get(adUnitId);
        if (ad == null) {
            MoPubView adView = new MoPubView(context);
            adView.setAdUnitId(adUnitId);
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    try {
                        if (layout != null) {
                            // addView throws if the banner already has a parent, for example when
                            // the same view reports a second load; the exception is swallowed so
                            // the callback cannot crash the app.
                            layout.addView(banner);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

                }

                @Override
                public void onBannerClicked(MoPubView banner) {

                }

                @Override
                public void onBannerExpanded(MoPubView banner) {

                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {

                }
            });
            adView.loadAd();
        } else {
            if (layout != null) {
                try {
                    layout.addView(ad);
                    // Removed only after addView succeeds; if adding throws, the entry stays in
                    // the map for the next call.
                    banners.remove(adUnitId);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public boolean isInterstitialReady(Context context, String adUnitId) {
        MoPubInterstitial ad = interstitials.get(adUnitId);
        // A stored ad that is no longer ready counts as not ready, the same as a missing one.
        return (ad != null && ad.isReady());
    }

    public void loadInterstitial(Context context, final String adUnitId) {
        MoPubInterstitial ad = interstitials.get(adUnitId);
        // A ready cached ad is kept as is. A missing or stale one is replaced by a new request,
        // which is cached only when it loads. It is made with the application context, so the
        // cached ad holds no Activity.
        if (ad == null || !ad.isReady()) {
            MoPubInterstitial mInterstitial = new MoPubInterstitial(this.context, adUnitId);
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    // The ad it replaces, stale or loaded by an earlier request, is destroyed.
                    MoPubInterstitial replaced = interstitials.put(adUnitId, interstitial);
                    // The identity check keeps the ad just stored from being destroyed when the
                    // same object is reported loaded again.
                    if (replaced != null && replaced != interstitial) {
                        replaced.destroy();
                    }
                }

                // A failed request leaves the map unchanged, so any stale entry stays and
                // isInterstitialReady keeps returning false for this id.
                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    // By this point showInterstitial has already removed the ad from the map, so
                    // destroying it leaves no entry pointing at a destroyed ad.
                    interstitial.destroy();
                }
            });
            mInterstitial.load();
        }
    }

    /**
     * Does nothing unless a ready ad is stored. Example: loadInterstitial for id A, its load
     * callback stores the ad, isInterstitialReady returns true, this call shows and removes it,
     * and isInterstitialReady then returns false until A is loaded again.
     */
    public void showInterstitial(Context context, final String adUnitId) {
        MoPubInterstitial ad = interstitials.get(adUnitId);
        if (ad != null && ad.isReady()) {
            ad.show();
            interstitials.remove(adUnitId);
        }
    }

}
