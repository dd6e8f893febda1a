/*
 * Drives PreferenceActivity from the package's launch intent and checks stored preferences, recipe
 * visibility and keto counts, Analytics log lines and the next started activity; recipes() gives
 * three keto recipes in category 1: veg 1, veg 2 with allergy 8, and non-veg 3.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import com.seltavik.cc.detox.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private PreferenceActivity open(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // before the test acts.
        return Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
    }

    private static void assertOption(PreferenceActivity activity, int layoutId, int imageId, float alpha, int drawable) {
        assertEquals(alpha, activity.findViewById(layoutId).getAlpha(), 0f);
        // getCreatedFromResId names the drawable resource the image was loaded from; the _sel
        // variant marks the chosen option.
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId());
    }

    private SQLiteDatabase recipes() {
        SQLiteDatabase db = GlobalApplication.getDatabase().getWritableDatabase();
        db.execSQL("INSERT INTO category (id) VALUES (1)");
        db.execSQL("INSERT INTO recipe (id, category_id, food_type, keto) VALUES (1, 1, 'foodPrefVeg', 1),"
                + " (2, 1, 'foodPrefVeg', 1), (3, 1, 'foodPrefNonVeg', 1)");
        // Only recipe 2 carries an allergy, so a filter on id 8 hides it alone.
        db.execSQL("INSERT INTO recipe_allergy (recipe_id, allergy_id) VALUES (2, 8)");
        return db;
    }

    private static String visibleRecipes(SQLiteDatabase db) {
        // Visible ids are joined with no separator, so recipes 1 and 3 read as "13"; with none
        // visible it gives null.
        return DatabaseUtils.stringForQuery(db, "SELECT group_concat(id, '') FROM recipe WHERE visible = 1", null);
    }

    @Test
    public void opensWithAllRecipesSelectedAndStoresDefaults() {
        PreferenceActivity activity = open(launchIntent());

        assertEquals("Recipes", activity.getTitle().toString());
        assertOption(activity, R.id.all_recipes_layout, R.id.all_recipes_image, 1.0f, R.drawable.pref_all_recipes_sel);
        assertOption(activity, R.id.vegan_layout, R.id.vegan_image, 0.5f, R.drawable.pref_vegan);
        assertTrue(prefs.getBoolean("first_time_preference_toast", false));
        // getBoolean's default of true means this passes only if false was really stored.
        assertTrue(prefs.contains("user_allergy_nut") && !prefs.getBoolean("user_allergy_nut", true));
        // Entry 0 is this test's first Analytics line, as Robolectric resets ShadowLog between
        // tests.
        assertEquals("Food Preference Page", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void pickSavesAndFiltersRecipesForItAndTheAllergies() throws InterruptedException {
        // Stored before the screen opens, so it starts with a dairy allergy and the keto phase on.
        prefs.edit().putBoolean("user_allergy_dairy", true).putBoolean("keto_phase_enabled", true).apply();
        SQLiteDatabase db = recipes();
        PreferenceActivity activity = open(launchIntent());

        activity.findViewById(R.id.veg_image).performClick();
        // Sleeping lets the background work run, and idle runs what it posts to the main looper;
        // the loop gives up after 200 × 10 ms = 2 s.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        assertEquals("foodPrefVeg", prefs.getString("User_Pref_Food", null));
        assertFalse(prefs.getBoolean("first_time_preference_toast", true));
        // Recipe 3 is non-veg and 2 is hidden by the allergy filter, leaving 1.
        assertEquals("1", visibleRecipes(db));
        // Only the visible keto recipe 1 is counted; a recount before the visibility update would
        // have given 3, so this proves the order.
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT keto_count FROM category", null));
        assertFalse(activity.findViewById(R.id.vegan_image).isEnabled());
        assertEquals("Food Preference veg selected", ShadowLog.getLogsForTag("Analytics").get(1).msg);
    }

    @Test
    public void showsStoredChoiceAndRepickFromSettingsChangesNothingAndRestartsAfterOneSecond() {
        prefs.edit().putString("User_Pref_Food", "foodPrefVegan").apply();
        SQLiteDatabase db = recipes();
        // The settings extra turns a pick of the stored option into a delayed restart.
        PreferenceActivity activity = open(launchIntent().putExtra("intentFromPage", "bk_from_Settings_page"));
        assertOption(activity, R.id.vegan_layout, R.id.vegan_image, 1.0f, R.drawable.pref_vegan_sel);
        assertOption(activity, R.id.all_recipes_layout, R.id.all_recipes_image, 0.5f, R.drawable.pref_all_recipes);

        activity.findViewById(R.id.vegan_image).performClick();
        // idleFor advances the paused main looper's clock: at 999 ms nothing has started, and one
        // more ms reaches the 1000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        // No recipe is vegan, so filtering would have hidden all three; "123" shows the repick
        // wrote nothing to the table.
        assertEquals("123", visibleRecipes(db));
    }

    @Test
    public void backWithNoChoiceStoresAllRecipes() {
        PreferenceActivity activity = open(launchIntent());

        activity.onBackPressed();

        // Back with no pick still stores foodPrefAll instead of leaving the key absent.
        assertEquals("foodPrefAll", prefs.getString("User_Pref_Food", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(application = Application.class)
    public void closesAndRedirectsWhenTheAppHasNotStarted() {
        PreferenceActivity activity = open(launchIntent());

        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.content_layout));
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
