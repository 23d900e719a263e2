package app.selmelix.categories;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import app.selmelix.blocked.BlockedCategoriesStore;
import app.selmelix.blocked.BlockedCategory;

/**
 * Backs the parent categories screen: per parent category, how many of its categories are blocked
 * and the tri-state of its check box (0 none, 1 some, 2 all), and blocking or unblocking all of
 * them at once.
 */
public final class CategoriesHelper {
    private final SharedPreferences sp;
    private final BlockedCategoriesStore blockedCategoriesStore;
    private final SelmeLixManager selmeLixManager;

    @Inject
    public CategoriesHelper(SharedPreferences sp, BlockedCategoriesStore blockedCategoriesStore, SelmeLixManager selmeLixManager) {
        this.sp = sp;
        this.blockedCategoriesStore = blockedCategoriesStore;
        this.selmeLixManager = selmeLixManager;
    }

    /**
     * A new list on each call, one item per parent category in declaration order.
     */
    public ArrayList<PrefItem> getPrefItems() {
        ArrayList<PrefItem> prefItems = new ArrayList<>();
        for (ParentCategoryEnum parent : ParentCategoryEnum.Companion.getAllCategories()) {
            ArrayList<BlockedCategory> categories = BlockedCategoriesStore.Companion.getCategoriesForParent(parent);
            int blocked = blockedCategoriesStore.filterEnabledCategories(categories).size();
            int state = blocked == 0 ? 0 : (blocked == categories.size() ? 2 : 1);
            prefItems.add(new PrefItem(parent, state, blocked));
        }
        return prefItems;
    }

    /**
     * State 2 blocks every category of the parent, any other state unblocks them all. The choices
     * are stored under the same keys the categories screen uses, and the filter gets them in one
     * call.
     */
    public void updateCheckedCounter(PrefItem prefItem, int state) {
        ArrayList<BlockedCategory> categories = BlockedCategoriesStore.Companion.getCategoriesForParent(prefItem.getPrefType());
        boolean block = state == 2;
        SharedPreferences.Editor editor = sp.edit();
        Map<Integer, Boolean> changes = new HashMap<>();
        for (BlockedCategory category : categories) {
            editor.putBoolean(BlockedCategoriesStore.Companion.getCategoryKey(category), block);
            changes.put(category.getIndex(), block);
        }
        editor.apply();
        selmeLixManager.changeFilteringCategories(changes);
        prefItem.setState(block ? 2 : 0);
        prefItem.setSubCategoriesCheckedCounter(block ? categories.size() : 0);
    }
}
