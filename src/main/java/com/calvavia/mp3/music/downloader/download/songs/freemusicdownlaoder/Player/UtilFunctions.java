/*
 * Walks the ActivityManager's list of running services and compares each component's full class
 * name exactly with the given one, answering false when none matches.
 */
package com.calvavia.mp3.music.downloader.download.songs.freemusicdownlaoder.Player;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {

    /**
     * Whether a service of the given class name is among the running services.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
