/*
 * Writes a SelmeLixManager, SharedPreferences and a BlockedCategoriesStore into the matching
 * fields of a BlockedCategoriesChooserFragment, one static method per field, with no state of its
 * own.
 */
package app.selmelix.categories;

import android.content.SharedPreferences;

import app.selmelix.blocked.BlockedCategoriesStore;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesChooserFragment;

/* Class that handles the field injections needed for BlockedCategoriesChooserFragment.
 */
public final class BlockedCategoriesChooserFragmentInjector {
    public BlockedCategoriesChooserFragmentInjector() {

    }

    public static final void injectSelmeLixManager(BlockedCategoriesChooserFragment fragment, SelmeLixManager selmeLixManager) {
        // Direct field writes need the fragment's fields to be visible from this package; values
        // are stored without null checks.
        fragment.selmeLixManager = selmeLixManager;
    }

    public static final void injectPreferences(BlockedCategoriesChooserFragment fragment, SharedPreferences sp) {
        // Each method sets one field only, so all three must be called to fill the fragment.
        fragment.sp = sp;
    }

    public static final void injectBlockedCategoriesStore(BlockedCategoriesChooserFragment fragment, BlockedCategoriesStore blockCategoryUtils) {
        fragment.blockCategoryUtils = blockCategoryUtils;
    }

}
