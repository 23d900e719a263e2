package app.blockedcategories;

import categories.CategoriesHelper;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.ParentBlockedCategoriesFragment;

/**
 * Writes the injected field of an existing ParentBlockedCategoriesFragment.
 */
public final class ParentBlockedCategoriesFragment_MembersInjector {
    public static void injectBlockedCategoriesHelper(ParentBlockedCategoriesFragment instance, CategoriesHelper helper) {
        instance.helper = helper;
    }
}
