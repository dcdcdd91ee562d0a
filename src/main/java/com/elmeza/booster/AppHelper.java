/*
 * Measures available memory and asks the system to end the background processes of every other
 * package in the running-process list. It then measures again and shows a toast with the count and
 * the difference in megabytes. Both measurements come from ActivityManager.getMemoryInfo through
 * availableMemory.
 */
package com.elmeza.booster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * Boost: ends other apps' background processes to free memory and tells the user how much was
 * freed.
 */
public class AppHelper {

    public static void doBoost(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        long before = availableMemory(activityManager);
        int killed = 0;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only processes less important than a service are ended; the app itself is kept.
                if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    continue;
                }
                // The count goes up once per package name, so a package listed in two processes is
                // passed to killBackgroundProcesses, and counted, twice.
                for (String packageName : process.pkgList) {
                    if (!packageName.equals(activity.getPackageName())) {
                        activityManager.killBackgroundProcesses(packageName);
                        killed++;
                    }
                }
            }
        }
        // A drop in free memory shows as 0, not as a negative number; for example, 104857600 more
        // bytes available gives 104857600 / 1048576 = 100 MB.
        long freedMb = Math.max(0, availableMemory(activityManager) - before) / (1024 * 1024);
        // killed stays 0 when the list is null or holds only this app and processes at service
        // importance or above.
        String message = killed == 0 ? "Already boosted" : "Boosted: " + killed + " apps closed, " + freedMb + " MB freed";
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    private static long availableMemory(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}
