/*
 * Lets the user pick one of four food preferences: all recipes, vegan, veg or non-veg. Each choice
 * is a tile, and the chosen tile is drawn at full opacity with its selected image while the other
 * three are dimmed to half alpha. onCreate checks FlowGuard first and may leave at once; otherwise
 * it binds the layout, marks the stored preference and wires the tap handlers. A tap calls
 * saveFoodPref; a changed preference is written to the database with the user's allergy filters on
 * a background task. The page then closes, or restarts the app after one second when opened from
 * the settings page.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.FilterSelection;
import cc.seltavik.com.chefchili.utils.FlowGuard;
import cc.seltavik.com.chefchili.utils.AnalyticsTracker;
import cc.seltavik.com.chefchili.utils.AppRestarter;

import com.seltavik.cc.detox.R;

import java.util.ArrayList;

import async.BackgroundTask;

import base.BaseActivity;

import database.LocalDatabase;

import databinding.PreferenceBinding;

public class PreferenceActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    private PreferenceBinding binding;
    private SharedPreferences prefs;
    private ProgressDialog progressDialog;

    /**
     * Read from the "intentFromPage" extra in initState. Only the value "bk_from_Settings_page"
     * (any case) picks the restart exit over a plain finish.
     */
    String sourcePage;

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preferences);
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * End of the settings-page exit, reached through restartAfterDelay's one-second wait: the app
     * is restarted and this activity is finished.
     */
    private void exitToSplash() {
        AppRestarter.restart(this);
        finish();
    }

    /**
     * Wraps exitToSplash in runOnUiThread so the restart always runs on the main thread, whatever
     * thread the delayed callback fires on.
     */
    private void exitOnUiThread() {
        runOnUiThread(this::exitToSplash);
    }

    /**
     * Each of the four tap handlers follows one pattern: set all four tiles explicitly, with the
     * tapped one at 1.0 and its _sel image, then save and log. The saved key must match a case in
     * initState's switch, or the tile will not show as selected on the next visit.
     */
    private void selectVegan(View v) {
        updateOption(binding.allRecipesLayout, 0.5f, binding.allRecipesImage, R.drawable.pref_all_recipes);
        updateOption(binding.veganLayout, 1.0f, binding.veganImage, R.drawable.pref_vegan_sel);
        updateOption(binding.vegLayout, 0.5f, binding.vegImage, R.drawable.pref_veg);
        updateOption(binding.nonVegLayout, 0.5f, binding.nonVegImage, R.drawable.pref_non_veg);

        saveFoodPref("foodPrefVegan");
        AnalyticsTracker.getInstance(this).logEvent("Food Preference vegan selected");
    }

    private void selectVeg(View v) {
        updateOption(binding.allRecipesLayout, 0.5f, binding.allRecipesImage, R.drawable.pref_all_recipes);
        updateOption(binding.veganLayout, 0.5f, binding.veganImage, R.drawable.pref_vegan);
        updateOption(binding.vegLayout, 1.0f, binding.vegImage, R.drawable.pref_veg_sel);
        updateOption(binding.nonVegLayout, 0.5f, binding.nonVegImage, R.drawable.pref_non_veg);

        saveFoodPref("foodPrefVeg");
        AnalyticsTracker.getInstance(this).logEvent("Food Preference veg selected");
    }

    private void selectNonVeg(View v) {
        updateOption(binding.allRecipesLayout, 0.5f, binding.allRecipesImage, R.drawable.pref_all_recipes);
        updateOption(binding.veganLayout, 0.5f, binding.veganImage, R.drawable.pref_vegan);
        updateOption(binding.vegLayout, 0.5f, binding.vegImage, R.drawable.pref_veg);
        updateOption(binding.nonVegLayout, 1.0f, binding.nonVegImage, R.drawable.pref_non_veg_sel);

        saveFoodPref("foodPrefNonVeg");
        AnalyticsTracker.getInstance(this).logEvent("Food Preference non veg selected");
    }

    private void selectAll(View v) {
        updateOption(binding.allRecipesLayout, 1.0f, binding.allRecipesImage, R.drawable.pref_all_recipes_sel);
        updateOption(binding.veganLayout, 0.5f, binding.veganImage, R.drawable.pref_vegan);
        updateOption(binding.vegLayout, 0.5f, binding.vegImage, R.drawable.pref_veg);
        updateOption(binding.nonVegLayout, 0.5f, binding.nonVegImage, R.drawable.pref_non_veg);

        saveFoodPref("foodPrefAll");
        AnalyticsTracker.getInstance(this).logEvent("Food Preference all selected");
    }

    /**
     * Must run after bindLayout, because every updateOption call here dereferences binding.
     */
    private void initState() {
        prefs = defaultPrefs(this);
        setToolbarTitle(getString(R.string.app_name));
        sourcePage = getIntent().getStringExtra("intentFromPage");
        // Null becomes "", because saveFoodPref later calls equalsIgnoreCase on sourcePage itself.
        if (sourcePage == null) sourcePage = "";

        // The dialog cannot be cancelled by the user. When it is dismissed, onDismiss restores the
        // content layout to full opacity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.preference_updating_msg));
        progressDialog.setOnDismissListener(this);

        // If no preference is stored yet, saveDefaultPrefs runs; any exception it throws is
        // printed and swallowed so the page still draws.
        if (!GlobalApplication.hasFoodPref(prefs)) {
            try {
                saveDefaultPrefs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A stored value resets all tiles to dimmed, then raises the match. For example,
        // "foodPrefVeg" leaves veg at 1.0 and the other three at 0.5, and an unknown string leaves
        // all four dimmed. With nothing stored, "all recipes" is shown as selected.
        String currentPref = prefs.getString("User_Pref_Food", null);
        if (currentPref != null) {
            updateOption(binding.allRecipesLayout, 0.5f, binding.allRecipesImage, R.drawable.pref_all_recipes);
            updateOption(binding.veganLayout, 0.5f, binding.veganImage, R.drawable.pref_vegan);
            updateOption(binding.vegLayout, 0.5f, binding.vegImage, R.drawable.pref_veg);
            updateOption(binding.nonVegLayout, 0.5f, binding.nonVegImage, R.drawable.pref_non_veg);
            switch (currentPref) {
                case "foodPrefVeg":
                    updateOption(binding.vegLayout, 1.0f, binding.vegImage, R.drawable.pref_veg_sel);
                    break;
                case "foodPrefNonVeg":
                    updateOption(binding.nonVegLayout, 1.0f, binding.nonVegImage, R.drawable.pref_non_veg_sel);
                    break;
                case "foodPrefVegan":
                    updateOption(binding.veganLayout, 1.0f, binding.veganImage, R.drawable.pref_vegan_sel);
                    break;
                case "foodPrefAll":
                    updateOption(binding.allRecipesLayout, 1.0f, binding.allRecipesImage, R.drawable.pref_all_recipes_sel);
                    break;
            }
        } else {
            updateOption(binding.allRecipesLayout, 1.0f, binding.allRecipesImage, R.drawable.pref_all_recipes_sel);
            updateOption(binding.veganLayout, 0.5f, binding.veganImage, R.drawable.pref_vegan);
            updateOption(binding.vegLayout, 0.5f, binding.vegImage, R.drawable.pref_veg);
            updateOption(binding.nonVegLayout, 0.5f, binding.nonVegImage, R.drawable.pref_non_veg);
        }
    }

    /**
     * Returns true when the page has already been redirected and finished, so onCreate must stop
     * before touching the layout. The page-view event is logged only when the page stays.
     */
    private boolean checkEntryGate() {
        // Leave this page at once when the flow guard reports status 0
        FlowGuard.refresh();
        if (FlowGuard.status == 0) {
            FlowGuard.redirect(this);
            finish();
            return true;
        }
        AnalyticsTracker.getInstance(this).logEvent("Food Preference Page");
        return false;
    }

    private void restartAfterDelay() {
        System.out.println("Restart app on PreferenceActivity to SplashActivity");
        // The Handler uses the calling thread's looper; after 1000 ms it goes through
        // exitOnUiThread.
        new Handler().postDelayed(this::exitOnUiThread, 1000);
    }

    /**
     * Listeners go on the images, not on the layouts; onPostExecute disables these same four
     * views.
     */
    private void setClickListeners() {
        binding.veganImage.setOnClickListener(this::selectVegan);
        binding.vegImage.setOnClickListener(this::selectVeg);
        binding.nonVegImage.setOnClickListener(this::selectNonVeg);
        binding.allRecipesImage.setOnClickListener(this::selectAll);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the gate may finish the activity before any layout exists, and initState
        // and setClickListeners both need the binding that bindLayout creates.
        if (checkEntryGate()) return;
        bindLayout();
        initState();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still showing, for example when the activity is destroyed during a save
        // or after saveFoodPref's unchanged-preference path showed it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Default to all recipes when no preference was chosen yet
        if (prefs.getString("User_Pref_Food", null) == null) {
            // Clears the first-time flag the same way a real pick does in saveFoodPref.
            if (prefs.getBoolean("first_time_preference_toast", true)) {
                prefs.edit().putBoolean("first_time_preference_toast", false).apply();
            }
            // Unlike saveFoodPref, this path stores "foodPrefAll" directly, with no progress
            // dialog and no background database update.
            GlobalApplication.saveFoodPreference(prefs, "foodPrefAll");
            AnalyticsTracker.getInstance(this).logEvent("Food Preference all selected");
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Alpha goes on the container so the whole tile dims; the image resource switches between the
     * normal and _sel drawables.
     */
    private void updateOption(LinearLayout container, float alpha, ImageView imageView, int resId) {
        container.setAlpha(alpha);
        imageView.setImageResource(resId);
    }

    /**
     * Shows the dialog first. If the stored preference equals the new one, ignoring case, nothing
     * is saved and the page just exits, either by restart or by finish. Otherwise the preference
     * is stored, the first-time flag is cleared, and a background task updates the database before
     * the page exits.
     */
    public void saveFoodPref(final String selectedFoodPref) {
        if (progressDialog != null) progressDialog.show();

        String currentPref = prefs.getString("User_Pref_Food", null);
        if (currentPref != null && currentPref.equalsIgnoreCase(selectedFoodPref)) {
            if (sourcePage.equalsIgnoreCase("bk_from_Settings_page")) {
                restartAfterDelay();
            } else {
                finish();
            }
        } else {
            GlobalApplication.saveFoodPreference(prefs, selectedFoodPref);

            if (prefs.getBoolean("first_time_preference_toast", true)) {
                prefs.edit().putBoolean("first_time_preference_toast", false).apply();
            }

            // The activity is captured as context because, inside the anonymous task, this would
            // refer to the task.
            final PreferenceActivity context = this;
            new BackgroundTask() {
                @Override
                protected void onPreExecute() {}

                @Override
                protected void doInBackground() {
                    // Builds the allergy filter list from three flags, each with a fixed id passed
                    // to the database: dairy 8, nuts 52, seafood 6. For example, with dairy and
                    // seafood set, the list is [dairy/8, seafood/6] in that order. With no flags
                    // set, an empty list is still passed.
                    ArrayList<FilterSelection> allergies = new ArrayList<>();
                    if (prefs.getBoolean("user_allergy_dairy", false)) {
                        FilterSelection allergy = new FilterSelection();
                        allergy.setName(getString(R.string.filter_allergies_dairy));
                        allergy.setId(8);
                        allergies.add(allergy);
                    }
                    if (prefs.getBoolean("user_allergy_nut", false)) {
                        FilterSelection allergy = new FilterSelection();
                        allergy.setName(getString(R.string.filter_allergies_nuts));
                        allergy.setId(52);
                        allergies.add(allergy);
                    }
                    if (prefs.getBoolean("user_allergy_seafood", false)) {
                        FilterSelection allergy = new FilterSelection();
                        allergy.setName(getString(R.string.filter_allergies_seafood));
                        allergy.setId(6);
                        allergies.add(allergy);
                    }
                    LocalDatabase.getInstance(context).updateFoodPreference(selectedFoodPref, allergies);
                    // Keto counts are refreshed only after the preference update, and only when
                    // the keto phase is enabled.
                    if (GlobalApplication.isKetoPhaseEnabled(context)) {
                        LocalDatabase.getInstance(context).refreshKetoCounts();
                        System.out.println("Keto phase count updated in category tables on pref change");
                    }
                }

                @Override
                protected void onPostExecute() {
                    // Disables all four tiles, so that while the page closes or restarts no
                    // further tap can start another save.
                    binding.allRecipesImage.setEnabled(false);
                    binding.nonVegImage.setEnabled(false);
                    binding.vegImage.setEnabled(false);
                    binding.veganImage.setEnabled(false);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // Uses the same exit choice as the unchanged-preference path in saveFoodPref.
                    if (sourcePage.equalsIgnoreCase("bk_from_Settings_page")) {
                        restartAfterDelay();
                    } else {
                        finish();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the progress dialog brings the content layout back to full opacity.
        binding.contentLayout.setAlpha(1.0f);
    }
}
