/*
 * Shows and edits one staff member's role. onCreate reads a ManageUsersModel from the arguments
 * and seeds the view model with it, and each time the view model's model LiveData emits, the
 * header, permission switches and action buttons are rebuilt. Every switch change goes through
 * onCheckedChanged into saveChoices, which reads all switches plus the adapter's selected
 * department and sends them to the view model in one save call. Action buttons open
 * ManageButtonsPressedDialog, and its result comes back through a fragment result listener that
 * calls the matching view model operation. When the view model posts a ManageResultModel, it is
 * passed on to the caller under REQUEST_KEY.
 */
package admin.admin.manage_users.screens.manageStaffUserRole

import admin.admin.invoice.Module
import admin.admin.manage_users.model.ButtonAction
import admin.admin.manage_users.model.ManageResultModel
import admin.admin.manage_users.model.ManageUsersDepAdapter
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus
import admin.admin.manage_users.screens.dialogs.ManageButtonsPressedDialog
import admin.admin.ss12k.ss12k_models.Ss12kPerson
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseObject
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import enums.UserType
import interfaces.OnRunValidatorNoPin
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import model.DepartmentSubClass
import model.IsReadOnly
import model.UserRole
import model.UserRoleConfiguration
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageStaffUserRoleFragmentBinding
import user_role.RealmController
import util.FragmentFactory
import util.collectOnLifeCycle
import util.loadImage
import util.popFragment
import util.setUpSnackBar

/**
 * Implements OnCheckedChangeListener itself, so one handler serves all seven switches and tells
 * them apart by comparing the view it receives.
 */
