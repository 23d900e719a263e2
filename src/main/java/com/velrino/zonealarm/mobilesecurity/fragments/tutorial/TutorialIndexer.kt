/*
 * Records, for each tutorial page type, whether a page was appended to a fragment list owned by
 * the caller and at which position, so paging code can map between positions and types. Permission
 * pages are built and appended by addPermissionFragment, and the finish page by
 * showFinishFragment. Each append moves lastFragmentIndex to the new tail. Calling
 * showFinishFragment(false) relies on earlier appends, because it enables the page at
 * lastFragmentIndex, and that page must implement ToggleController.
 */
package com.velrino.zonealarm.mobilesecurity.fragments.tutorial

import androidx.fragment.app.Fragment
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger
import com.velrino.zonealarm.mobilesecurity.callbacks.ToggleController

internal class TutorialIndexer {

    private val fragmentIndexes = HashMap<FragmentType, FragmentEntry>()

    /**
     * Reported as the last position until a page is appended, after which it holds the position of
     * the most recently appended page.
     */
    private var lastFragmentIndex = 3

    /**
     * Set only when a permission page is actually appended, so a null from createFragment leaves
     * it false.
     */
    private var permissionFragmentAdded = false

    fun showFinishFragment(show: Boolean, fragmentList: ArrayList<Fragment>, fromSettings: Boolean) {
        // Stays -1 when no finish page is appended.
        var index = -1

        if (show) {
            fragmentList.add(FinishTutorialFragment.newInstance(fromSettings))
            index = fragmentList.size - 1
            lastFragmentIndex = index
        } else {
            (fragmentList[lastFragmentIndex] as ToggleController).setEnabled(fromSettings)
        }

        // Recorded in both branches, so after show=false getFragmentIndex(FINISH) returns -1 and
        // getFragmentType never yields FINISH.
        fragmentIndexes[FragmentType.FINISH] = FragmentEntry(show, index)
    }

    fun addPermissionFragment(add: Boolean, fragmentType: FragmentType, fragmentList: ArrayList<Fragment>) {
        var index = -1
        if (add) {
            val fragment = createFragment(fragmentType)
            AppLogger.info("$TAG adding permission fragment from type $fragmentType")
            // For FINISH or ERROR nothing is appended and the index stays -1, while the entry
            // still records the given add flag.
            if (fragment != null) {
                fragmentList.add(fragment)
                index = fragmentList.size - 1
                lastFragmentIndex = index
                permissionFragmentAdded = true
                AppLogger.info("$TAG has permission fragment")
            }
        }

        fragmentIndexes[fragmentType] = FragmentEntry(add, index)
    }

    /**
     * Builds a new page for each of the four permission types; any other type is logged and gives
     * null.
     */
    private fun createFragment(fragmentType: FragmentType): Fragment? {
        val fragment: Fragment?
        when (fragmentType) {
            TutorialIndexer.FragmentType.STORAGE -> fragment = StoragePermissionFragment()
            TutorialIndexer.FragmentType.VPN -> fragment = VpnPermissionFragment()
            TutorialIndexer.FragmentType.CA_CERTIFICATE -> fragment = CaCertificatePermissionFragment()
            TutorialIndexer.FragmentType.LOCATION -> fragment = LocationPermissionFragment()
            else -> {
                AppLogger.error("Error! Not permission fragment type")
                fragment = null
            }
        }
        return fragment
    }

    fun isPermissionFragmentAdded(): Boolean {
        return permissionFragmentAdded
    }

    /**
     * Throws NullPointerException through !! for a type that was never recorded; for a type
     * recorded as not added it logs and still returns the stored -1.
     */
    fun getFragmentIndex(fragmentType: FragmentType): Int {
        val entry: FragmentEntry? = fragmentIndexes[fragmentType]

        if (!entry!!.added) {
            AppLogger.error("Trying to get index of fragment that doesn't exist")
        }

        return entry.index
    }

    /**
     * Scans every entry and matches only added ones, returning ERROR when no appended page sits at
     * the index.
     */
    fun getFragmentType(index: Int): FragmentType {
        for (type in fragmentIndexes.keys) {
            val entry = fragmentIndexes[type]

            if (entry!!.added && entry.index == index) {
                return type
            }
        }

        return FragmentType.ERROR
    }

    fun isLastFragment(index: Int): Boolean {
        return index == lastFragmentIndex
    }

    /**
     * Purely positional: 3 or more gives true, whatever has been recorded.
     */
    fun isPermissionFragmentIndex(index: Int): Boolean {
        return index >= 3
    }

    enum class FragmentType {
        STORAGE,
        VPN,
        CA_CERTIFICATE,
        LOCATION,
        FINISH,
        ERROR
    }

    /**
     * index is -1 whenever nothing was appended for the type.
     */
    private class FragmentEntry(val added: Boolean, val index: Int)

    companion object {

        private val TAG = TutorialIndexer::class.java.simpleName
    }
}
