/*
 * Keeps recipe visibility and category keto counts in step: updateFoodPreference rewrites visible
 * on every recipe and refreshKetoCounts recounts from it, so it must run after; getSyncRecords
 * reads the rows awaiting upload.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.FilterSelection;

import java.util.ArrayList;
import java.util.List;

import model.SyncRecord;

/**
 * The app's local database: recipes with their food type, keto flag and visibility, their
 * allergies, the categories with their keto counts, and the records waiting to be synced.
 */
public class LocalDatabase extends SQLiteOpenHelper {

    public LocalDatabase(Context context) {
        super(context, "local.db", null, 1);
    }

    /** The one instance, the one the app created. */
    public static LocalDatabase getInstance(Context context) {
        return GlobalApplication.getDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Defaults are visible 1 and keto 0, so an inserted recipe shows, as non-keto, until it is
        // filtered.
        db.execSQL("CREATE TABLE recipe (id INTEGER PRIMARY KEY, category_id INTEGER, food_type TEXT,"
                + " keto INTEGER NOT NULL DEFAULT 0, visible INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE recipe_allergy (recipe_id INTEGER, allergy_id INTEGER)");
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, keto_count INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE sync_record (id INTEGER PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes visible exactly the recipes of the given food preference (all for foodPrefAll or
     * null) that carry none of the given allergies.
     */
    public void updateFoodPreference(String foodPref, List<FilterSelection> allergies) {
        // Null counts as foodPrefAll, so no stored choice shows all food types.
        String pref = foodPref == null ? "foodPrefAll" : foodPref;
        // Both leading ? take pref: foodPrefAll makes the OR true for every row; otherwise
        // food_type must match.
        StringBuilder sql = new StringBuilder("UPDATE recipe SET visible = (? = 'foodPrefAll' OR food_type IS ?)"
                + " AND id NOT IN (SELECT recipe_id FROM recipe_allergy WHERE allergy_id IN (");
        List<Object> args = new ArrayList<>(List.of(pref, pref));
        for (FilterSelection allergy : allergies) {
            // The two pref values are already in args, so only the first allergy gets a bare ?;
            // two allergies give IN (?, ?).
            sql.append(args.size() > 2 ? ", ?" : "?");
            args.add(allergy.getId());
        }
        // No allergies yield IN (), which SQLite treats as matching nothing. Example: foodPrefVeg
        // with allergy 8, over veg recipes 1 and 2 and non-veg 3 where 2 has allergy 8, leaves
        // only 1 visible.
        getWritableDatabase().execSQL(sql.append("))").toString(), args.toArray());
    }

    /** Sets each category's keto count to its visible keto recipes. */
    public void refreshKetoCounts() {
        // A category with no visible keto recipe gets 0; keto recipes 1 and 3 visible in category
        // 1 give 2.
        getWritableDatabase().execSQL("UPDATE category SET keto_count = (SELECT COUNT(*) FROM recipe"
                + " WHERE recipe.category_id = category.id AND keto = 1 AND visible = 1)");
    }

    public ArrayList<SyncRecord> getSyncRecords() {
        ArrayList<SyncRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, data FROM sync_record", null)) {
            while (cursor.moveToNext()) {
                records.add(new SyncRecord(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return records;
    }
}
