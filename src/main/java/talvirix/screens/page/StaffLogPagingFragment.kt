/*
 * Shows a two-page ViewPager2 of staff log screens, an overview page and a my-logs page, kept in
 * step with a TabLayout and configured from the arguments that newInstance stores. When the view
 * is created, the pager gets the adapter made in onCreate and swiping is turned off, so pages
 * change only through tabs or code. Two coroutines then start: one asks the host to open the NIN
 * screen when the current user has no NIN data, and the other sets the activity title to the room
 * name when the user has more than one staff realm. The host context must implement GoToModule,
 * which is held from onAttach until onDetach.
 */
package talvirix.screens.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.parse.ParseUser

import custom.viewbinding.ViewBindingFragment

import enums.NinEnum

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import login.screens.register.RegisterUserFragmentKotlin

import model.DestType
import model.User

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentStaffLogPagerBinding

import talvirix.screens.my_logs.StaffLogMyLogsFragment
import talvirix.screens.overview.StaffLogsOverviewFragment

import user_role.RealmController

import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.getNinForCountry

class StaffLogPagingFragment : ViewBindingFragment<FragmentStaffLogPagerBinding>() {
    /**
     * Null when the argument is missing or is not a DestType; the value is passed to both pages
     * and to the role lookups.
     */
    private val destType by lazy {
        arguments?.get(DEST_TYPE) as? DestType
    }
    /**
     * False when the argument is absent; when true, the view opens on page 1 and that page's
     * fragment also receives the flag.
     */
    private val loadOwnLogs by lazy {
        arguments?.get(LOAD_OWN) as? Boolean ?: false
    }
    private lateinit var pager: OverviewPager

    //opens the NIN screen so the user can update their NIN
    private var goToNin: RegisterUserFragmentKotlin.GoToModule? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement GoToModule, because this cast throws ClassCastException
        // otherwise.
        goToNin = context as RegisterUserFragmentKotlin.GoToModule
    }

    override fun onDetach() {
        super.onDetach()
        goToNin = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One adapter exists per fragment instance and is reattached to each newly created view.
        pager = OverviewPager()
    }


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStaffLogPagerBinding {
        return FragmentStaffLogPagerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.pager.adapter = pager
        // Pages change only through tab selection or setCurrentItem calls.
        views.pager.isUserInputEnabled = false

        initListeners(view)
        checkNin()
        updateTitle(activity as? FirstPageActivity)

        if (loadOwnLogs) {
            // Moves to page 1 without animation, then selects the matching tab so the indicator
            // agrees with the page.
            views.pager.setCurrentItem(1, false)
            val tab = views.tabLayout.getTabAt(1)
            tab?.select()
        }
    }

    /** Presents the NIN screen so the user can enter their NIN if none is saved. */
    private fun checkNin() = lifecycleScope.launchWhenCreated {

        val user = ParseUser.getCurrentUser() as User
        //don't bother checking if this is a multi user
        if (user.isMultiUser) return@launchWhenCreated

        // The role lookup runs on the IO dispatcher, and the result is read back on the
        // coroutine's original dispatcher.
        val userHasNin = withContext(Dispatchers.IO) {

            val role =
                RealmController.getCurrentUserRole(requireContext(), destType)
            val appUser = role.user

            appUser.hasNinData()
        }

        if (!userHasNin)
            // Safe call: if the fragment has been detached, goToNin is null and nothing opens.
            goToNin?.onGoToChangeNin(
                getNinForCountry(requireContext(), NinEnum.SHORT_TEXT)
            )
    }

    private fun updateTitle(activity: FirstPageActivity?) = lifecycleScope.launch(Dispatchers.IO) {
        // The title is left unchanged when there is no destType or when the host is not a
        // FirstPageActivity.
        if (this@StaffLogPagingFragment.destType == null) return@launch
        activity ?: return@launch

        // A null realm list counts as empty, so the function returns at the size check below.
        val realms = RealmController.mActiveRealms ?: emptyList()
        val staffRealms = realms.filter { it.isStaff }
        //no need updating title if the user has one or no staff account
        if (staffRealms.size <= 1) {
            return@launch
        }

        val role =
            RealmController.getCurrentUserRoleOrNull(
                activity,
                this@StaffLogPagingFragment.destType
            )
        val sub = role?.schoolSubClass
        // Prefers displaySchoolName and falls back to name; if both are null, the title stays as
        // it is. For example, a room named North gives "North: " followed by the stat title
        // string.
        val roomname = sub?.displaySchoolName ?: sub?.name

        roomname?.let {
            withContext(Dispatchers.Main) {
                // we can only edit title on UI thread
                activity.title = it + ": " + getString(R.string.staff_log_stat_title)
            }
        }
    }

    private fun initListeners(view: View) {
        views.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This guard stops a loop, because selecting a tab calls setCurrentItem, which
                // fires onPageSelected again.
                if (views.tabLayout.selectedTabPosition != position) {
                    views.tabLayout.getTabAt(position)?.select()
                }
            }
        })

        views.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    views.pager.setCurrentItem(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    inner class OverviewPager : FragmentStateAdapter(this@StaffLogPagingFragment) {
        /**
         * Only positions 0 and 1 exist; createFragment throws for any other position.
         */
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    StaffLogsOverviewFragment.newInstance(destType)
                }
                1 -> {
                    StaffLogMyLogsFragment.newInstance(destType, loadOwnLogs)
                }
                else -> {
                    throw IllegalArgumentException("$position is wrong")
                }
            }
        }
    }

    companion object {

        private const val DEST_TYPE = "StaffLogPagingFragment.desttype"
        private const val LOAD_OWN = "StaffLogPagingFragment.load_own"

        @JvmStatic
        fun newInstance(
            destType: DestType?,
            loadOwnLogs: Boolean = false
        ): StaffLogPagingFragment = StaffLogPagingFragment().apply {
            // A null destType is stored as a null bundle value and is read back as null.
            arguments = bundleOf(
                DEST_TYPE to destType,
                LOAD_OWN to loadOwnLogs
            )
        }
    }
}