class ManageStaffUserRoleFragment : ViewBindingFragment<ManageStaffUserRoleFragmentBinding>(),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Drives visibility of detailedReadOnlyButton. setViews makes it true only for a role that is
     * neither all read-only nor a super user, and onCheckedChanged makes it true only while
     * editing is allowed and admin is off.
     */
    private val showReadOnlyDetailed = MutableStateFlow(false)

    /**
     * Assigned only by the usersModelLiveData observer. Switch and dialog handlers read it, so
     * they rely on that observer having run first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userRole: UserRole
    internal val staffViewModel: ManageStaffUserRoleViewModel by viewModels()
    /**
     * True when the active school subclass has a multiUser value. saveChoices ANDs it with the
     * multi user switch, so the multi flag stays false where multi user is not offered.
     */
    private var multiUserBool = false
    private var actionHandled: Boolean = false
    private var invoiceAdminBool: Boolean = false
    /**
     * Mirrors the admin switch. After a dependent switch changes, this value decides whether that
     * switch is disabled again.
     */
    private var isAdminChecked: Boolean = false
    private var isStatisticsModuleActivated = false
    private var isScheduleModuleActivated = false
    /**
     * Kept so that showDialog can skip showing a second copy and can later dismiss the one already
     * shown.
     */
    private var mLoadingDialog: UpdateDialog? = null
    private lateinit var mAdapter: ManageUsersDepAdapter
    /**
     * The host context, if it implements the interface. It is cleared on detach so that no
     * reference to the host outlives the attachment.
     */
    private var runValidatorNoPin: OnRunValidatorNoPin? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the cast fails and is caught. The
            // field then stays null, and the mRunAppController observer does nothing.
            runValidatorNoPin = context as OnRunValidatorNoPin
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        runValidatorNoPin = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a ManageUsersModel under USERS_MODEL; a missing or wrongly typed
        // value ends in IllegalStateException. Both values below are set before the view exists,
        // so the observers find them once they attach.
        val userModel = arguments?.get(USERS_MODEL) as? ManageUsersModel
            ?: throw IllegalStateException()
        // Seeds the configuration flow. Its collector unchecks allowEditSwitch when the
        // configuration is all read-only.
        staffViewModel.configuration.value = userModel.userRole.configuration
        staffViewModel.usersModelLiveData.value = userModel
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ManageStaffUserRoleFragmentBinding {
        return ManageStaffUserRoleFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides all five action buttons. The coroutine in setListeners then shows the set that
        // fits the role's status.
        doNone()
        // The mDepartments observer uses mAdapter, which setAdapter assigns a few lines later.
        // LiveData only delivers once the view lifecycle is started, so the adapter exists by the
        // first delivery.
        setViewModelObservers()
        setVisibilityOnStatisticsLayout()
        setVisibilityOnScheduleLayout()
        setVisibilityOnMultiLayout()
        setAdapter()
    }

    private fun setViewModelObservers() {
        setUpSnackBar(staffViewModel.snackBar)
        staffViewModel.isLoading.asLiveData().observe(viewLifecycleOwner) {
            // A null loading state leaves the progress bar as it is.
            it ?: return@observe
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // setListeners reads usersModelLiveData.value synchronously to choose the action buttons,
        // and that value was already set in onCreate.
        setListeners()
        staffViewModel.usersModelLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            userRole = it.userRole
            setViews(it)
            // Both setViews and the assignment above run on every emission, so the fields and
            // switches always reflect the latest model.
            setVisibilityOnTadminLayout(userRole)

        }
        staffViewModel.fragmentResult.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            // Only non-null results are forwarded to the caller.
            finishManageStaffFragment(result)
        }
        staffViewModel.mDepartments.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Passes the role's primary department id, or an empty id when there is none, so the
            // adapter can mark a selection. The list then scrolls to the position the adapter
            // reports as selected.
            mAdapter.setData(it, userRole.primaryDep?.objectId ?: "")
            binding.manageStaffDepRecyclerview.smoothScrollToPosition(mAdapter.getSelectedPosition())
        }
        staffViewModel.mRunAppController.observe(viewLifecycleOwner) {
            it ?: return@observe
            // Asks the host to run its validator each time the view model emits a non-null value
            // here; nothing happens when the host did not implement the interface.
            runValidatorNoPin?.runValidatorNoPin()
        }

        // Collected only while the fragment is at least resumed, and written through safeBinding
        // because the view may be gone. At first both format arguments are the count of IsReadOnly
        // values; howManyIsNotReadOnly later overwrites the text.
        showReadOnlyDetailed.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            safeBinding?.detailedReadOnlyButton?.visibility = if (it) View.VISIBLE else View.GONE
            val size = IsReadOnly.values().size
            safeBinding?.detailedReadOnlyButton?.text = getString(
                R.string.manage_user_read_only_detailed_settings,
                size,
                size
            )
        }
        // If the switch was on, unchecking it reaches onCheckedChanged through the attached
        // listener, and the read-only state is saved.
        staffViewModel.configuration.filterNotNull().collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            if (it.isAllReadOnly) {
                safeBinding?.allowEditSwitch?.isChecked = false
            }
        }

        // The first element of the pair fills the first format argument and the second element
        // fills the second.
        staffViewModel.howManyIsNotReadOnly.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            safeBinding?.detailedReadOnlyButton?.text = getString(
                R.string.manage_user_read_only_detailed_settings,
                it.first,
                it.second
            )
        }
    }

    private fun setVisibilityOnScheduleLayout() {
        // Falls back to false when there is no current realm, no active entry or no school
        // subclass, which hides the schedule group.
        isScheduleModuleActivated =
            RealmController.currentRealm?.firstActive?.getSchoolSubClass()
                ?.isModuleActive(Module.Schedule)
                ?: false
        binding.scheduleGroup.visibility = if (isScheduleModuleActivated) View.VISIBLE else View.GONE
    }

    private fun setVisibilityOnStatisticsLayout() {
        // Uses the same fallback chain as the schedule check, here for the statistics module.
        isStatisticsModuleActivated =
            RealmController.currentRealm?.firstActive?.getSchoolSubClass()
                ?.isModuleActive(Module.Statistic)
                ?: false
        binding.statisticsGroup.visibility =
            if (isStatisticsModuleActivated) View.VISIBLE else View.GONE
    }

    private fun setVisibilityOnMultiLayout() {
        val hasMultiUser = RealmController.currentRealm?.firstActive?.getSchoolSubClass()
            ?.multiUser
        // Any non-null multiUser value counts as multi user being offered, whatever that value is.
        if (hasMultiUser == null) {
            multiUserBool = false
            binding.manageStaffMultiGroup.visibility = View.GONE
        } else {
            multiUserBool = true
            binding.manageStaffMultiGroup.visibility = View.VISIBLE
        }

    }

    private fun setVisibilityOnTadminLayout(userRole: UserRole) {
        lifecycleScope.launch {
        }
    }

    /**
     * Fills the header, labels and switches from the model. Each switch's listener is removed
     * while its state is set from code and then put back, so loading data never triggers a save.
     */
    private fun setViews(userModel: ManageUsersModel) {
        val userRole = userModel.userRole
        val roleStatus = userModel.userRoleStatus
        val invited = RoleStatus.INVITED.value
        val binding = binding
        // Nothing here runs when the role has no user.
        userRole.getUser()?.also {
            // An EA role that is still invited shows its SS12K person; every other role shows the
            // general user profile.
            if (userRole.isEA() && userRole.getStatus() == invited) {
                doSs12kProfile(userRole)
            } else {
                doGeneralProfile(userModel)
            }
            // The name in the labels comes from the user's first name, then the invite note, then
            // a generic "the person" string.
            val emp = it.firstName ?: userRole.inviteNote ?: getString(R.string.the_person)

            binding.manageStaffDepText.text =
                getString(R.string.manage_users_dep_text, emp)

            binding.manageStaffAdminText.text =
                getString(R.string.manage_users_admin_text, emp)

            binding.superTadminText.text =
                getString(R.string.manage_users_invoice_text, emp)

            binding.manageStaffMultiUserText.text =
                getString(R.string.manage_users_multi_text, emp)

            binding.manageStaffScheduleText.text =
                getString(R.string.manage_users_sched_text, emp)

            binding.manageStaffSensitiveText.text =
                getString(R.string.manage_users_sensitive_text, emp)

            binding.adminSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                // Also records the admin state in isAdminChecked, which later decides whether
                // dependent switches are re-enabled.
                switchCompat.isChecked = userRole.getIsSuperUser().also {
                    isAdminChecked = it
                }
                switchCompat.setOnCheckedChangeListener(this)
            }
            binding.schedSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                // A super user always shows this switch on and locked. For example, a super user
                // without schedule responsibility still sees it checked and disabled.
                switchCompat.isChecked =
                    userRole.getStaffScheduleResponsable() || userRole.getIsSuperUser()
                switchCompat.isEnabled = userRole.getIsSuperUser().not()
                switchCompat.setOnCheckedChangeListener(this)

            }

            binding.sensitiveSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                switchCompat.isChecked =
                    userRole.hasSensitiveRights() || userRole.getIsSuperUser()
                switchCompat.isEnabled = userRole.getIsSuperUser().not()
                switchCompat.setOnCheckedChangeListener(this)
            }

            binding.statSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                switchCompat.isChecked =
                    userRole.hasStatisticsAccess() || userRole.getIsSuperUser()
                switchCompat.isEnabled = userRole.getIsSuperUser().not()
                switchCompat.setOnCheckedChangeListener(this)
            }

            // For example, a role that is not all read-only and is not a super user gives true,
            // and the detailed button is shown.
            showReadOnlyDetailed.value = userRole.isAllReadOnly.not() && userRole.getIsSuperUser().not()

            binding.allowEditSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                // Checked means editing is allowed; saveChoices sends readOnly as the inverse of
                // this switch.
                switchCompat.isChecked =
                    userRole.isAllReadOnly.not() || userRole.getIsSuperUser()
                switchCompat.isEnabled = userRole.getIsSuperUser().not()
                switchCompat.setOnCheckedChangeListener(this)
            }



            binding.superTadminSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                // This switch is not locked to the admin state, but saveChoices sends invoice as
                // false whenever admin is off.
                switchCompat.isChecked = userRole.hasInvoiceRights()
                switchCompat.setOnCheckedChangeListener(this)
            }

            binding.multiUserSwitch.also { switchCompat ->
                switchCompat.setOnCheckedChangeListener(null)
                // Shown on only when the school subclass and the role both have a multi user
                // value.
                switchCompat.isChecked = userRole.getSchoolSubClass()
                    .multiUser != null && userRole.getMultiUser() != null
                switchCompat.setOnCheckedChangeListener(this)
            }

        }
    }

    /**
     * Sends the current state of every switch to the view model. Invoice counts only while admin
     * is on, and multi counts only when multiUserBool is true. The changed flags compare the
     * stored role with the switches. For example, a role with a multi user and the switch now off
     * gives multiChanged true. The configuration argument defaults to null.
     */
    internal fun saveChoices(userRole: UserRole, configuration: UserRoleConfiguration? = null) {
        binding.also { binding ->
            staffViewModel.saveUserRole(
                isAdmin = binding.adminSwitch.isChecked,
                schedResp = binding.schedSwitch.isChecked,
                sensitive = binding.sensitiveSwitch.isChecked,
                invoice = if (binding.adminSwitch.isChecked)
                    binding.superTadminSwitch.isChecked
                else
                    false,
                depId = mAdapter.selectedId,
                multi = multiUserBool && binding.multiUserSwitch.isChecked,
                multiChanged = (userRole.getMultiUser() != null) != binding.multiUserSwitch.isChecked,
                adminChanged = userRole.getIsSuperUser() != binding.adminSwitch.isChecked,
                statistics = binding.statSwitch.isChecked,
                readOnly = !binding.allowEditSwitch.isChecked,
                config = configuration
            )
        }
    }

    private fun setListeners() {
        // The coroutine starts on Main.immediate, so when called from the main thread its body
        // runs right away. It picks the buttons from the role's status.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {

            // importDuties is false when there is no organisation context. When true, it hides the
            // remove button for active and paused roles.
            val importDuties =
                staffViewModel.usersModelLiveData.value?.getOrganisationContext()?.importDuties
                    ?: false
            // A status outside these five leaves every button hidden, as doNone set them.
            when (staffViewModel.usersModelLiveData.value?.userRole?.getStatus()) {
                RoleStatus.NONE.value -> {
                    doNone()
                }
                RoleStatus.INVITED.value -> {
                    doInvited()
                }
                RoleStatus.AWAITING.value -> {
                    doAwaiting()
                }
                RoleStatus.ACTIVE.value -> {
                    doActive(importDuties)
                }

                RoleStatus.PAUSED.value -> {
                    doPaused(importDuties)
                }
                else -> {
                }
            }
        }
        // Attaches the shared handler to all seven switches. setViews later removes and
        // re-attaches it around its own updates.
        binding.adminSwitch.setOnCheckedChangeListener(this)
        binding.schedSwitch.setOnCheckedChangeListener(this)
        binding.sensitiveSwitch.setOnCheckedChangeListener(this)
        binding.statSwitch.setOnCheckedChangeListener(this)
        binding.superTadminSwitch.setOnCheckedChangeListener(this)
        binding.multiUserSwitch.setOnCheckedChangeListener(this)

        binding.allowEditSwitch.setOnCheckedChangeListener(this)

        // Each action button follows the same pattern. It returns early when there is no model,
        // and otherwise opens the confirmation dialog for its action. The !! follows the null
        // check on the same value, and the choice comes back through the result listener below.
        binding.pauseButton.setOnClickListener {
            staffViewModel.usersModelLiveData.value ?: return@setOnClickListener
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                staffViewModel.usersModelLiveData.value!!,
                ButtonAction.PAUSE
            )
                .show(parentFragmentManager, "ManageButtonsPressedDialog.TAG")
        }

        binding.activateButton.setOnClickListener {
            staffViewModel.usersModelLiveData.value ?: return@setOnClickListener

            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                staffViewModel.usersModelLiveData.value!!,
                ButtonAction.ACTIVATE
            )
                .show(parentFragmentManager, "ManageButtonsPressedDialog.TAG")
        }

        binding.approveButton.setOnClickListener {
            staffViewModel.usersModelLiveData.value ?: return@setOnClickListener
            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                staffViewModel.usersModelLiveData.value!!,
                ButtonAction.APPROVE_INVITATION
            )
                .show(parentFragmentManager, "ManageButtonsPressedDialog.TAG")
        }

        binding.removeButton.setOnClickListener {
            staffViewModel.usersModelLiveData.value ?: return@setOnClickListener

            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                staffViewModel.usersModelLiveData.value!!,
                ButtonAction.REMOVE
            )
                .show(parentFragmentManager, "ManageButtonsPressedDialog.TAG")
        }

        binding.cancelButton.setOnClickListener {
            staffViewModel.usersModelLiveData.value ?: return@setOnClickListener

            ManageButtonsPressedDialog.newInstance(
                requireContext(),
                staffViewModel.usersModelLiveData.value!!,
                ButtonAction.CANCEL_INVITATION
            )
                .show(parentFragmentManager, "ManageButtonsPressedDialog.TAG")
        }
        // The bundle carries the confirmed ButtonAction, which is sent to the matching view model
        // call with the current userRole. A null or unlisted action does nothing.
        setFragmentResultListener("ManageButtonsPressedDialog.REQUEST_KEY") { _, bundle ->

            when (bundle.getParcelable<ButtonAction>("ManageButtonsPressedDialog.BUTTON_ACTION")) {
                ButtonAction.PAUSE -> {
                    staffViewModel.pauseUserRole(requireContext(), userRole)
                }
                ButtonAction.ACTIVATE -> {
                    staffViewModel.activateUserRole(requireContext(), userRole)
                }
                ButtonAction.REMOVE -> {
                    staffViewModel.deleteUserRole(requireContext(), userRole)
                }
                ButtonAction.APPROVE_INVITATION -> {
                    staffViewModel.approveInvitation(requireContext(), userRole)
                }
                ButtonAction.CANCEL_INVITATION -> {
                    staffViewModel.cancelInvitation(requireContext(), userRole)
                }
                else -> {

                }
            }
        }

        // The timestamp starts at setup time, so a click within one second of setListeners is
        // ignored too. For example, a click 0.4 s after the previous accepted one returns early,
        // while one at 1.2 s opens the sheet and resets the time.
        var detailedReadOnlyButtonCalled: LocalDateTime = LocalDateTime.now()
        binding.detailedReadOnlyButton.setOnClickListener {
            // Ignore clicks that come within a second of the previous one
            if (Duration.between(detailedReadOnlyButtonCalled, LocalDateTime.now()) < Duration.ofSeconds(1))
                return@setOnClickListener
            else {
                detailedReadOnlyButtonCalled= LocalDateTime.now()
                val userModel =
                    staffViewModel.usersModelLiveData.value ?: return@setOnClickListener
                // Opens the bottom sheet for the model captured just above.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    ManageReadOnlyForUserRoleBottomSheet.newInstance(
                        userModel
                    ).show(
                        parentFragmentManager,
                        ManageReadOnlyForUserRoleBottomSheet.TAG
                    )
                }
            }
        }
    }

    /**
     * Setting a switch from code here while its listener is attached calls this method again for
     * that switch, so one admin change can cause several saves.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.also { binding ->
            when (buttonView) {
                binding.adminSwitch -> {
                    // Assigned before anything else because the nested callbacks for the dependent
                    // switches read isAdminChecked to decide whether to disable themselves.
                    isAdminChecked = isChecked
                    // Toggling admin either way forces these four switches on. Turning admin off
                    // also clears invoice rights.
                    binding.statSwitch.isChecked = true
                    binding.allowEditSwitch.isChecked = true
                    binding.schedSwitch.isChecked = true
                    binding.sensitiveSwitch.isChecked = true
                    if (!isChecked)
                        binding.superTadminSwitch.isChecked = false
                    saveChoices(userRole)
                    // With admin on, the dependent switches stay on and locked; with admin off,
                    // they are unlocked but stay checked.
                    binding.statSwitch.isEnabled = !isChecked
                    binding.allowEditSwitch.isEnabled = !isChecked
                    binding.schedSwitch.isEnabled = !isChecked
                    binding.sensitiveSwitch.isEnabled = !isChecked
                }

                binding.statSwitch -> {
                    saveChoices(userRole)
                    binding.statSwitch.isEnabled = !isAdminChecked
                }

                binding.allowEditSwitch -> {
                    saveChoices(userRole)
                    binding.allowEditSwitch.isEnabled = !isAdminChecked
                    // The detailed read-only button is shown only when editing is allowed for a
                    // non-admin.
                    showReadOnlyDetailed.value = !isAdminChecked && isChecked
                }

                binding.schedSwitch -> {
                    saveChoices(userRole)
                    binding.schedSwitch.isEnabled = !isAdminChecked
                }

                binding.sensitiveSwitch -> {
                    saveChoices(userRole)
                    binding.sensitiveSwitch.isEnabled = !isAdminChecked
                }
                else -> saveChoices(userRole)
            }
        }
    }

    /**
     * Chooses the header name. When a non-invited user has neither a first nor a last name, it
     * uses the invite note, then the username, then "not specified". An invited role uses the
     * invite note or "not specified". Otherwise it joins the first and last names, leaving out
     * whichever is missing.
     */
    private fun doGeneralProfile(userModel: ManageUsersModel) {
        val user = userModel.user
        val userName =
            if (user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty() && userModel.userRoleStatus != RoleStatus.INVITED.value) {
                userModel.userRole.inviteNote ?: user.username
                ?: requireContext().getString(R.string.not_specified)
            } else if (userModel.userRoleStatus == RoleStatus.INVITED.value) {
                userModel.userRole.inviteNote
                    ?: requireContext().getString(R.string.not_specified)
            } else {
                requireContext().getString(
                    R.string.ss12k_first_name_spacer_last_name,
                    user.firstName ?: "",
                    user.lastName ?: ""
                )
            }
        binding.also { binding ->
            binding.userImage.loadImage(
                user.thumbImage
            )
            binding.userHeader.text = userName
            // Without a login name, the subheader depends on the user type. BANKID users show the
            // civic-number invitation text and the other types show "not specified". The when has
            // no else branch, so it must list every UserType.
            binding.userSubHeader.text = user.loginName
                ?: when (user.userType) {
                    UserType.EMAIL,
                    UserType.UNDEFINED,
                    UserType.MULTI,
                    UserType.PHONE
                    -> requireContext().getString(R.string.not_specified)
                    UserType.BANKID -> requireContext().getString(R.string.invited_on_civic_no)
                }


        }
    }

    /**
     * Requires userRole.person to be an Ss12kPerson, since the cast throws otherwise. When there
     * is no civic number, the first email is used, and emails must then be non-empty or first()
     * throws.
     */
    private fun doSs12kProfile(userRole: UserRole) {
        val person = userRole.person as Ss12kPerson
        val userName =
            if (person.givenName == null) {
                // Without a given name the header shows "not specified", even when a family name
                // exists.
                requireContext().getString(R.string.not_specified)
            } else {
                requireContext().getString(
                    R.string.ss12k_first_name_spacer_last_name,
                    person.givenName,
                    person.familyName ?: ""
                )
            }
        binding.also { binding ->
            binding.userHeader.text = userName
            binding.userSubHeader.text =
                person.civicNo ?: person.emails.first().value

        }
    }

    /**
     * Default state with every action button hidden; it is also used for the NONE status.
     */
    private fun doNone() {
        binding.pauseButton.visibility = View.GONE
        binding.activateButton.visibility = View.GONE
        binding.removeButton.visibility = View.GONE
        binding.approveButton.visibility = View.GONE
        binding.cancelButton.visibility = View.GONE
    }

    /**
     * An invited role can only have its invitation cancelled.
     */
    private fun doInvited() {
        binding.pauseButton.visibility = View.GONE
        binding.activateButton.visibility = View.GONE
        binding.removeButton.visibility = View.GONE
        binding.approveButton.visibility = View.GONE
        binding.cancelButton.visibility = View.VISIBLE
    }

    /**
     * An awaiting role can be approved or cancelled.
     */
    private fun doAwaiting() {
        binding.pauseButton.visibility = View.GONE
        binding.activateButton.visibility = View.GONE
        binding.removeButton.visibility = View.GONE
        binding.approveButton.visibility = View.VISIBLE
        binding.cancelButton.visibility = View.VISIBLE
    }

    /**
     * An active role can be paused, and removed unless blockRemove is true.
     */
    private fun doActive(blockRemove: Boolean) {
        binding.pauseButton.visibility = View.VISIBLE
        binding.activateButton.visibility = View.GONE
        binding.removeButton.visibility = if (blockRemove) View.GONE else View.VISIBLE
        binding.approveButton.visibility = View.GONE
        binding.cancelButton.visibility = View.GONE
    }

    /**
     * A paused role can be activated, and removed unless blockRemove is true.
     */
    private fun doPaused(blockRemove: Boolean) {
        binding.pauseButton.visibility = View.GONE
        binding.activateButton.visibility = View.VISIBLE
        binding.removeButton.visibility = if (blockRemove) View.GONE else View.VISIBLE
        binding.approveButton.visibility = View.GONE
        binding.cancelButton.visibility = View.GONE
    }

    private fun setAdapter() {
        // Department clicks are routed to onDepClicked with the clicked id.
        mAdapter = ManageUsersDepAdapter(onClick = ::onDepClicked)
        binding.manageStaffDepRecyclerview.adapter = mAdapter
        binding.manageStaffDepRecyclerview.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * With show true, it opens a non-cancelable loading dialog unless one is already visible. With
     * show false, it dismisses the dialog only if it is visible.
     */
    fun showDialog(msg: String = "", show: Boolean = true) {
        if (show) {
            if (mLoadingDialog != null && mLoadingDialog?.isVisible == true) return
            mLoadingDialog = UpdateDialog.newInstance(msg, "")
            mLoadingDialog?.isCancelable = false
            mLoadingDialog?.show(
                parentFragmentManager.beginTransaction(),
                "user.progress.deleting.dialog"
            )
        } else {
            if (mLoadingDialog != null && mLoadingDialog?.isVisible == true) mLoadingDialog?.dismiss()
        }
    }

    private fun finishManageStaffFragment(usersDataModel: ManageResultModel) {
        // The caller receives the ManageResultModel under STAFF_FRAGMENT_RESULT, keyed by
        // REQUEST_KEY.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(STAFF_FRAGMENT_RESULT to usersDataModel)
        )
        // The fragment pops itself only when the result asks for it.
        if (usersDataModel.isPopFragment) this.popFragment()
    }

    /**
     * When the id matches a loaded department, that department becomes the primary one. A null id,
     * an unknown id or an unloaded list clears the primary department. Either way the role is then
     * saved through updateUserRole.
     */
    internal fun onDepClicked(selectedId: String?) {
        staffViewModel.mDepartments.value?.firstOrNull { it.id == selectedId }
            ?.also {
                // createWithoutData builds a Parse pointer that holds only the object id, which is
                // all a primary department reference needs.
                userRole.setPrimaryDep(
                    ParseObject.createWithoutData(
                        DepartmentSubClass::class.java,
                        it.id
                    )
                )

                staffViewModel.updateUserRole(
                    userRole = userRole,
                    context = requireContext()
                )
            } ?: run {
            userRole.setPrimaryDep(null)
            staffViewModel.updateUserRole(
                userRole = userRole,
                context = requireContext()
            )
        }
    }

    companion object {
        /**
         * Argument key under which onCreate expects the ManageUsersModel.
         */
        const val USERS_MODEL: String = "MangeStaffUserRoleFragment.USERS_MODEL"
        const val STAFF_FRAGMENT_RESULT: String =
            "ManageStaffUserRoleFragment.STAFF_FRAGMENT_RESULT"
        const val USER_ROLE: String = "MangeStaffUserRoleFragment.USER_ROLE"
        const val PAUSED: String = "MangeStaffUserRoleFragment.PAUSED"
        const val DELETED: String = "MangeStaffUserRoleFragment.DELETED"
        const val USER_ROLES: String = "MangeStaffUserRoleFragment.USER_ROLES"
        /**
         * Result key used together with STAFF_FRAGMENT_RESULT by finishManageStaffFragment.
         */
        const val REQUEST_KEY: String = "MangeStaffUserRoleFragment.REQUEST_KEY"
        const val TAG: String = "ManageStaffUserRoleFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(
            manageUsersModel: ManageUsersModel
        ): FragmentFactory {
            // The fragment is built through this factory, and onCreate still requires the model
            // under USERS_MODEL.
            return ManageStaffUserRoleFragmentFactory(
                manageUsersModel = manageUsersModel
            )
        }
    }
}
