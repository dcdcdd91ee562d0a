package b.f.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which the app calls under this obfuscated name; written
 * from the app's calls. Nothing is sent anywhere: each call is written to the Android log under
 * the tag "Analytics", so a tracked event can be seen there.
 */
public class b_2 {

    private static final String TAG = "Analytics";

    /** Init with the app key and channel. */
    public static void a(b_3 config) {
        Log.i(TAG, "init appKey=" + config.appKey + " channel=" + config.channel);
    }

    /** Sets the scenario type. */
    public static void a(Context context, a_2 type) {
        Log.i(TAG, "scenario " + type);
    }

    /** Switches the SDK's own logging. */
    public static void a(boolean enabled) {
        Log.i(TAG, "log enabled " + enabled);
    }

    /** Activity resumed. */
    public static void a(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** Activity paused. */
    public static void b(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** An event. */
    public static void a(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    /** An event with a label. */
    public static void a(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " : " + label);
    }

    /** The SDK's configuration. */
    public static class b_3 {
        final String appKey;
        final String channel;

        public b_3(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    /** Scenario types. */
    public enum a_2 {
        E_UM_NORMAL
    }
}
