/*
 * Helpers built on the application context from BaseApplication and a handler bound to the main
 * looper: resource lookups, running code on the UI thread, and showing toasts. Toasts reuse one
 * Toast object, so a new message replaces the text and duration of the current one instead of
 * queueing behind it. showToast touches that shared object, so both public toast methods route
 * through runOnUiThread to call it only on the main thread.
 */
package com.elmeza.booster.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.elmeza.booster.BaseApplication;

public class ToastUtil {
    private static Toast toast;
    /**
     * Created with the main looper at class load, so anything posted runs on the UI thread
     * whatever thread posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int getColor(int resId) {
        return android.support.v4.content.ContextCompat.getColor(getContext(), resId);
    }

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static void showLongToast(final String msg) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, Toast.LENGTH_LONG);
                }
            });
        } else {
            showToast(msg, Toast.LENGTH_LONG);
        }
    }

    public static boolean post(Runnable action) {
        return getHandler().post(action);
    }

    public static int getDimensionPixelSize(int id) {
        // getDimension returns a float and the cast truncates it, so 10.7 px becomes 10.
        return (int) getContext().getResources().getDimension(id);
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static void runOnUiThread(final Runnable action) {
        // On the main thread the action runs at once before returning; from any other thread it is
        // queued and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            action.run();
        } else {
            post(action);
        }
    }

    public static void showShortToast(final String msg) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, Toast.LENGTH_SHORT);
                }
            });
        } else {
            showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    private static void showToast(final String msg, int len) {
        // The first call creates the Toast; later calls only update it, so this helper never has
        // more than one on screen.
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, len);
        } else {
            toast.setText(msg);
            toast.setDuration(len);
        }
        // Gravity is reapplied each time, placing the toast in the center of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }
}
