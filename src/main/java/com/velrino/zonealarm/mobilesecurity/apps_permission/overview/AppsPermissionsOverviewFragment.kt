/*
 * Lists apps with their permissions and lets the user filter and sort them through dialogs opened
 * from the options menu. The view model owns the filter type, the sort order and a LiveData view
 * state. This fragment only forwards the user's choices to it and renders each state. A filter
 * that needs usage stats access makes the view model emit MissingUsagePermission, which reverts
 * the filter and offers the system usage access screen. On return, granted access switches the
 * filter to HIGHLIGHTS_YEARLY, and onResume reloads through initialize each time the fragment
 * comes back.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel.Companion.FilterType
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.AppsPermissionsOverviewViewModel.Companion.SortOrder
import app.databinding.InfoListBinding
import gr.cosmote.mobilesecurity.R
import app.log.Logger
import app.permission.util.hasUsageStatsAccess
import app.permissions.apps.QuaveViaAdapter
import app.permissions.apps.QuaveViaViewModelFactory

class AppsPermissionsOverviewFragment : Fragment() {
    companion object

    private lateinit var linearLayoutManager: LinearLayoutManager

    lateinit var binding: InfoListBinding
    private lateinit var viewModel: AppsPermissionsOverviewViewModel


    private fun showFilterDialog() {
        Logger.infoMessage("Opening filtering menu - current is ${viewModel.filterType}")
        // The current filter's ordinal preselects its row, so the entries of the filter options
        // array must be in the same order as FilterType.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.filter)
            .setSingleChoiceItems(R.array.apps_permissions_filter_options, viewModel.filterType.ordinal) { dialogInterface: DialogInterface, i: Int ->
                onFilterSelected(dialogInterface, i)
            }
            .show()
    }

    private fun onFilterSelected(dialogInterface: DialogInterface, i: Int) {
        // The clicked row index maps straight to an enum constant by its ordinal.
        val filterType = FilterType.values()[i]
        Logger.infoMessage("filtered by $filterType")
        viewModel.setFilterType(filterType)
        dialogInterface.dismiss()
    }

    private fun showSortDialog() {
        Logger.infoMessage("Opening sorting menu")
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sort)
            .setSingleChoiceItems(R.array.apps_permissions_sort_options, viewModel.sortOrder.ordinal) { dialogInterface: DialogInterface, i: Int ->
                        onSortSelected(dialogInterface, i)
            }
            .show()
    }

    private fun onSortSelected(dialogInterface: DialogInterface, i: Int) {
        // This uses the same index-to-ordinal mapping as the filter dialog, against SortOrder and
        // the sort options array.
        val sortOrder = SortOrder.values()[i]
        Logger.infoMessage("sorted by $sortOrder")
        viewModel.setSortOrder(sortOrder)
        dialogInterface.dismiss()
    }

    /**
     * Idle shows the spinner, a loaded list shows its adapter, and a missing permission opens the
     * dialog. Any other state leaves the view unchanged.
     */
    private fun handleViewState(state: OverviewState) {
        if (state is OverviewState.Idle) {
            showEmptyState()
        } else if (state is OverviewState.AppListLoaded) {
            showApps(state.adapter)
        } else if (state is OverviewState.MissingUsagePermission) {
            showMissingPermissionDialog(state.previousOption)
        }
    }

    private fun showApps(adapter: QuaveViaAdapter) {
        binding.recyclerView.apply {
            visibility = View.VISIBLE
            setAdapter(adapter)
            // linearLayoutManager is created in onCreateView, so this must not run before that.
            layoutManager = linearLayoutManager
        }
        binding.progressBar.hide()
    }

    private fun showMissingPermissionDialog(filterType: FilterType) {
        // restore previously selected option
        viewModel.setFilterType(filterType)

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.missing_permission)
            .setMessage(R.string.allow_app_usage_stats)
            .setPositiveButton(android.R.string.ok, this::openUsageSettings)
            .setNegativeButton(android.R.string.cancel, this::dismissDialog)
            .show()
    }

    private fun openUsageSettings(dialogInterface: DialogInterface, i: Int) {
            // Request code 10001 is the value onActivityResult matches to check usage access again
            // after the settings screen closes.
            startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 10001)
            dialogInterface.dismiss()
    }

    private fun dismissDialog(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    private fun showEmptyState() {
        binding.recyclerView.visibility = View.GONE
        binding.progressBar.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            10001 -> {
                val context = requireContext()
                val hasUsageAccess = hasUsageStatsAccess(context)
                // Access is checked again rather than read from resultCode. If access is still
                // denied, nothing changes and the earlier filter stays.
                if (hasUsageAccess) {
                    viewModel.setFilterType(FilterType.HIGHLIGHTS_YEARLY)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_apps_permissions, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        linearLayoutManager = LinearLayoutManager(context)

        val zaApplication = context.applicationContext as ZaApplication
        // The factory's callback receives a pair and opens its two parts through MainActivity.
        // This fragment must therefore be hosted by MainActivity, or the cast fails.
        val viewModelFactory = QuaveViaViewModelFactory(zaApplication) {
            (activity as MainActivity).showQuaveVia(it.first, it.second)
        }

        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(AppsPermissionsOverviewViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.apps_permissions_overview_fragment,container, false)
        // The view starts in the loading look, which matches the Idle state, until the first state
        // arrives.
        binding.progressBar.show()
        binding.recyclerView.visibility = View.GONE

        // Observing with the view lifecycle stops updates once the view is destroyed, so
        // handleViewState never touches a stale binding.
        viewModel.viewState.observe(viewLifecycleOwner, this::handleViewState)
        // Without this call the menu with the filter and sort items would not be inflated.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.infoMessage("option item selected")
        return when (item.itemId) {
            R.id.filter -> {
                showFilterDialog()
                true
            }
            R.id.sort -> {
                showSortDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // initialize runs on every resume, including the return from the usage access settings
        // screen. onActivityResult runs before onResume, so a filter set there is already in place
        // when initialize runs.
        viewModel.initialize()
    }
}
