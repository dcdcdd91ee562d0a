/*
 * Starts MobclickAgent analytics with the app key from manifest meta-data and a channel taken from
 * the device locale's country, falling back to a meta-data channel only if reading the locale
 * throws. The remaining methods pass lifecycle and event calls straight to MobclickAgent with the
 * given context.
 */
package com.elmeza.booster.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import app.equalizer.log.Log;
import com.elmeza.booster.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class UmengHelper {

    /**
     * 取得Umeng App key
     */
    private static String getAppKey(Context context) {
        String appKey = AppUtils.getMetaData(context, "UMENG_APPKEY");
        // getMetaData returns null for a missing key, and isEmpty treats null and an empty string
        // alike, so initialization stops with an exception instead of starting without a key.
        if (TextUtils.isEmpty(appKey))
            throw new AndroidRuntimeException("UMENG_APPKEY is empty");

        return appKey;
    }

    /**
     * 取得channel名称
     */
    private static String getChannel(Context context) {
        //捕获异常时使用备用Channel
        String channel = "";
        try {
            // From Android 7.0 the first entry of the locale list is used, before that the single
            // configuration locale; for a US English locale the channel becomes us, and a locale
            // with no country gives an empty channel rather than the fallback.
            channel = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale).getCountry().toLowerCase(Locale.getDefault());
        } catch (Exception e) {
            // This may be null if the meta-data entry is absent.
            channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        }
        return channel;
    }

    public static void initUmeng(Context context) {
        Log.debug("bass", "umeng init");
        String appKey = getAppKey(context);
        String channel = getChannel(context);
        Log.debug("bass", "appkey : " + appKey + " , channel : " + channel);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Debug mode is switched on for every initialization.
        MobclickAgent.setDebugMode(true);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId,
            String eventLabel) {
        MobclickAgent.onEvent(context, eventId, eventLabel);
    }

}
