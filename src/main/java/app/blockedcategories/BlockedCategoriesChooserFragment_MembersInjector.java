package app.blockedcategories;

import android.content.SharedPreferences;

import app.selmelix.blocked.BlockedCategoriesStore;
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;

/**
 * Writes the injected fields of an existing BlockedCategoriesChooserFragment.
 */
public final class BlockedCategoriesChooserFragment_MembersInjector {
    public static void injectSharedPreferences(BlockedCategoriesChooserFragment instance, SharedPreferences sp) {
        instance.sp = sp;
    }

    public static void injectSelmeLixManager(BlockedCategoriesChooserFragment instance, SelmeLixManager selmeLixManager) {
        instance.selmeLixManager = selmeLixManager;
    }

    public static void injectBlockedCategoriesStore(BlockedCategoriesChooserFragment instance,
                                                    BlockedCategoriesStore blockCategoryUtils) {
        instance.blockCategoryUtils = blockCategoryUtils;
    }
}
