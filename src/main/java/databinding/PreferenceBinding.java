/*
 * Finds each view of the preference layout once, from the root it is given, and keeps them in
 * final fields; an id missing from the inflated layout leaves its field null. DataBindingUtil here
 * builds it by reflection, so the public constructor taking one View must stay.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltavik.cc.detox.R;

/** Binds the views of layout/activity_preferences. */
public class PreferenceBinding {

    public final LinearLayout contentLayout;
    public final LinearLayout allRecipesLayout;
    public final LinearLayout veganLayout;
    public final LinearLayout vegLayout;
    public final LinearLayout nonVegLayout;
    public final ImageView allRecipesImage;
    public final ImageView veganImage;
    public final ImageView vegImage;
    public final ImageView nonVegImage;

    public PreferenceBinding(View root) {
        contentLayout = root.findViewById(R.id.content_layout);
        allRecipesLayout = root.findViewById(R.id.all_recipes_layout);
        veganLayout = root.findViewById(R.id.vegan_layout);
        vegLayout = root.findViewById(R.id.veg_layout);
        nonVegLayout = root.findViewById(R.id.non_veg_layout);
        allRecipesImage = root.findViewById(R.id.all_recipes_image);
        veganImage = root.findViewById(R.id.vegan_image);
        vegImage = root.findViewById(R.id.veg_image);
        nonVegImage = root.findViewById(R.id.non_veg_image);
    }
}
