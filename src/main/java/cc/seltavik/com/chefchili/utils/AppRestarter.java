/*
 * Starts whichever activity the manifest marks as launcher; FLAG_ACTIVITY_CLEAR_TASK takes effect
 * only together with NEW_TASK, so both are set, and the caller isn't finished here.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;
import android.content.Intent;

/** Restarts the app through its launcher activity, as a new task with the old one cleared. */
public class AppRestarter {

    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
