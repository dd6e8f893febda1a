/*
 * getInstance builds the single tracker on its first call, under a class lock so racing threads
 * still share one, and logEvent writes each name at info level.
 */
package cc.seltavik.com.chefchili.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's event tracker. The analytics service can't be had here, so this stand-in writes
 * each event to the log under the tag "Analytics".
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void logEvent(String name) {
        Log.i("Analytics", name);
    }
}
