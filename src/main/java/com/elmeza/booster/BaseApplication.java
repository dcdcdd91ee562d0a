package com.elmeza.booster;

import android.app.Application;
import android.content.Context;

import com.elmeza.booster.ads.AdManager;
import com.elmeza.booster.analytics.Analytics;

import org.litepal.LitePal;

/**
 * The application named in the manifest. It keeps the app context for ToastUtil and starts the
 * database, analytics and ads before any screen opens.
 */
public class BaseApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LitePal.initialize(this);
        Analytics.getInstance(this).init();
        AdManager.getInstance(this).initSdk();
    }
}
