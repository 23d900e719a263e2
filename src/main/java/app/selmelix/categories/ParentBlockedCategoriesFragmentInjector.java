/*
 * Assigns a CategoriesHelper straight into the helper field of a ParentBlockedCategoriesFragment
 * through one static method.
 */
package app.selmelix.categories;

import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.ParentBlockedCategoriesFragment;

/* Class that handles the field injections needed for ParentBlockedCategoriesFragment.
 */

public  final class ParentBlockedCategoriesFragmentInjector {
    public ParentBlockedCategoriesFragmentInjector() {
        super();
    }

    public static final void injectCategoriesHelper(ParentBlockedCategoriesFragment fragment, CategoriesHelper helper) {
        // Stored as given with no null check; the field must be visible from this package.
        fragment.helper = helper;
    }
}
