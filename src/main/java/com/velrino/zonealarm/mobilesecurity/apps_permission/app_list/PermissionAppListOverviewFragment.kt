/*
 * Shows a list of apps received through navigation arguments, under a header that states how many
 * there are. onCreateView reads the args and builds a view model from the application and a copy
 * of the list. It then inflates the layout and fills the RecyclerView with the adapter the view
 * model returns.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import app.databinding.InfoListBinding
import gr.cosmote.mobilesecurity.R
import androidx.navigation.NavArgsLazy
import app.quavevia.AppsViewModelFactory
import app.quavevia.PermissionAppListArgs
import app.quavevia.PermissionAppListViewModel

class PermissionAppListOverviewFragment : Fragment() {

    lateinit var binding: InfoListBinding
    private lateinit var viewModelAppList: PermissionAppListViewModel

    /**
     * Arguments are parsed lazily on the first access of args. A fragment created without
     * arguments throws here, in onCreateView, rather than when it is created.
     */
    private val navArgsLazy: NavArgsLazy<PermissionAppListArgs> =
        NavArgsLazy(PermissionAppListArgs::class) {
            arguments ?: throw IllegalStateException("Fragment $this has null arguments")
        }

    private val args: PermissionAppListArgs
        get() = navArgsLazy.value

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        val zaApplication = requireContext().applicationContext as ZaApplication
        val list = args.appsList.toCollection(ArrayList())

        val viewModelFactory = AppsViewModelFactory(zaApplication, list)
        viewModelAppList = ViewModelProvider(this, viewModelFactory).get(PermissionAppListViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater,R.layout.apps_permissions_overview_fragment,container,false)
        val count = args.appsList.size
        // count is passed twice: once to choose the plural form and once as the format argument
        // shown in the text. With 1 app the singular form is picked.
        binding.infoText.text = resources.getQuantityString(
            R.plurals.permission_app_list_header_total_count,
            count,
            count
        )
        binding.recyclerView.adapter = viewModelAppList.buildUiState()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        return binding.root
    }
}
