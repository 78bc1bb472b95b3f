/*
 * Shows a parent's or staff member's contacts in tabs: departments, other school contacts, and,
 * for non-staff users only, the relatives tab. onViewCreated reads the role from RealmController
 * and starts the Helper loads, which fill the three backing lists. updateAdapter sorts the list
 * for a tab and puts that tab's adapter on the single shared RecyclerView. Navigation goes out
 * through the host activity as GoToModule, and the host calls addedAlternativeContact and
 * removeAlternativeContact to keep the relatives list in step. The adapters are lateinit and set
 * in initRecyclerView, so it must run before any path reaches updateAdapter.
 */
package contact

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import check_in_out.UserInterface
import com.google.android.material.tabs.TabLayout
import com.parse.ParseObject
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import enums.UserVisibility
import model.Parent
import model.Relative
import model.SchoolContact
import model.Substitute
import model.Teacher
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactsModuleFragmentBinding
import user_role.RealmController
import util.SnackColor
import util.setTint
import util.setUpSnackBar
import java.util.HashSet

class ContactsModuleFragment :
    ViewBindingFragment<ContactsModuleFragmentBinding>() {

    /**
     * Owns the snack bar state that setUpSnackBar observes; every error and success message here
     * goes through it.
     */
    private val viewModel: ContactsViewModel by viewModels()
    /**
     * Set in onAttach only when the host implements GoToModule, and cleared in onDetach; the FAB
     * and item clicks call it only when it is non-null.
     */
    private var goToModule: GoToModule? = null
    /**
     * These are vars because loadSchoolContacts replaces them with freshly filtered lists;
     * updateAdapter sorts them in place.
     */
    private var listOfDepartments: MutableList<SchoolContact> = mutableListOf()
    private var listOfOtherContacts: MutableList<SchoolContact> = mutableListOf()
    /**
     * This is a val and is changed only in place, by the load, add, edit and remove paths. It
     * holds Relative entries mixed with other UserInterface types.
     */
    private val listOfParentRelatives: MutableList<UserInterface> = mutableListOf()
    /**
     * Copied from RealmController in onViewCreated; while null, both the staff group and the
     * relatives tab stay hidden.
     */
    private var currentUserRole: UserRole? = null
    private lateinit var departmentsAdapter: ContactsDepartmentsAdapter
    private lateinit var othersAdapter: ContactsOthersAdapter
    private lateinit var parentsRelativesAdapter: ContactsParentsRelativesAdapter

    companion object {
        /**
         * Key and preferences file name for the stored set of kid ids passed to
         * Helper.performRemove.
         */
        private const val KIDS_IDS = "kids_id"
        private const val PREFS_ID = "1002"
        const val TAG = "ContactsModuleFragment.TAG"

        @JvmStatic
        fun newInstance() = ContactsModuleFragment().apply {
            // An empty Bundle; this fragment reads no arguments.
            arguments = Bundle()
        }
    }

    interface GoToModule {
        /**
         * In this fragment each call fills exactly one of the five slots, matching the clicked
         * item's type; substitute is never filled here.
         */
        fun onGoToContactDetails(
            schoolContact: SchoolContact?,
            relative: Relative?,
            teacher: Teacher?,
            parent: Parent?,
            substitute: Substitute?
        )

        fun onGoToAddAlternativeContact(
            action: Action,
            contact: Relative?,
            nin: String?,
            fromProfile: Boolean?
        )

        fun onGoInToColleagues()
        fun onGoInToSubs()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ContactsModuleFragmentBinding {
        return ContactsModuleFragmentBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that doesn't implement GoToModule makes this cast throw; the catch leaves
            // goToModule null.
            goToModule = context as GoToModule
        } catch (err: ClassCastException) {
            err.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        goToModule = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpSnackBar(viewModel.snackBar)

        // Load alternative contacts for parent only!
        val currentUserRoleIfNotNull = RealmController.mCurrentUserRole
        // With no role, neither the relatives load nor the relatives tab happens.
        if(currentUserRoleIfNotNull != null) {
            currentUserRole = currentUserRoleIfNotNull

            // Only non-staff roles have children whose relatives can be listed.
            if (!currentUserRoleIfNotNull.isStaff) {
                loadAlternativeContacts()
            }
        }

        // School contacts load for every role, including a null one.
        loadSchoolContacts()

        // These run after the loads start; the school contacts callback selects tab 0, which needs
        // the listener from initClickListeners and the adapters from initRecyclerView.
        initViews()
        initClickListeners()
        initRecyclerView()
    }

    private fun initViews() {
        binding.contactsEmptyGroup.visibility = View.GONE

        // Index 2 is the relatives tab, and only its view is hidden, so the tab itself still
        // exists at that position.
        binding.tabLayout.getTabAt(2)?.view?.visibility =
            if(currentUserRole?.isStaff == false) View.VISIBLE else View.GONE

        // STAFF
        binding.contactsStaffGroup.visibility =
            if(currentUserRole?.isStaff == true) View.VISIBLE else View.GONE
        binding.contactsStaffCard.contactImageView.setImageDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_users_solid)
        )
        binding.contactsStaffCard.contactImageView.setTint(R.color.contact_teachers_color)
        binding.contactsStaffCard.contactNameTv.text = getString(R.string.tyra_staff)
        binding.contactsStaffCard.contactWorkTitleTv.text = getString(R.string.contact_info_to_other_personel)


        // SUBSTITUTES
        binding.contactsSubstituteCard.contactImageView.setImageDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_users_solid)
        )
        binding.contactsSubstituteCard.contactImageView.setTint(R.color.contact_subs_color)
        binding.contactsSubstituteCard.contactNameTv.text = getString(R.string.contact_sub_pool)
        binding.contactsSubstituteCard.contactWorkTitleTv.text = getString(R.string.contact_contacts_to_other_subs)
    }

    private fun initClickListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 2 shows the FAB for adding a relative, and tabs 0 and 1 hide it. A null or
                // unknown position falls back to the departments list.
                when (tab?.position) {
                    0 -> {
                        binding.contactsFab.visibility = View.GONE
                        updateAdapter(tab.position)
                    }
                    1 -> {
                        binding.contactsFab.visibility = View.GONE
                        updateAdapter(tab.position)
                    }
                    2 -> {
                        binding.contactsFab.visibility = View.VISIBLE
                        updateAdapter(tab.position)
                    }
                    else -> {
                        binding.contactsFab.visibility = View.GONE
                        updateAdapter(0)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting repeats the selection handling, so tapping the current tab re-sorts and
            // resubmits its list.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        binding.contactsFab.visibility = View.GONE
                        updateAdapter(tab.position)
                    }
                    1 -> {
                        binding.contactsFab.visibility = View.GONE
                        updateAdapter(tab.position)
                    }
                    2 -> {
                        binding.contactsFab.visibility = View.VISIBLE
                        updateAdapter(tab.position)
                    }
                    else -> {
                        binding.contactsFab.visibility = View.GONE
                        updateAdapter(0)
                    }
                }
            }
        })

        binding.contactsStaffCard.root.setOnClickListener {
            goToModule!!.onGoInToColleagues()
        }

        binding.contactsSubstituteCard.root.setOnClickListener {
            goToModule!!.onGoInToSubs()
        }

        binding.contactsFab.setOnClickListener {
            // The add flow opens only for a known non-staff role, with no existing contact, nin or
            // profile origin.
            goToModule?.takeIf { currentUserRole != null && !currentUserRole!!.isStaff}?.onGoToAddAlternativeContact(Action.ADD_RELATIVE, null, null, false)
        }
    }

    private fun initRecyclerView() {
        departmentsAdapter = ContactsDepartmentsAdapter(this::onContactItemClicked)
        othersAdapter = ContactsOthersAdapter(this::onContactItemClicked)
        parentsRelativesAdapter = ContactsParentsRelativesAdapter(this::onContactItemClicked)

        binding.contactsRecyclerView.apply {
            // R.bool.isTablet gives two grid columns on tablets and one otherwise.
            val span = if (this@ContactsModuleFragment.requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
            layoutManager = GridLayoutManager(requireContext(), span)
            setHasFixedSize(true)
        }
    }

    /**
     * Swaps which adapter the one RecyclerView shows. It sorts the matching backing list in place
     * and submits a toList copy, so later in-place edits to the backing list don't reach what was
     * already submitted.
     */
    fun updateAdapter(tabPosition: Int) {
        when (tabPosition) {
            0 -> {
                binding.contactsRecyclerView.adapter = departmentsAdapter
                if (listOfDepartments.isNotEmpty()) {
                    if(listOfDepartments.size > 1) listOfDepartments.sortBy { it.firstName }
                    departmentsAdapter.submitList(listOfDepartments.toList())
                    binding.contactsEmptyGroup.visibility = View.GONE
                } else {
                    binding.contactsEmptyGroup.visibility = View.VISIBLE
                }
            }

            1 -> {
                binding.contactsRecyclerView.adapter = othersAdapter
                if (listOfOtherContacts.isNotEmpty()) {
                    if(listOfOtherContacts.size > 1) listOfOtherContacts.sortBy { it.firstName }
                    othersAdapter.submitList(listOfOtherContacts.toList())
                    binding.contactsEmptyGroup.visibility = View.GONE
                } else {
                    binding.contactsEmptyGroup.visibility = View.VISIBLE
                }
            }

            2 -> {
                binding.contactsRecyclerView.adapter = parentsRelativesAdapter
                if (listOfParentRelatives.isNotEmpty()) {
                    // Sorting on a Boolean puts false first, and the sort is stable, so
                    // non-Relative entries lead. For example [Relative A, Parent B, Relative C]
                    // becomes [Parent B, Relative A, Relative C], keeping A before C.
                    if(listOfParentRelatives.size > 1) listOfParentRelatives.sortBy { a -> a is Relative }
                    parentsRelativesAdapter.submitList(listOfParentRelatives.toList())
                    binding.contactsEmptyGroup.visibility = View.GONE
                } else {
                    // The last contact removed leaves no row behind.
                    parentsRelativesAdapter.submitList(emptyList())
                    binding.contactsEmptyGroup.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun loadSchoolContacts() {
        // The progress bar is shown and then hidden within this same callback. A non-null error
        // shows its message, and a failed call without one shows the generic error.
        Helper.getSchoolContacts(activity) { mSuccess, schoolContacts, _, nError ->
            safeBinding?.contactProgressBar?.visibility = View.VISIBLE
            if (nError == null) {
                safeBinding?.contactProgressBar?.visibility = View.GONE
                if (mSuccess) {
                    listOfDepartments.clear()
                    // Entries whose isDepartment is null land in neither list.
                    listOfDepartments = schoolContacts.filter {
                        it.isDepartment == true
                    }.toMutableList()
                    listOfOtherContacts.clear()
                    listOfOtherContacts = schoolContacts.filter {
                        it.isDepartment == false
                    }.toMutableList()

                    // select() fires onTabSelected, or onTabReselected if tab 0 is already
                    // current, so either way updateAdapter(0) shows the new data.
                    safeBinding?.tabLayout?.getTabAt(0)?.select()
                } else {
                    viewModel.snackBar.showError()
                }
            } else {
                safeBinding?.contactProgressBar?.visibility = View.GONE
                viewModel.snackBar.showError(nError)
            }
        }
    }

    private fun loadAlternativeContacts() {
        // Fills the relatives tab with the contacts tied to the current user's children.
        Helper.getMyChildrenContacts(activity) { mSuccess, mParents, _, nError ->
            safeBinding?.contactProgressBar?.visibility = View.VISIBLE
            if (nError == null) {
                safeBinding?.contactProgressBar?.visibility = View.GONE
                if (mSuccess) {
                    listOfParentRelatives.clear()
                    // This fills the backing list and refreshes the relatives tab when it is
                    // the one showing.
                    listOfParentRelatives.addAll(
                        mParents
                    )
                    // If another tab is showing, the new data appears when tab 2 is next selected.
                    if (safeBinding?.tabLayout?.selectedTabPosition == 2) updateAdapter(2)
                } else {
                    viewModel.snackBar.showError(nError)
                }
            } else {
                safeBinding?.contactProgressBar?.visibility = View.GONE
                viewModel.snackBar.showError(nError)
            }
        }
    }

    private fun onContactItemClicked(user: UserInterface) {
            // A contact with restricted visibility can't be opened, unless that contact is the
            // signed-in user. For example, a hidden relative whose id equals the current ParseUser
            // objectId still opens.
            if (user.getUserVisibility() != UserVisibility.NORMAL
                && ParseUser.getCurrentUser().objectId != user.getId()
            ) {
                viewModel.snackBar.showSnack(SnackColor.Yellow, getString(R.string.missing_contact_info))
            } else {
                goToModule?.let {
                    // Types other than these four fall through with no navigation.
                    when (user) {
                        is SchoolContact -> {
                            it.onGoToContactDetails(user, null, null, null, null)
                        }
                        is Relative -> {
                            it.onGoToContactDetails(null, user, null, null, null)
                        }
                        is Teacher -> {
                            it.onGoToContactDetails(null, null, user, null, null)
                        }
                        is Parent -> {
                            it.onGoToContactDetails(null, null, null, user, null)
                        }
                    }
                }
            }
    }

    /**
     * For ADD_RELATIVE the relative is appended unless an equal entry exists. Any other action
     * replaces the first entry with the same id; in a non-empty list with no match, nothing
     * changes.
     */
    fun addedAlternativeContact(action: Action, relative: Relative) {
        if (action == Action.ADD_RELATIVE) {
            // ADD
            if(!listOfParentRelatives.contains(relative))
                listOfParentRelatives.add(relative)
        } else {
            // EDITED
            if (listOfParentRelatives.isNotEmpty()) {
                for (i in 0 until listOfParentRelatives.size) {
                    if (listOfParentRelatives[i].getId() == relative.getId()) {
                        listOfParentRelatives[i] = relative
                        break
                    }
                }
            } else {
                // Not in the list yet, add it
                if(!listOfParentRelatives.contains(relative))
                    listOfParentRelatives.add(relative)
            }
        }

        // MyContactsComparator orders the list first. updateAdapter(2) then re-sorts stably by
        // Relative-ness, and it also switches the RecyclerView to the relatives adapter, whichever
        // tab is current.
        listOfParentRelatives.sortWith(MyContactsComparator())
        updateAdapter(2)
    }

    /**
     * Entry point for the host to remove a relative from this screen.
     */
    fun removeAlternativeContact(relative: Relative) {
        deleteAlternativeContact(relative)
    }

    private fun deleteAlternativeContact(mRelative: Relative) {
        // Without an id, no remove request is made, and the user just sees the failure snack.
        if (mRelative.id != null) {
            // Builds a Parse reference to the alternative_contacts row by id, without fetching it.
            val relativeToDelete =
                ParseObject.createWithoutData("alternative_contacts", mRelative.id)
            // Defaults to an empty set when no kid ids are stored.
            val kidsIds = requireContext().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)
                .getStringSet(KIDS_IDS, HashSet())
            Helper.performRemove(
                context,
                relativeToDelete,
                mRelative.id,
                true,
                kidsIds
            )
            { success, _, errorMsgIfAny ->
                if (!isAdded || safeBinding == null) return@performRemove
                if (errorMsgIfAny == null) {
                    if (success) {
                        // The success message embeds the relative's first and last name, joined by
                        // the spacer string.
                        val msg =getString(R.string.contact_everything_went_well_decoupling_contact,
                                    getString(R.string.ss12k_first_name_spacer_last_name,
                                        mRelative.firstName,
                                        mRelative.lastName))

                        viewModel.snackBar.showSnack(SnackColor.Green, msg)
                        // The local list changes only after the server reports success.
                        updateParentsRelativesList(mRelative)
                    } else {
                        val msg =
                            getString(R.string.contact_something_went_wrong_decuople_contact)
                        viewModel.snackBar.showSnack(SnackColor.Red, msg)
                    }
                } else {
                    // Helper turns the raw error into a user-facing message.
                    val msg = Helper.getErrorMsg(activity, errorMsgIfAny)
                    viewModel.snackBar.showSnack(SnackColor.Red, msg)
                }
            }
        } else {
            val msg = getString(R.string.contact_something_went_wrong_decuople_contact)
            viewModel.snackBar.showSnack(SnackColor.Red, msg)
        }
    }

    /**
     * Matches by equals, not by id. The adapter refreshes only if an equal entry was actually
     * removed, and the empty branch of updateAdapter clears the last row.
     */
    private fun updateParentsRelativesList(relativeToDelete: Relative) {
        if (listOfParentRelatives.isNotEmpty()
            && listOfParentRelatives.contains(relativeToDelete)
        ) {
            listOfParentRelatives.remove(relativeToDelete)
            updateAdapter(2)
        }
    }
}
