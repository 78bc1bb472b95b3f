/*
 * Shows a child's guardians, taken from a view model shared with the host activity, in a list and
 * runs an invitation flow over them one guardian at a time. Observers on that view model fill the
 * list and remember the selected guardian. When an invite result arrives, the invited guardian is
 * moved to the end with its new status, the object is saved, and the next uninvited guardian is
 * offered. Taps open either the contact screen or an invite dialog, depending on the placement's
 * hasTyraKid flag. The click and invite handlers read thisTyraObject, so a non-null tyraObject
 * must have been emitted first.
 */
package admin.admin.ss12k.screens.profile

import admin.admin.ss12k.DialogInviteEAGuardians
import admin.admin.ss12k.screens.contact_a_contact.ContactAGuardianFragment
import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.launch
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kChildContactsFragmentBinding
import util.FragmentFactory
import util.openFragment

class ContactsFragment : ViewBindingFragment<Ss12kChildContactsFragmentBinding>() {

    private var thisGuardian: Guardian? = null
    private lateinit var contactsAdapter: ChildContactsAdapter
    /**
     * Scoped to the activity, so selections and invite results set elsewhere in the same activity
     * reach these observers.
     */
    private val viewModel: ChildProfileViewModel by activityViewModels()
    /**
     * Assigned only in the tyraObject observer; reading it before the first non-null emission
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var thisTyraObject: Ss12kTyraObject

    companion object {

        private const val PLACEMENT_ITEM = "placementItem"
        const val TAG = "ContactsFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                override val tag = TAG
                override fun createFragment(context: Context): Fragment {
                    return ContactsFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.admin_contacts)
                }
            }
        }

        @JvmStatic
        fun newInstance(): Fragment = ContactsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    fun initObservers() {
        // Null emissions are ignored; a null or empty guardian list only makes the placeholder
        // image visible and leaves the current adapter in place.
        viewModel.tyraObject.observe(viewLifecycleOwner) {
            if (it != null) {
                thisTyraObject = it
                val guardians = it.guardians
                if (!guardians.isNullOrEmpty()) {
                    updateRecyclerView(guardians)
                }
                else {
                    binding.noContactImage.isVisible = true
                }
            }
        }
        viewModel.selectedGuardian.observe(viewLifecycleOwner) {
            if (it!= null) {
                thisGuardian = it
            }
        }
        // The pair carries the invited UserRole first and, second, whether the flow should go on
        // to the next uninvited guardian.
        viewModel.invitedUserRole.observe(viewLifecycleOwner) {
            if (it != null) {
                updateGuardiansAndInviteNext(it.first, it.second)
            }
        }
        viewModel.nextGuardianToInvite.observe(viewLifecycleOwner) {
            if (it != null) {
                val guardian: Guardian? = it
                if (guardian != null) {
                    // Guardian state is cleared before the new selection so the dialog opens with
                    // only this guardian selected.
                    viewModel.resetViewModelGuardianValues()
                    viewModel.setSelectedGuardian(guardian)
                    DialogInviteEAGuardians.show(this)
                } else {
                    viewModel.resetViewModelAllValues()
                }
            }
        }
    }

    // Moves the invited guardian to the end of the list and saves the updated object
    private fun updateGuardiansAndInviteNext(userRole: UserRole, next: Boolean) {
        viewModel.resetViewModelGuardianValues()
        // Matching is by ss12kPerson objectId, so a guardian with no person matches a role whose
        // person id is also null.
        val inviteUser = thisTyraObject.guardians?.find { it.ss12kPerson?.objectId == userRole.person?.objectId }
        val guardians = thisTyraObject.guardians?.filter {
            it.ss12kPerson?.objectId != userRole.person?.objectId
        }?.toMutableList()
        if (inviteUser != null) {
            // Example: with guardians [A, B, C] and a role for B, the filter leaves [A, C] and
            // this appends B with the role's status, giving [A, C, B]; with no match the list is
            // unchanged.
            guardians?.add(inviteUser.copy(userRoleStatus = userRole.status))
        }
        if (guardians != null) {
            updateRecyclerView(guardians.toList())
            thisTyraObject.guardians = guardians
            // The data-class copy is shallow, so the saved object shares the same guardians list.
            val objectToInsert = thisTyraObject.copy()
            viewModel.updateTyraObjectItem(objectToInsert, objectToInsert.tyraDepartmentSubClass, false)
            tryToShowNextGuardian(objectToInsert, next)
        }
    }

    private fun tryToShowNextGuardian(tyraObject: Ss12kTyraObject, next: Boolean) {
        // Guardians with status 0 have not been invited yet
        val readyToInvite = tyraObject.guardians?.filter { it.userRoleStatus == Guardian.NONE }
        // Invited guardians have been moved to the end, so the first match in list order is the
        // next one to offer.
        val nextGuardian = readyToInvite?.firstOrNull()
        if (nextGuardian != null) {
            // When next is false, nothing further happens even if uninvited guardians remain.
            if (next) {
                viewModel.setSelectedGuardian(nextGuardian)
                DialogInviteEAGuardians.show(this)
            }
        } else {
            viewModel.setIsAllGuardiansInvited(true)
            viewModel.resetViewModelAllValues()
        }
    }

    internal fun onListItemClick(guardian: Guardian) {
        // The guardian is stored in the shared view model before navigating, so the opened contact
        // screen can read it.
        viewModel.setSelectedGuardian(guardian)
        if (thisTyraObject.ss12kPlacement.hasTyraKid) {
            openFragment(ContactAGuardianFragment.getFragmentFactory())
        } else {
            openFragment(ContactAGuardianFragment.getFragmentFactory())
        }
    }

    internal fun onListItemButtonClick(guardian: Guardian) {
        viewModel.setSelectedGuardian(guardian)
        if (thisTyraObject.ss12kPlacement.hasTyraKid) {
            DialogInviteEAGuardians.show(this, true)
        } else {
            openFragment(ContactAGuardianFragment.getFragmentFactory())
        }
    }

    private fun updateRecyclerView(tyraObjects: List<Guardian>) {
        lifecycleScope.launch {
            // Both listeners index into the list captured by this call, so adapter positions must
            // line up with the data passed to setData below.
            val onclick = ChildContactsAdapter.OnClickListener {
                onListItemClick(tyraObjects[it])
            }
            val onButtonClick = ChildContactsAdapter.OnClickListener {
                onListItemButtonClick(tyraObjects[it])
            }
            // A new adapter and layout manager are built on every update rather than reusing the
            // existing ones.
            contactsAdapter = ChildContactsAdapter(onclick, onButtonClick, requireContext())
            binding.contactsRecyclerView.apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = contactsAdapter
            }
            contactsAdapter.setData(tyraObjects)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): Ss12kChildContactsFragmentBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        return Ss12kChildContactsFragmentBinding.inflate(inflater, container, false)
    }

}
