/*
 * Shows and manages one guardian's user role: the ManageUsersModel passed in the arguments seeds
 * the view model, and the view model's LiveData and flows drive the screen. Each model that
 * arrives fills the profile header and up to four child cards, then sets which action buttons show
 * for the role status. Each button only opens a confirmation dialog; the dialog's fragment result
 * calls the matching view-model action. The view model's fragmentResult is then passed up to the
 * parent under REQUEST_KEY, and the screen may pop itself. onCreate must seed the view model
 * before the observers set up in onViewCreated can render anything.
 */
package admin.admin.manage_users.screens.manageParentUserRole

import admin.admin.manage_users.model.ButtonAction
import admin.admin.manage_users.model.ManageResultModel
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus
import admin.admin.manage_users.screens.dialogs.ManageButtonsPressedDialog
import admin.admin.ss12k.ss12k_models.Ss12kPerson

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData

import com.google.android.material.card.MaterialCardView

import custom.viewbinding.ViewBindingFragment

import enums.UserType

import interfaces.OnRunValidatorNoPin

import kotlinx.coroutines.flow.debounce

import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageParentUserRoleFragmentBinding

import util.FragmentFactory
import util.loadImage
import util.popFragment
import util.setUpSnackBar
import util.translateRelation

class ManageParentUserRoleFragment : ViewBindingFragment<ManageParentUserRoleFragmentBinding>() {

