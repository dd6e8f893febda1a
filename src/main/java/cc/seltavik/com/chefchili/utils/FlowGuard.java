/*
 * status changes only in refresh, so call it before reading; it becomes 0 when refreshed before
 * GlobalApplication.onCreate or after onTerminate clears the database, and redirect restarts at
 * the launcher through AppRestarter.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;

import cc.seltavik.com.chefchili.application.GlobalApplication;

/** Tells whether the app has gone through its start: status 1 when it has, 0 when not. */
public class FlowGuard {

    public static int status;

    /** The app has started when its Application was created and opened the database. */
    public static void refresh() {
        status = GlobalApplication.getDatabase() != null ? 1 : 0;
    }

    /** Sends the user back through the app's start. */
    public static void redirect(Activity activity) {
        AppRestarter.restart(activity);
    }
}
