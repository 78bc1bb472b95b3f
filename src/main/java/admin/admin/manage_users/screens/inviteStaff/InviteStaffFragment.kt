/*
 * Drives a screen where a user invites a staff member by phone, email or civic number, choosing
 * role switches, a department and read-only scope before sending. onViewCreated wires the
 * department list, static texts, view-model observers, listeners and the snackbar in that order.
 * Observers then show or hide option groups as the school, allowed invite methods and selected
 * method arrive from InviteStaffViewModel. On the invite button, the fragment validates the inputs
 * through the view model, copies the switch states into the view model's invited state and calls
 * sendInvite. The saving and success signals that follow show a progress dialog and reset the
 * form.
 */
package admin.admin.manage_users.screens.inviteStaff

import admin.admin.invoice.Module
import admin.admin.manage_users.model.ManageUsersDepAdapter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import enums.Territory
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import login.model.LoginMethod
import model.ShowUserRoleConfigDialog
import model.UserRoleConfiguration
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInviteStaffBinding
import galrotro.SnackBarMessage
import user_role.RealmController
import util.collectOnLifeCycle
import util.setHideKeyboardOnTouchAndClearFocus

/**
 * Acts as its own tab listener so that a tab position can be mapped to one of the allowed login
 * methods in onTabSelected.
 */
