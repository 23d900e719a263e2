/*
 * Shows the parent categories from an XML preference resource. Each one is a ZaPrefCheckBox with a
 * tri-state box, a counter summary and a button. Once the view exists, updateCategoryCounters goes
 * through helper.prefItems, finds each preference by its parent key, sets a plural summary from
 * the count of checked subcategories, and registers a bind callback that sets the tri-state and
 * wires its handlers. When the tri-state changes, the helper's counter is updated first and the
 * summary is rewritten from it. The button opens the chooser for that parent category.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceFragmentCompat
import app.selmelix.blocked.BlockedCategoriesStore
import app.selmelix.categories.CategoriesHelper
import app.selmelix.categories.PrefItem
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget.TriCheckBox
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.widget.ZaPrefCheckBox
import gr.cosmote.mobilesecurity.R
import javax.inject.Inject
import app.navigation.NavigationUtilsKt.navigateSafely
import text.TextSetter

class ParentBlockedCategoriesFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var helper: CategoriesHelper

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

        // Runs after super.onCreateView, when the preferences from onCreatePreferences already
        // exist, so findPreference can locate them.
        updateCategoryCounters(helper.prefItems)

        return view
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.parent_block_categories, rootKey)
    }

    private fun updateCategoryCounters(prefItems: ArrayList<PrefItem>) {
        // Items with no preference under their parent key are skipped by the safe call.
        prefItems.forEach { prefItem ->
             findPreference<ZaPrefCheckBox>(BlockedCategoriesStore.Companion.getParentCategoryKey(prefItem.prefType))
                ?.run {
                    // The counter is both the plural quantity and the format argument; for
                    // example, 3 selects the form for 3 and inserts 3.
                    setSummary(
                        resources.getQuantityString(
                            R.plurals.block_categories_counter,
                            prefItem.subCategoriesCheckedCounter,
                            prefItem.subCategoriesCheckedCounter
                        )
                    )
                    // Each time the widget calls this with its box and button, it reapplies
                    // prefItem.state and attaches fresh handlers.
                    setBindListeners { triCheckBox, button ->
                        setTriState(triCheckBox, prefItem.state)
                        // this@run is the ZaPrefCheckBox itself, passed as the TextSetter whose
                        // text the state handler rewrites.
                        bindCheckBox(triCheckBox, button, prefItem, this@run)
                    }
                }
        }
    }

    private fun bindCheckBox(triCheckBox: TriCheckBox, button: Button, prefItem: PrefItem,  summary: TextSetter) {
        // applyCategoryState must run before the counter is read, so that the summary shows the
        // count after the change.
        triCheckBox.setOnStateChanged { currentState ->
            applyCategoryState(prefItem, currentState)

            val text = resources.getQuantityString(
                R.plurals.block_categories_counter,
                prefItem.subCategoriesCheckedCounter,
                prefItem.subCategoriesCheckedCounter
            )

            summary.setText(text)
        }

        button.setOnClickListener {
            navigateToCategory(prefItem)
        }
    }

    private fun navigateToCategory(prefItem: PrefItem) {
        // Sends prefItem.prefType as the parentCategory argument, which the chooser reads through
        // navArgs.
        navigateSafely(
            findNavController(),
            BlockedCategoriesDirections.actionGoToBlockedCategories(prefItem.prefType)
        )
    }

    private fun applyCategoryState(
        prefItem: PrefItem,
        currentState: Int
    ) {
        helper.updateCheckedCounter(prefItem, currentState)
    }

    private fun setTriState(triCheckBox: TriCheckBox, state: Int) {
        triCheckBox.setState(state)
    }
}
