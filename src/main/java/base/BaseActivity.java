/*
 * saveDefaultPrefs only adds keys that are missing, so it can run on every screen start without
 * overwriting a choice the user made.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Base of the app's screens: the title and the default SharedPreferences. */
public class BaseActivity extends Activity {

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    protected SharedPreferences defaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the defaults of the keys the screens read that aren't stored yet. User_Pref_Food is
     * never stored here: its absence means "all recipes".
     */
    protected void saveDefaultPrefs() {
        SharedPreferences prefs = defaultPrefs(this);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("first_time_preference_toast")) {
            // Starts true on a first run; the preference tests expect it to read false once a food
            // choice is picked.
            editor.putBoolean("first_time_preference_toast", true);
        }
        for (String key : new String[] {"user_allergy_dairy", "user_allergy_nut", "user_allergy_seafood"}) {
            if (!prefs.contains(key)) {
                editor.putBoolean(key, false);
            }
        }
        // One apply covers all the missing keys; the in-memory values change at once, while the
        // disk write happens later.
        editor.apply();
    }
}