class InviteStaffFragment : ViewBindingFragment<FragmentInviteStaffBinding>(),
    TabLayout.OnTabSelectedListener {

    private val mViewModel: InviteStaffViewModel by viewModels()

    private lateinit var mAdapter: ManageUsersDepAdapter
    private var mTf: Typeface? = null
    private var isStatisticsModuleActivated = false
    private var isScheduleModuleActivated = false
    /**
     * Written only by the role callback in setVisibilityOnInvoiceLayout; after a successful invite
     * it decides whether the super admin switch is reset.
     */
    private var isInvoiceAdmin = false
    /**
     * True whenever the school has any non-null multiUser value; the multi-user switch counts in
     * the invite only while this is true.
     */
    private var multiUserBool = false
    private var isNameInputOK = false
    /**
     * Mirrors the admin switch so the allow-edit listener can keep the detailed read-only button
     * hidden for admins.
     */
    private var isAdminChecked = false

    private fun setVisibilityOnScheduleLayout() {
        // A school that is not loaded yet counts as inactive, so the group is hidden until the
        // school observer runs again.
        isScheduleModuleActivated =
            mViewModel.school.value?.isModuleActive(Module.Schedule) ?: false
        binding.scheduleGroup.visibility =
            if (isScheduleModuleActivated) VISIBLE else GONE
    }

    private fun setVisibilityOnStatisticsLayout() {
        isStatisticsModuleActivated =
            mViewModel.school.value?.isModuleActive(Module.Statistic) ?: false
        binding.statisticsGroup.visibility =
            if (isStatisticsModuleActivated) VISIBLE else GONE

    }

    private fun setVisibilityOnMultiLayout() {
        // Only nullness is checked: any non-null multiUser value, whatever it holds, shows the
        // group.
        if (mViewModel.school.value?.multiUser == null) {
            multiUserBool = false
            binding.inviteStaffMultiGroup.visibility = GONE
        } else {
            multiUserBool = true
            binding.inviteStaffMultiGroup.visibility = VISIBLE
        }
    }

    private fun setVisibilityOnInvoiceLayout(isAdmin:Boolean) {
        // When the callback delivers a null role, nothing changes, and the previous flag and
        // visibility stay in place.
        RealmController.getCurrent(requireContext(), null, null) { role, _ ->
            if (role != null) {
                // Only invoice Admins in Sweden and Norway  can toggle super admin
                if (role.hasInvoiceRights() && role.schoolSubClass.territoryEnum in setOf(
                        Territory.SWEDEN,
                        Territory.NORWAY
                    )
                ) {
                    isInvoiceAdmin = true
                    binding.superTadminGroup.visibility =
                        if (isAdmin) VISIBLE else GONE
                    // Turning admin off also unchecks super admin, so a hidden switch cannot carry
                    // super admin rights into the invite; this fires the super admin listener,
                    // which calls setRoleType again.
                    if(!isAdmin) {
                        binding.superTadminSwitch.isChecked = false
                    }
                } else {
                    isInvoiceAdmin = false
                    binding.superTadminGroup.visibility = GONE
                }
            }
        }
    }
    

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        // The adapter must exist before setViewModelObservers runs, because the departments
        // observer and the success reset both use it.
        mAdapter = ManageUsersDepAdapter()
        binding.inviteStaffDepRecyclerview.adapter = mAdapter
        binding.inviteStaffDepRecyclerview.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setViews()
        setViewModelObservers()
        setListeners()
        setupSnackbar()
    }

    private fun setViews() {
        binding.inviteStaffDepText.text =
            requireContext().getString(R.string.manage_users_dep_text, getString(R.string.the_user))
        binding.inviteStaffAdminText.text =
            requireContext().getString(
                R.string.manage_users_admin_text,
                getString(R.string.the_user)
            )
        binding.inviteStaffSchedText.text =
            requireContext().getString(
                R.string.manage_users_sched_text,
                getString(R.string.the_user)
            )
        binding.sensitiveText.text =
            requireContext().getString(
                R.string.manage_users_sensitive_text,
                getString(R.string.the_user)
            )
        binding.superTadminText.text =
            requireContext().getString(
                R.string.manage_users_invoice_text,
                getString(R.string.the_user)
            )
        binding.multiUserText.text =
            requireContext().getString(
                R.string.manage_users_multi_text,
                requireContext().getString(R.string.the_user)
            )
        binding.customPhoneLayout.setHintText(requireContext().getString(R.string.invite_staff_phone_num_header_text_mandatory))
        // The leading asterisk marks the field as mandatory, like the phone hint set above.
        binding.nameLayout.hint = "* " + getString(R.string.unused_user_name)
        binding.emailLayout.hint = "* " + getString(R.string.invite_email)

    }

    private fun setListeners() {
        // Toggling admin forces the statistics, allow-edit, sensitive and schedule switches on;
        // while admin is on they are locked, and turning it off unlocks them but leaves them
        // checked.
        binding.adminSwitch.setOnCheckedChangeListener { _, isChecked ->
            isAdminChecked = isChecked
            setVisibilityOnInvoiceLayout(isAdminChecked)
            binding.statSwitch.isChecked = true
            binding.statSwitch.isClickable = !isAdminChecked
            binding.statSwitch.isEnabled = !isAdminChecked
            binding.allowEditSwitch.isChecked = true
            binding.allowEditSwitch.isClickable = !isAdminChecked
            binding.allowEditSwitch.isEnabled = !isAdminChecked
            binding.detailedReadOnlyButton.isVisible = !isAdminChecked
            binding.sensitiveSwitch.isChecked = true
            binding.sensitiveSwitch.isClickable = !isAdminChecked
            binding.sensitiveSwitch.isEnabled = !isAdminChecked
            binding.schedSwitch.isChecked = true
            binding.schedSwitch.isClickable = !isAdminChecked
            binding.schedSwitch.isEnabled = !isAdminChecked
            // Passes the current super admin state as well, so the role type always reflects both
            // switches.
            mViewModel.setRoleType(isAdminChecked,binding.superTadminSwitch.isChecked)
        }
        binding.superTadminSwitch.setOnCheckedChangeListener { _, checked ->
            mViewModel.setRoleType(binding.adminSwitch.isChecked, checked)
        }
        
        binding.inviteButton.setOnClickListener {
            // A null name text skips the whole invite; a blank name still reaches checkFields as a
            // failed name check.
            binding.inviteStaffNameEditText.text?.let {
                // All three identifier fields are passed whatever method is selected, and the
                // invite proceeds only when checkFields returns true.
                if(mViewModel.checkFields(
                        isValidNumber = binding.customPhoneLayout.isValidNumber(),
                        email = binding.emailEditText.text.toString(),
                        civicNo = binding.inviteStaffCivicNoEditText.text.toString(),
                        isNameInputOK = ! it.isBlank())) {

                    mViewModel.invited.update { isc ->
                        val inviteMethod = mViewModel.inviteType.value
                        // The username comes from the field of the selected method; for phone, a
                        // missing valid number becomes an empty string.
                        val validFullNumber = when(inviteMethod) {
                            LoginMethod.PHONE     -> binding.customPhoneLayout.validFullNumber ?: ""
                            LoginMethod.EMAIL     -> binding.emailEditText.text.toString()
                            LoginMethod.BANKID    -> binding.inviteStaffCivicNoEditText.text.toString()
                        }
                        
                        // Super admin needs the admin switch as well, multi-user needs the multi
                        // group to be shown, a blank civic number becomes null, and readOnly is
                        // the inverse of allow-edit.
                        isc.copy(
                            userName = validFullNumber,
                            admin = binding.adminSwitch.isChecked,
                            scheduleResponsible = binding.schedSwitch.isChecked,
                            department = mAdapter.selectedId,
                            sensitiveRights = binding.sensitiveSwitch.isChecked,
                            superAdminRights = binding.superTadminSwitch.isChecked && binding.adminSwitch.isChecked,
                            multiUser = multiUserBool && binding.multiUserSwitch.isChecked,
                            name = binding.inviteStaffNameEditText.text.toString(),
                            nin = binding.inviteStaffCivicNoEditText.text.toString().ifBlank { null },
                            statistics = binding.statSwitch.isChecked,
                            readOnly = ! binding.allowEditSwitch.isChecked
                        )
                    }
                    // Called after the update, so sendInvite sees the filled-in invited state.
                    mViewModel.sendInvite()
                }
            }
        }
        binding.inviteMethodTablayout.addOnTabSelectedListener(this)
        
        binding.allowEditSwitch.setOnCheckedChangeListener { _, isAllowEditOn ->
            binding.detailedReadOnlyButton.isVisible = isAllowEditOn && !isAdminChecked
            // Any change of the switch replaces a detailed per-feature configuration with a single
            // flag for all features.
            mViewModel.userRoleConfiguration.value = UserRoleConfiguration(!isAllowEditOn)
        }

        // Ignores clicks that come within a second of the previous one
        var detailedReadOnlyButtonCalled = LocalDateTime.now()
        // The timestamp starts when the listeners are set up and is refreshed only by accepted
        // taps. For example, a tap 0.4 s after the last accepted one gives 0.4 s < 1 s and is
        // dropped, while a tap at 1.2 s opens the dialog.
        binding.detailedReadOnlyButton.setOnClickListener {
            if(Duration.between(detailedReadOnlyButtonCalled, LocalDateTime.now()) < Duration.ofSeconds(1)) {
                return@setOnClickListener
            }
            detailedReadOnlyButtonCalled = LocalDateTime.now()
            val school = mViewModel.school.value
            if(school != null) {
                // The dialog starts from the current configuration, and its result replaces it.
                // Without a loaded school, no dialog opens.
                ShowUserRoleConfigDialog(mViewModel.userRoleConfiguration.value, school) {
                    mViewModel.userRoleConfiguration.value = it
                }
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Suspends until allowedInviteMethods emits, so the tab position is resolved against the
        // current list.
        lifecycleScope.launch {
            val methods = mViewModel.allowedInviteMethods.first()
            val position = tab?.position ?: 0
            // For example, with methods [EMAIL, PHONE], tab 1 selects PHONE, while a null tab or
            // position 5 selects EMAIL.
            val selectedMethod = if (position in 0..methods.lastIndex) {
                methods[position]
            } else {
                methods.first()
            }

            mViewModel.setInput(selectedMethod)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    private fun setViewModelObservers() {
        // Null department lists are ignored, so the adapter keeps its last data.
        mViewModel.mDepartments.observe(viewLifecycleOwner) {departments ->
            departments?.let {
                mAdapter.setData(it)
            }
        }

        mViewModel.allowedInviteMethods.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { allowedMethods ->
            binding.inviteMethodTablayout.let {

                // Tabs are rebuilt only when the number of methods differs from the tab count, and
                // each tab's label follows the method at the same index.
                if(it.tabCount != allowedMethods.size) {
                    it.removeAllTabs()
                    allowedMethods.forEach { method ->
                        val stringId = when(method) {
                            LoginMethod.PHONE -> R.string.ss12k_mobile
                            LoginMethod.EMAIL -> R.string.settings_email
                            LoginMethod.BANKID -> R.string.nin_se_identification
                        }
                        it.addTab(it.newTab().setText(getString(stringId)))
                    }
                }
            }
            // The form becomes visible only after the allowed methods have arrived at least once.
            binding.scroll.visibility = VISIBLE
        }

        mViewModel.inviteType.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { input ->
            when (input) {
                LoginMethod.PHONE -> {
                    binding.customPhoneLayout.visibility = VISIBLE
                    binding.emailLayout.visibility = GONE
                    binding.civicNoGroup.visibility = GONE
                    binding.warningTextView.setText(R.string.ss12k_security_warning_text_mobile)
                    binding.inviteButton.setText(R.string.invite_on_phone)
                }
                LoginMethod.EMAIL -> {
                    binding.customPhoneLayout.visibility = GONE
                    binding.emailLayout.visibility = VISIBLE
                    binding.civicNoGroup.visibility = GONE
                    binding.warningTextView.setText(R.string.ss12k_security_warning_text_email)
                    binding.inviteButton.setText(R.string.invite_on_email)
                }
                LoginMethod.BANKID -> {
                    binding.customPhoneLayout.visibility = GONE
                    binding.emailLayout.visibility = GONE
                    binding.civicNoGroup.visibility = VISIBLE
                    binding.warningTextView.setText(R.string.ss12k_security_warning_text_bankid)
                    binding.inviteButton.setText(R.string.invite_on_bankid)
                }

                null -> {}
            }
            
            // Check if there is any IdP login configuration that might give this user a nice error message later
            viewLifecycleOwner.lifecycleScope.launch {
                // Reads only the first emission of the configuration pair.
                val (school, idpLoginConfig) = mViewModel.schoolConfiguration.first()
                if(school.isIDPSchool) {
                    val roleTypes = idpLoginConfig?.forRoles
                    // The IdP warning replaces the method warning when there is no config or no
                    // role list, or when the list includes the role type being invited.
                    if(idpLoginConfig == null ||  roleTypes == null || roleTypes.any { it == mViewModel.inviteRoleType.value }) {
                        binding.warningTextView.setText(R.string.idp_invite_requirment_warning)
                    }
                }
            }
        }

        mViewModel.mInviteSuccess.observe(viewLifecycleOwner) {
            // Admin is reset first because unchecking it fires its listener, which checks the
            // other four switches; the lines after it then turn them off again.
            binding.adminSwitch.isChecked = false
            binding.schedSwitch.isChecked = false
            binding.sensitiveSwitch.isChecked = false
            binding.allowEditSwitch.isChecked = false
            binding.statSwitch.isChecked = false
            // These switches are reset only when their groups can be shown. The civic number field
            // and the selected tab are not cleared.
            if (multiUserBool) binding.multiUserSwitch.isChecked = false
            if (isInvoiceAdmin) binding.superTadminSwitch.isChecked = false
            binding.customPhoneLayout.customClearText()
            binding.emailEditText.text?.clear()
            mAdapter.clear()
            binding.inviteStaffNameEditText.text?.clear()
        }

        // One dialog instance is created for this view and reused for every saving cycle.
        val prDialog = UpdateDialog.newInstance(getString(R.string.invite_loading), "")
        prDialog.setTargetFragment(null, PROGRESS_DIALOG_INVITE_STAFF)
        prDialog.isCancelable = false
        // True shows the progress dialog, and false dismisses it.
        mViewModel.mSaving.observe(viewLifecycleOwner) {
            if (it) {
                prDialog.show(parentFragmentManager.beginTransaction(), INVITE_STAFF_PROGRESS_ADD_DIALOG)
            } else {
                prDialog.dismiss()
            }
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                // While loading, the whole root is hidden. Once loaded with data, it is shown
                // again. Loaded without data only hides the wheel and leaves the root as it was.
                if (it.loading) {
                    binding.depLoaderProgressWheel.visibility = VISIBLE
                    binding.root.visibility = GONE
                } else if(it.dataExist) {
                    binding.depLoaderProgressWheel.visibility = GONE
                    binding.root.visibility = VISIBLE
                } else {
                    binding.depLoaderProgressWheel.visibility = GONE
                }
            }
        }

        // Each school emission recomputes every optional group. The invoice group is evaluated
        // with admin false, so the super admin group stays hidden until admin is switched on.
        mViewModel.school.observe(viewLifecycleOwner) { school ->
            if(school != null) {
                setVisibilityOnScheduleLayout()
                setVisibilityOnStatisticsLayout()
                setVisibilityOnMultiLayout()
                setVisibilityOnInvoiceLayout(false)
            }
        }

        // safeBinding guards against emissions that arrive after the view is gone. An
        // all-read-only configuration turns allow-edit off, which in turn fires its listener.
        mViewModel.userRoleConfiguration.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { userRoleConfiguration ->
            if (userRoleConfiguration.isAllReadOnly) {
                safeBinding?.allowEditSwitch?.isChecked = false
            }
        }

        // The pair fills the button label with the number of editable features and the total
        // count.
        mViewModel.howManyIsNotReadOnly.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { (nrOfNotReadOnly, totalNrOfFeatures) ->
            safeBinding?.detailedReadOnlyButton?.text = getString(R.string.manage_user_read_only_detailed_settings, nrOfNotReadOnly, totalNrOfFeatures)
        }

    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInviteStaffBinding {
        // Not attached to the container here, because the fragment framework attaches the returned
        // root itself.
        return FragmentInviteStaffBinding.inflate(inflater, container, false)
    }
    
    private fun setupSnackbar() {
        // Each new message from the view model becomes a white-text, multi-line snackbar in the
        // given background colour.
        mViewModel.mSnackBarMessage.observe(viewLifecycleOwner, object : SnackBarMessage.SnackbarObserver {
            override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                val snackbar = Snackbar.with(activity) // context
                    .text(snackbarMessageResourceId) // text to be displayed
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE)
                SnackbarManager.show(snackbar)
            }
        })
    }

    companion object {
        private val TAG = "InviteStaffFragment.TAG"
        /**
         * Tag used for the progress dialog's transaction.
         */
        private val INVITE_STAFF_PROGRESS_ADD_DIALOG = "invite.staff.progress.add.dialog"
        /**
         * Request code given to the progress dialog together with a null target fragment.
         */
        private val PROGRESS_DIALOG_INVITE_STAFF = 62362
    }
}
