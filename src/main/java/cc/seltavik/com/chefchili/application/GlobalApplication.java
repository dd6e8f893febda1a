/*
 * Opens the one LocalDatabase at process start and keeps it static for getDatabase; the helpers
 * read and write shared preference keys.
 */
package cc.seltavik.com.chefchili.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import database.LocalDatabase;

/** Opens the app's local database and keeps the settings the screens share. */
public class GlobalApplication extends Application {

    private static LocalDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new LocalDatabase(this);
        // Forces the open now, so on a fresh install LocalDatabase.onCreate builds the tables
        // before any screen queries them.
        database.getWritableDatabase();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on a device the database
        // normally stays open until the process dies.
        database.close();
        database = null;
        super.onTerminate();
    }

    /** The app's database, or null before the app has started. */
    public static LocalDatabase getDatabase() {
        return database;
    }

    public static boolean hasFoodPref(SharedPreferences prefs) {
        return prefs.contains("User_Pref_Food");
    }

    public static void saveFoodPreference(SharedPreferences prefs, String foodPref) {
        prefs.edit().putString("User_Pref_Food", foodPref).apply();
    }

    public static boolean isKetoPhaseEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keto_phase_enabled", false);
    }
}
