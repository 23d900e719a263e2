/*
 * Builds a preference screen with one checkbox for each subcategory of the parent category
 * received as a navigation argument, all under a themed header. Dependencies are injected in
 * onAttach. onCreatePreferences reads the argument, asks BlockedCategoriesStore for that parent's
 * subcategories and builds the group. Each checkbox starts from the boolean stored under its key,
 * or else from whether the store reports the category as enabled. When a box is toggled, a
 * coroutine sends the category's index and new value to SelmeLixManager.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.selmelix.blocked.BlockedCategoriesStore
import app.selmelix.blocked.BlockedCategory
import app.selmelix.categories.BlockedCategoriesChooserFragmentArgs
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget.ZaPreferenceCategory
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows one checkbox per subcategory of the parent category given as a navigation argument. Each
 * toggle is passed on to SelmeLixManager.
 */
class BlockedCategoriesChooserFragment : PreferenceFragmentCompat() {
    companion object {
        const val MAX_ROWS = 8
    }

    @Inject
    lateinit var sp: SharedPreferences

    @Inject
    lateinit var blockCategoryUtils: BlockedCategoriesStore

    @Inject
    lateinit var selmeLixManager: SelmeLixManager

    private lateinit var parentCategory: ParentCategoryEnum

    private val args: BlockedCategoriesChooserFragmentArgs by navArgs()

    /**
     * Injection runs before super.onAttach, so the injected fields are set before any later
     * callback in this fragment reads them.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as ZaApplication).zaComponent
            .inject(this)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferenceManager.sharedPreferencesName = "ZoneAlarm"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        return view
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        // The screen is built in code rather than from an XML resource, so it starts empty and is
        // filled by addCategoryGroup.
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        parentCategory = args.parentCategory
        val categories = BlockedCategoriesStore.Companion.getCategoriesForParent(parentCategory)
        addCategoryGroup(parentCategory.textRes, categories)
    }

    private fun addCategoryGroup(@StringRes headTextRes: Int, categories: ArrayList<BlockedCategory>) {
        // Resolves the theme attribute R.attr.theme to a style resource id and wraps the context
        // with it, so the header and every checkbox use that style.
        val contextThemeWrapper = ContextThemeWrapper(
            requireContext(),
            TypedValue().run {
                requireContext().theme.resolveAttribute(R.attr.theme, this, true)
                resourceId
            })

        val preferenceCategory = ZaPreferenceCategory(contextThemeWrapper).apply {
            title = getString(headTextRes)
            summary = getString(R.string.block_categories_title)
        }

        preferenceScreen.addPreference(preferenceCategory)

        // Turned into a set because createCheckBoxPreference only checks whether each category is
        // a member.
        val enabledCategories = blockCategoryUtils.filterEnabledCategories(categories).toSet()

        // Checkboxes appear in the same order as the list returned for the parent category.
        categories.forEach {
            preferenceCategory.addPreference(
                createCheckBoxPreference(it, contextThemeWrapper, enabledCategories)
            )
        }
    }

    /**
     * The first apply sets the title and key, the second sets the index and initial state
     * (isChecked reads the key set just before), and the third sets the change listener.
     */
    private fun createCheckBoxPreference(
        blockedCategory: BlockedCategory,
        contextThemeWrapper: ContextThemeWrapper,
        enabledCategories: Set<BlockedCategory>
    ): CheckBoxPreference {
        return CheckBoxPreference(contextThemeWrapper).apply {
            title = getString(blockedCategory.textRes)
            key = BlockedCategoriesStore.Companion.getCategoryKey(blockedCategory)
        }.apply {
            // The numeric index is kept in the extras because the key is a string;
            // onCategoryToggled reads it back under the same name.
            extras.putInt("category_id", blockedCategory.index)
            // A stored value takes priority; for example, with nothing stored under the key and
            // the category in enabledCategories, the box starts checked.
            isChecked = sp.getBoolean(key, blockedCategory in enabledCategories)
        }.apply {
            setOnPreferenceChangeListener { preference, newValue ->
                onCategoryToggled(preference, newValue)
            }
        }
    }

    /**
     * Returns true right away so the checkbox accepts the new value, while the manager call runs
     * later in a coroutine tied to the fragment's lifecycle. newValue is cast to Boolean, which is
     * the value type a CheckBoxPreference reports.
     */
    private fun onCategoryToggled(preference: Preference, newValue: Any?) : Boolean {
        lifecycleScope.launch(Dispatchers.Main) {
            selmeLixManager.changeFilteringCategories(
                preference.extras.getInt("category_id"),
                newValue as Boolean
            )
        }

        return true
    }
}
