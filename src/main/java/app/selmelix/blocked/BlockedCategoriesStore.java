/*
 * Decides which BlockedCategory values count as enabled for blocking. When LayoutConfig.enabled is
 * true, it walks every enum constant and keeps those whose per-category preference is true. A
 * category with no stored preference counts as enabled only if it is in the flavor's
 * getSecurityFeatures list. When the flag is false, that flavor list is returned unchanged. The
 * CategoryHelper companion builds the preference keys from lowercased enum names and maps each
 * ParentCategoryEnum to its group of categories.
 */
package app.selmelix.blocked;

import android.content.SharedPreferences;

import app.navigation2.LayoutConfig;

import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import registration.RegistrationHost;

public final class BlockedCategoriesStore {
    /**
     * Stateless helper, shared statically, that holds the key builders and the parent-to-group
     * mapping used by filterEnabledCategories and by callers.
     */
    public static final CategoryHelper Companion = new CategoryHelper();
    private final RegistrationHost flavorApi;
    private final SharedPreferences prefs;

    public BlockedCategoriesStore(SharedPreferences sp, RegistrationHost flavorApi) {
        this.prefs = sp;
        this.flavorApi = flavorApi;
    }

    /**
     * With the flag off, stored preferences are not read at all, so toggles saved under category
     * keys have no effect on this result.
     */
    public final ArrayList<BlockedCategory> getBlockedCategories() {
        if (LayoutConfig.enabled)
            return filterEnabledCategories(BlockedCategory.Companion.getAllCategories());
        else
            return flavorApi.getSecurityFeatures();
    }

    /**
     * Keeps the order of the input list. For example, PHISHING with no stored key is kept only if
     * the flavor list contains it, while a stored false drops it even when the flavor list
     * includes it.
     */
    public final ArrayList<BlockedCategory> filterEnabledCategories(ArrayList<BlockedCategory> categories) {
        ArrayList<BlockedCategory> list = flavorApi.getSecurityFeatures();
        // The flavor list becomes a set so each category gets a direct contains lookup, and any
        // duplicates in that list collapse.
        Set flavorDefaultSet = CollectionsKt.toSet(list);
        Iterable candidates = categories;
        Collection enabledCategories = new ArrayList();

        // A category without a stored preference falls back to the flavor's default
        for (Object element : candidates) {
            BlockedCategory category = (BlockedCategory) element;
            String key = Companion.getCategoryKey(category);
            if (this.prefs.getBoolean(key, flavorDefaultSet.contains(category))) {
                enabledCategories.add(element);
            }
        }
        // The result is always a new ArrayList, so callers can change it without touching the
        // input or the flavor list.
        return (ArrayList<BlockedCategory>) CollectionsKt.toCollection(enabledCategories, new ArrayList<>());
    }

    public static final class CategoryHelper {
        private CategoryHelper() {

        }

        /**
         * Returns the fixed group for each of the five parent categories. A constant with no case
         * here throws NoWhenBranchMatchedException instead of returning null.
         */
        public final ArrayList<BlockedCategory> getCategoriesForParent(ParentCategoryEnum category) {
            ArrayList<BlockedCategory> result;
            switch (category) {
                case SECURITY:
                    result = BlockedCategory.Companion.getSecurityThreatCategories();
                    break;
                case STREAMING_AND_FILE_SHARING:
                    result = BlockedCategory.Companion.getStreamingAndFileSharingCategories();
                    break;
                case SOCIAL_AND_GAMING:
                    result = BlockedCategory.Companion.getSocialAndGamingCategories();
                    break;
                case INAPPROPRIATE_CONTENT:
                    result = BlockedCategory.Companion.getInappropriateContentCategories();
                    break;
                case OTHER_WEB_CONTENT:
                    result = BlockedCategory.Companion.getOtherWebContentCategories();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return result;
        }

        /**
         * Locale.ROOT stops device locale rules from changing the lowercasing. For example,
         * SECURITY becomes the key "com.velrino.zonealarm.mobilesecurity-block-security-sites".
         * This uses the same pattern as getCategoryKey, so parent and category keys stay apart
         * only because their names differ.
         */
        public final String getParentCategoryKey(ParentCategoryEnum category) {
            Object[] formatArgs = new Object[1];
            String name = category.name();
            Locale locale = Locale.ROOT;
            formatArgs[0] = name.toLowerCase(locale);

            return String.format("com.velrino.zonealarm.mobilesecurity-block-%s-sites", Arrays.copyOf(formatArgs, 1));
        }

        /**
         * PHISHING maps to "com.velrino.zonealarm.mobilesecurity-block-phishing-sites". Because
         * the key comes from the enum name, renaming a constant changes its key, and any value
         * already stored under the old name is no longer read.
         */
        public final String getCategoryKey(BlockedCategory category) {
            Object[] formatArgs = new Object[1];
            String name = category.name();
            Locale locale = Locale.ROOT;
            String lowerCase = name.toLowerCase(locale);
            formatArgs[0] = lowerCase;

            return String.format("com.velrino.zonealarm.mobilesecurity-block-%s-sites", Arrays.copyOf(formatArgs, 1));
        }
    }
}