    companion object {
        const val TAG = "MangeParentUserRoleFragment.TAG"
        const val REQUEST_KEY = "MangeParentUserRoleFragment.REQUEST_KEY"
        /**
         * Bundle key under which finishManageParentFragment stores the ManageResultModel it sends
         * to the parent.
         */
        const val PARENT_FRAGMENT_RESULT = "fragmentResult"
        /**
         * Argument key that getFragmentFactory writes and onCreate reads. Both sides must use this
         * same constant.
         */
        const val MANAGE_USERS_MODEL = "manageUsersModel"
        const val CANCELED_INVITATION = "cancelInvitation"
        const val APPROVED_INVITATION = "cancelInvitation"
        const val DELETED = "deleted"
        const val PAUSED = "paused"
        const val ACTIVATED = "activated"
        const val ROLE_STATUS = "roleStatus"
        const val USER_ROLE = "userRole"
        const val LIST_OF_ROLES = "listOfRoles"

        /**
         * Builds the factory that creates this fragment with the model in its arguments. The title
         * comes from the model's role status, not from anything in the fragment.
         */
        fun getFragmentFactory(manageUsersModel: ManageUsersModel) = object : FragmentFactory {
            override fun createFragment(context: Context): Fragment {
                return ManageParentUserRoleFragment().apply {
                    arguments =
                        bundleOf(MANAGE_USERS_MODEL to manageUsersModel)
                }
            }

            override fun getTitle(context: Context): String {
                // Status label, a space, then the lowercased guardian string. For example, an
                // ACTIVE status gives the active-invitation label followed by the guardian word. A
                // status value outside the known five falls back to the not-invited label.
                val name = "${
                    context.getString(
                        when (manageUsersModel.userRoleStatus) {
                            RoleStatus.NONE.value -> R.string.ss12k_not_invited
                            RoleStatus.INVITED.value -> R.string.ss12k_new_invitation
                            RoleStatus.AWAITING.value -> R.string.ss12k_pending_approval
                            RoleStatus.ACTIVE.value -> R.string.ss12k_active_invitation
                            RoleStatus.PAUSED.value -> R.string.ss12k_paused_invitation
                            else -> R.string.ss12k_not_invited
                        }
                    )
                } ${context.getString(R.string.tyra_guardian).lowercase()}"
                return name
            }

            override val tag: String get() {
                return TAG
            }
        }
    }

    /**
     * Scoped to this fragment, so it outlives view recreation. onCreate still writes the argument
     * model into it on every creation.
     */
    private val parentViewModel: ManageParentUserRoleViewModel by viewModels()
    /**
     * Set only in the usersModelLiveData observer. loadData and both profile methods read it, so
     * reading it before the first model arrives throws UninitializedPropertyAccessException.
     */
    lateinit var userRole: UserRole
    private var manageUsersModel: ManageUsersModel? = null
    /**
     * Filled in loadData. These four lists are index-aligned: position i in each list belongs to
     * the same child card.
     */
    private lateinit var constraintViews: List<MaterialCardView>
    private lateinit var listOfImageViews: List<ImageView>
    private lateinit var listOfRelationView: List<TextView>
    private lateinit var listOfNameView: List<TextView>
    /**
     * Null when the host context does not implement the interface. In that case mRunAppController
     * emissions do nothing.
     */
    private var runValidatorNoPin: OnRunValidatorNoPin? = null
    private var actionHandled = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface makes this cast throw. The exception is
            // caught and printed, and the field stays null.
            runValidatorNoPin = context as OnRunValidatorNoPin?
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host after detaching.
        runValidatorNoPin = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException when the arguments are missing or hold no ManageUsersModel
        // under MANAGE_USERS_MODEL.
        parentViewModel.usersModelLiveData.value =
            arguments?.get(MANAGE_USERS_MODEL) as? ManageUsersModel
                ?: throw IllegalStateException()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ManageParentUserRoleFragmentBinding {
        return ManageParentUserRoleFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner. They stop when the view is destroyed and
        // receive the latest LiveData value again when a new view is created.
        initObservers()
    }

    private fun initObservers() {
        setUpSnackBar(parentViewModel.snackBar)

        // Because of debounce, a loading value is applied only after 500 ms pass with no newer
        // one. A true quickly followed by false never shows the bar. safeBinding guards against
        // the view already being gone.
        parentViewModel.isLoading.debounce(500).asLiveData().observe(viewLifecycleOwner) { isLoading ->
            safeBinding?.progressBar?.isVisible = isLoading ?: return@observe
        }

        // Every non-null model re-renders the whole screen and runs initListeners again, which
        // replaces the click listeners and the dialog result listener.
        parentViewModel.usersModelLiveData.observe(viewLifecycleOwner) { usersModel ->
            usersModel ?: return@observe
            manageUsersModel = usersModel
            // Must be assigned before loadData, because loadData and the profile methods read the
            // field rather than the parameter.
            userRole = usersModel.userRole
            loadData(usersModel)
            initListeners(usersModel)
        }

        parentViewModel.fragmentResult.observe(viewLifecycleOwner) { usersDataModel ->
            usersDataModel ?: return@observe
            finishManageParentFragment(usersDataModel)
        }

        // A null value leaves the upload group's visibility unchanged.
        parentViewModel.isDocumentAvailable.asLiveData().observe(viewLifecycleOwner) {
            it?.let {
                binding.uploadGroup.isVisible = it
            }
        }

        // The emitted value is ignored. Any emission asks the host to run its validator.
        parentViewModel.mRunAppController.observe(viewLifecycleOwner) {
            runValidatorNoPin?.runValidatorNoPin()
        }
    }

    /**
     * Rebuilds the view lists, hides all four cards, fills the header, sets the switch, then
     * reveals one card per child that exists.
     */
    private fun loadData(usersModel: ManageUsersModel) {
        with(binding) {
            constraintViews = listOf(child1, child2, child3, child4)
            listOfImageViews = listOf(childImage1, childImage2, childImage3, childImage4)
            listOfRelationView = listOf(
                relationToChild1,
                relationToChild2,
                relationToChild3,
                relationToChild4
            )
            listOfNameView = listOf(childName1, childName2, childName3, childName4)

            with(binding) {
                child1.isVisible = false
                child2.isVisible = false
                child3.isVisible = false
                child4.isVisible = false
            }
            // The Ss12kPerson header is used only for an isEA role that is still INVITED. Every
            // other combination goes through doGeneralProfile.
            if (usersModel.userRole.isEA && usersModel.userRoleStatus == RoleStatus.INVITED.value) {
                //  it is Ss12kPerson
                doSs12kProfile(userRole)
            } else {
                doGeneralProfile(usersModel)
            }
        }
        // On the first model this runs before initListeners attaches the switch listener, so
        // setting the value here does not call saveUploadSettings.
        binding.documentSwitch.isChecked = userRole.isUploadDocumentParent
        // Only the four card slots are visited, so any children after the fourth are not shown.
        constraintViews.forEachIndexed { index, _ ->
            loadViewsOnIndex(index, usersModel)
        }
    }

    private fun initListeners(manageUsersModel: ManageUsersModel) {
        // NONE does nothing, and an unknown status matches no branch. In both cases the buttons
        // keep their current visibility.
        when (manageUsersModel.userRoleStatus) {
            RoleStatus.NONE.value -> doNone()
            RoleStatus.INVITED.value -> doInvited()
            RoleStatus.AWAITING.value -> doAwaiting()
            RoleStatus.ACTIVE.value -> doActive()
            RoleStatus.PAUSED.value -> doPaused()
        }

        // Each change made by the user saves the upload setting through the view model.
        binding.documentSwitch.setOnCheckedChangeListener { _, isChecked ->
            parentViewModel.saveUploadSettings(
                requireContext(),
                isChecked
            )
        }

        // Clicks only open the confirmation dialog. The actual view-model action runs later, from
        // the result listener below.
        binding.pauseButton.setOnClickListener {
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                manageUsersModel,
                ButtonAction.PAUSE
            ).show(
                parentFragmentManager,
                "ManageButtonsPressedDialog.TAG"
            )
        }
        binding.activateButton.setOnClickListener {
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                manageUsersModel,
                ButtonAction.ACTIVATE
            ).show(
                parentFragmentManager,
                "ManageButtonsPressedDialog.TAG"
            )
        }
        binding.approveButton.setOnClickListener {
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                manageUsersModel,
                ButtonAction.APPROVE_INVITATION
            ).show(
                parentFragmentManager,
                "ManageButtonsPressedDialog.TAG"
            )
        }
        binding.removeButton.setOnClickListener {
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                manageUsersModel,
                ButtonAction.REMOVE
            ).show(
                parentFragmentManager,
                "ManageButtonsPressedDialog.TAG"
            )
        }
        binding.cancelButton.setOnClickListener {
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                manageUsersModel,
                ButtonAction.CANCEL_INVITATION
            ).show(
                parentFragmentManager,
                "ManageButtonsPressedDialog.TAG"
            )
        }

        // The dialog returns a parcelable ButtonAction. Each recognised action maps to one
        // view-model call, and a null or other action is ignored.
        setFragmentResultListener("ManageButtonsPressedDialog.REQUEST_KEY") { _, args ->
            when (args.getParcelable<ButtonAction>("ManageButtonsPressedDialog.BUTTON_ACTION")) {
                ButtonAction.PAUSE -> {
                    parentViewModel.pauseUserRole(requireContext())
                }

                ButtonAction.ACTIVATE -> {
                    parentViewModel.activateUserRole(requireContext())
                }

                ButtonAction.REMOVE -> {
                    parentViewModel.deleteUserRole(requireContext())
                }

                ButtonAction.APPROVE_INVITATION -> {
                    parentViewModel.approveInvitation(requireContext())
                }

                ButtonAction.CANCEL_INVITATION -> {
                    parentViewModel.cancelInvitation(requireContext())
                }

                else -> {
                }
            }
        }
    }

    /**
     * When both names are null or empty, the header uses the role's inviteNote, then the username,
     * then not_specified. Otherwise, for example, first name "X" with a null last name is
     * formatted as "X" and "".
     */
    private fun doGeneralProfile(
        usersModel: ManageUsersModel,
    ) {
        val user = userRole.user
        val firstName = user.firstName
        val lastName = user.lastName
        val name: String = if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
            usersModel.userRole.inviteNote ?: user.username ?: requireContext().getString(
                R.string.not_specified
            )
        } else
            requireContext().getString(
                R.string.ss12k_first_name_spacer_last_name,
                firstName ?: "",
                lastName ?: ""
            )
        binding.userImage.loadImage(user.thumbImage)
        binding.userHeader.text = name
        // loginName wins when present. Otherwise the exhaustive when on userType picks the text,
        // and only BANKID gets the civic-number invitation label.
        binding.userSubHeader.text = user.loginName ?: when (user.userType) {
            UserType.UNDEFINED, UserType.MULTI, UserType.EMAIL, UserType.PHONE -> {
                requireContext().getString(R.string.not_specified)
            }

            UserType.BANKID -> {
                requireContext().getString(R.string.invited_on_civic_no)
            }
        }
    }

    private fun doSs12kProfile(userRole: UserRole) {
        // Throws ClassCastException if the role's person is not an Ss12kPerson.
        val person = userRole.person as Ss12kPerson
        // Only a null given name falls back. A null family name is formatted as an empty string.
        val name = if (person.givenName == null) {
            requireContext().getString(R.string.not_specified)
        } else {
            requireContext().getString(
                R.string.ss12k_first_name_spacer_last_name,
                person.givenName,
                person.familyName ?: ""
            )
        }
        binding.userHeader.text = name
        // civicNo is preferred. Otherwise the first email's value is used, and a blank value shows
        // not_specified. first() throws NoSuchElementException when the email list is empty.
        binding.userSubHeader.text =
            person.civicNo ?: person.emails.first().value.run {
                this.ifBlank { requireContext().getString(R.string.not_specified) }
            }
    }

    private fun doNone() {
    }

    /**
     * Only this state hides uploadGroup here. The isDocumentAvailable observer also sets it, so
     * whichever runs last decides.
     */
    private fun doInvited() {
        binding.uploadGroup.isVisible = false
        binding.pauseButton.isVisible = false
        binding.activateButton.isVisible = false
        binding.removeButton.isVisible = false
        binding.approveButton.isVisible = false
        binding.cancelButton.isVisible = true
    }

    /**
     * A pending approval can be approved or cancelled. The upload group is left unchanged.
     */
    private fun doAwaiting() {
        binding.pauseButton.isVisible = false
        binding.activateButton.isVisible = false
        binding.removeButton.isVisible = false
        binding.approveButton.isVisible = true
        binding.cancelButton.isVisible = true
    }

    /**
     * An active role can be paused or removed.
     */
    private fun doActive() {
        binding.pauseButton.isVisible = true
        binding.activateButton.isVisible = false
        binding.removeButton.isVisible = true
        binding.approveButton.isVisible = false
        binding.cancelButton.isVisible = false
    }

    /**
     * A paused role can be reactivated or removed.
     */
    private fun doPaused() {
        binding.pauseButton.isVisible = false
        binding.activateButton.isVisible = true
        binding.removeButton.isVisible = true
        binding.approveButton.isVisible = false
        binding.cancelButton.isVisible = false
    }

    /**
     * Each child is a triple of photo URL, relation and name. A missing index hides that card. A
     * null or blank relation, or one translateRelation returns null for, falls back to the
     * guardian string inside the relation_to format.
     */
    private fun loadViewsOnIndex(index: Int, usersModel: ManageUsersModel) {
        usersModel.children.getOrNull(index)?.let { triple ->
            constraintViews[index].isVisible = true
            val (photoUrl, relation, name) = triple
            listOfImageViews[index].loadImage(photoUrl)
            listOfRelationView[index].text =
                requireContext().getString(
                    R.string.relation_to,
                    relation?.ifBlank { null }?.let { relationValue ->
                        translateRelation(relationValue, requireContext())
                            ?: getString(R.string.tyra_guardian)
                    } ?: getString(R.string.tyra_guardian))
            listOfNameView[index].text =
                name ?: requireContext().getString(R.string.not_specified)
        } ?: kotlin.run {
            constraintViews[index].isVisible = false
        }
    }

    /**
     * Sends the ManageResultModel to the parent under REQUEST_KEY. The screen is popped only when
     * isPopFragment is true; otherwise it stays open.
     */
    private fun finishManageParentFragment(usersDataModel: ManageResultModel) {
        val bundle = bundleOf(PARENT_FRAGMENT_RESULT to usersDataModel)
        setFragmentResult(REQUEST_KEY, bundle)
        if (usersDataModel.isPopFragment) {
            popFragment()
        }
    }
}
