/*
 * Invites relatives of one kid by email, phone or BankID, and lists the relatives already invited.
 * The kid arrives through the fragment arguments and goes to the view model in onCreate. From then
 * on the view model's flows, collected only while the fragment is resumed, drive the screen: the
 * kid header, the invited list, the approved-method tabs and one of three constraint arrangements,
 * which is animated into place. Choosing a tab or accepting the better-method dialog writes the
 * method back to vm.selectedInviteMethod, which closes that loop. The invite button reads every
 * field, validates through the view model and sends the invite, while the existing-user dialog
 * hands back a new UserRole through a fragment result.
 */
package admin.admin.manage_users.screens.inviteRelatives

import admin.admin.manage_users.screens.inviteRelativesExistingDialog.InviteRelativesExistingDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.VISIBILITY_MODE_IGNORE
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import custom.civic_no.CivicNoUtil
import custom.viewbinding.ViewBindingFragment
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.model.LoginMethod
import model.KidSubClassKotlin
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInviteRelativesBinding
import util.collectOnLifeCycle
import util.loadImage
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar

/**
 * The fragment is its own tab listener, so tab selection reaches onTabSelected below.
 */
class InviteRelativesFragment : ViewBindingFragment<FragmentInviteRelativesBinding>(),
    TabLayout.OnTabSelectedListener {

    private val vm: InviteRelativesViewModel by viewModels()
    /**
     * Assigned in setupAdapter, which onViewCreated calls before setupObservers, because the
     * invited-list observer submits to this adapter.
     */
    private lateinit var adapter: InviteRelativesAdapter
    /**
     * Holds the pending layout animation so a newer state can cancel an older one before it
     * applies its constraints and hints.
     */
    private var animateJob: Job? = null

    /**
     * Lazily clones the layout as first captured and serves as the phone arrangement and the base
     * that the email and BankID sets clone. VISIBILITY_MODE_IGNORE keeps applyTo from overriding
     * invitedLabel's visibility, which the invited-list observer sets on its own.
     */
    private val phoneConstraintSet by lazy {
        ConstraintSet().apply {
            clone(binding.constraintRoot)
            setVisibilityMode(
                binding.invitedLabel.id,
                VISIBILITY_MODE_IGNORE
            )  // gone or visible based on data present or not
        }
    }

    /**
     * Email arrangement: the email field sits directly under the tabs with the document switch
     * below it, and the phone and civic number fields move beneath the name field in that order.
     */
    private val emailConstraintSet by lazy {
        ConstraintSet().apply {
            clone(phoneConstraintSet)

            connect(binding.emailLayout.id, TOP, binding.inviteMethodTablayout.id, BOTTOM)
            connect(binding.documentSwitch.id, TOP, binding.emailLayout.id, BOTTOM)
            connect(binding.customPhoneLayout.id, TOP, binding.nameLayout.id, BOTTOM)
            connect(binding.civicNoLayout.id, TOP, binding.customPhoneLayout.id, BOTTOM)
        }
    }

    /**
     * BankID arrangement: the civic number field sits under the tabs with the document switch
     * below it, and the phone and email fields move beneath the name field.
     */
    private val bankidConstraintSet by lazy {
        ConstraintSet().apply {
            clone(phoneConstraintSet)

            connect(binding.civicNoLayout.id, TOP, binding.inviteMethodTablayout.id, BOTTOM)
            connect(binding.documentSwitch.id, TOP, binding.civicNoLayout.id, BOTTOM)
            connect(binding.customPhoneLayout.id, TOP, binding.nameLayout.id, BOTTOM)
            connect(binding.emailLayout.id, TOP, binding.customPhoneLayout.id, BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or wrongly typed kid argument throws, so the fragment must be built through
        // newInstance.
        val kid = arguments?.get(sKid) as? KidSubClassKotlin ?: throw IllegalStateException()
        vm.setKid(kid)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInviteRelativesBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()
        setupObservers()
        setupListeners()

        initDetailsDialogResultListener()

        binding.customPhoneLayout.setHintText(
            getString(R.string.invite_staff_phone_num_header_text_mandatory)
        )
        // The name field is marked required whatever the invite method, since setRequiredHints
        // never touches it.
        binding.nameLayout.hint = REQUIRED_SIGN + getString(R.string.unused_user_name)
        // The end icon stays hidden until the civic number watcher finds a valid number.
        binding.civicNoLayout.isEndIconVisible = false

        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    /**
     * Listens for the existing-user dialog's result under this fixed key and forwards a returned
     * UserRole to the view model. A bundle without one is ignored.
     */
    private fun initDetailsDialogResultListener() {
        setFragmentResultListener("InviteRelativesExistingDetailsDialog.TAGresultKeyTwo") { _, bundle ->
            val newUserRole: UserRole? = bundle.getParcelable<UserRole>("newUserRole")
            newUserRole?.let {
                vm.catchNewUserRole(it)
            }
        }
    }

    private fun setupAdapter() {
        adapter = InviteRelativesAdapter()
        binding.invitedRelativesRecyclerView.apply {
            // The reverse flag lays items out from the bottom, so position 0 of the submitted list
            // is drawn lowest.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
            adapter = this@InviteRelativesFragment.adapter
        }
    }

    private fun setupObservers() {
        // Every collector below runs only while the fragment is at least RESUMED.
        setUpSnackBar(vm.snackbar)

        vm.kid.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { kid ->
            updateKidData(kid)
        }
        // The "invited" label appears only when at least one relative is in the list.
        vm.invitedRelative.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { invitedRelatives ->
            binding.invitedLabel.isVisible = invitedRelatives.isNotEmpty()

            adapter.submitList(invitedRelatives)
        }
        vm.state.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { state ->
            updateState(state)
        }
        // Each emission opens a fresh recommendation dialog.
        vm.betterInviteMethod.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { bestMethod ->
            showBetterInviteMethodDialog(bestMethod)
        }
        // Resets all invite inputs, the document switch included, so the form starts empty after
        // the view model signals it.
        vm.clearInviteData.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.apply {
                customPhoneLayout.customClearText()
                nameEdit.text?.clear()
                emailEdit.text?.clear()
                civicNoEdit.text?.clear()
                documentSwitch.isChecked = false
            }
        }
        vm.showInviteSelfDialog.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            // A blank name means there is nothing to report, so no dialog is shown.
            if (it.isNotBlank()) {
                MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                    .setTitle(R.string.invited)
                    .setMessage(getString(R.string.invite_guardian_no_send_message, it))
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED,) {
            binding.loadingBar.isVisible = it
        }
    }

    private fun updateKidData(kid: KidSubClassKotlin) {
        binding.inviteKidImage.loadImage(kid)
        binding.inviteKidName.text = "${kid.firstName} ${kid.lastName}"

        // The personal number row is hidden for a null or blank value, which avoids showing an
        // empty line.
        if (kid.persIdNum.isNullOrBlank())
            binding.inviteKidPersNum.isVisible = false
        else {
            binding.inviteKidPersNum.text = kid.persIdNum
            binding.inviteKidPersNum.isVisible = true
        }

        binding.inviteKidDep.text = kid.department
    }

    private fun updateState(state: InviteRelativesViewModel.InviteRelativesState) {
        binding.documentSwitch.isVisible = state.isDocumentActive
        binding.uploadDocumentsText.isVisible = state.isDocumentActive
        // The civic number field exists in the layout only when BankID is among the approved
        // methods.
        binding.civicNoLayout.isVisible = state.approvedLoginMethod.contains(LoginMethod.BANKID)

        // Capture the phone layout before the tabs are rebuilt
        phoneConstraintSet

        // Rebuild the tabs when the number of approved login methods changed
        val updateImmediately = binding.inviteMethodTablayout.tabCount != state.approvedLoginMethod.size
        // The tabs are rebuilt only when the count of approved methods differs from the current
        // tab count. On the first state the tab layout is empty, so for three methods 0 != 3 and
        // the tabs are built. The same flag also makes the layout switch apply without animation.
        if (updateImmediately) {
            // After the tabs are cleared, the first tab added to the empty layout becomes
            // selected, which can report that method back through onTabSelected.
            binding.inviteMethodTablayout.removeAllTabs()
            // Tabs follow the enum's natural order. Each tab carries its method as its tag for
            // onTabSelected and the better-method dialog.
            state.approvedLoginMethod.sorted().forEach {
                val titleId = when (it) {
                    LoginMethod.EMAIL -> R.string.settings_email
                    LoginMethod.PHONE -> R.string.ss12k_mobile
                    LoginMethod.BANKID -> R.string.nin_se_identification
                }
                binding.inviteMethodTablayout.addTab(
                    binding.inviteMethodTablayout.newTab().setText(getString(titleId)).setTag(it)
                )
            }
        }

        // Picks the arrangement for the view model's current method, so the layout follows the
        // state rather than the tab that was touched.
        val constraintLayout = when (state.loginMethod) {
            LoginMethod.EMAIL -> emailConstraintSet
            LoginMethod.PHONE -> phoneConstraintSet
            LoginMethod.BANKID -> bankidConstraintSet
        }
        animateToLoginMethod(constraintLayout, state.loginMethod, updateImmediately)
    }

    private fun setupListeners() {
        binding.apply {
            inviteExistingUserButton.setOnClickListener {
                // Reads the last kid the flow emitted. If none has been emitted yet, the tap does
                // nothing.
                vm.kid.replayCache.firstOrNull()?.let { kid ->
                    InviteRelativesExistingDialog.show(parentFragmentManager, kid)
                }
            }
            inviteButton.setOnClickListener {
                inviteAction()
            }
            inviteMethodTablayout.addOnTabSelectedListener(this@InviteRelativesFragment)
            civicNoEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val civicNo = s?.toString()
                    // The check icon shows only for a non-blank number that CivicNoUtil accepts as
                    // a valid Swedish civic number.
                    binding.civicNoLayout.isEndIconVisible =
                        !civicNo.isNullOrBlank() && CivicNoUtil.isValidSECivicNo(civicNo)

                    // Editing any of the civic number, phone or email fields resets
                    // vm.ignoreUserType to false.
                    vm.ignoreUserType = false
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            customPhoneLayout.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    vm.ignoreUserType = false
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            emailEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    vm.ignoreUserType = false
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    private fun inviteAction() {
        // Phone validity comes from the custom phone view. The other fields go to the view model
        // as raw text, null included.
        val isPhoneInputValid = binding.customPhoneLayout.isValidNumber()
        val username = binding.nameEdit.text?.toString()
        val email = binding.emailEdit.text?.toString()
        val civicNo = binding.civicNoEdit.text?.toString()
        val isInputValid = vm.isValidFields(
            isPhoneInputValid,
            username,
            email,
            civicNo
        )
        // Only validated input is sent. Blank name, email and civic number become null, and the
        // phone is taken as the view's full number.
        if (isInputValid) {
            val phoneNo = binding.customPhoneLayout.validFullNumber

            vm.checkAndSendInvite(
                name = if (username.isNullOrBlank()) null else username,
                phoneNumber = phoneNo,
                email = if (email.isNullOrBlank()) null else email,
                nin = if (civicNo.isNullOrBlank()) null else civicNo,
                isUploadParent = binding.documentSwitch.isChecked
            )
        }
    }

    private fun animateToLoginMethod(
        constraintSet: ConstraintSet,
        loginMethod: LoginMethod,
        skipAnimation: Boolean
    ) {
        // Cancelling first stops an earlier animation from applying its constraints or hints after
        // this newer one.
        animateJob?.cancel()

        // A skipped animation applies the set and hints synchronously, which is the path used when
        // the tabs were just rebuilt.
        if (skipAnimation) {
            // Applying without animation sets the hints and IME actions right away.
            constraintSet.applyTo(binding.constraintRoot)
            setRequiredHints(loginMethod)
            return
        }

        // Runs in the fragment's lifecycleScope, so the job is cancelled when the fragment is
        // destroyed.
        animateJob = lifecycleScope.launch {
            val bounds = ChangeBounds().apply {
                interpolator = AnticipateOvershootInterpolator(1.0f)
                duration = 1000
            }

            // Waits the platform's short animation time before the transition starts.
            val delay = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            delay(delay)

            // beginDelayedTransition must come before applyTo so that ChangeBounds captures both
            // the old and new bounds and animates between them over 1000 ms with overshoot.
            TransitionManager.beginDelayedTransition(binding.constraintRoot, bounds)
            constraintSet.applyTo(binding.constraintRoot)
            delay(500) // Add GUI content after the animation is completed
            // Hints are set 500 ms after the constraints are applied, while the 1000 ms transition
            // is still running.
            setRequiredHints(loginMethod)
        }
    }

    private fun setRequiredHints(loginMethod: LoginMethod) {
        // Returns quietly when the view binding is gone, for example when the delayed coroutine
        // resumes after the view is destroyed.
        val binding = this.safeBinding ?: return

        // For each method, only that method's field gets REQUIRED_SIGN. The IME action follows the
        // field order: the field that comes first moves on with NEXT, and the later one finishes
        // with DONE.
        when (loginMethod) {
            // Email: the email field is required and the phone is optional. Email sits above the
            // civic number here, so email gets NEXT and civic number gets DONE.
            LoginMethod.EMAIL -> {
                binding.apply {
                    customPhoneLayout.setHintText(getString(R.string.invite_staff_phone_num_header_text))
                    emailLayout.hint = REQUIRED_SIGN + getString(R.string.tyra_email_hint)
                    civicNoLayout.setHint(R.string.nin_se_identification)
                    emailEdit.imeOptions = EditorInfo.IME_ACTION_NEXT
                    civicNoEdit.imeOptions = EditorInfo.IME_ACTION_DONE
                }
            }
            // Phone: the mandatory phone hint is restored and the email and civic number fields
            // lose their asterisks.
            LoginMethod.PHONE -> {
                binding.apply {
                    customPhoneLayout.setHintText(getString(R.string.invite_staff_phone_num_header_text_mandatory))
                    emailLayout.setHint(R.string.tyra_email_hint)
                    civicNoLayout.setHint(R.string.nin_se_identification)
                    emailEdit.imeOptions = EditorInfo.IME_ACTION_DONE
                    civicNoEdit.imeOptions = EditorInfo.IME_ACTION_NEXT
                }
            }
            // BankID: the civic number is required and sits at the top, so it gets NEXT and email
            // gets DONE.
            LoginMethod.BANKID -> {
                binding.apply {
                    civicNoLayout.hint = REQUIRED_SIGN + getString(R.string.nin_se_identification)
                    customPhoneLayout.setHintText(getString(R.string.invite_staff_phone_num_header_text))
                    emailLayout.setHint(R.string.tyra_email_hint)
                    emailEdit.imeOptions = EditorInfo.IME_ACTION_DONE
                    civicNoEdit.imeOptions = EditorInfo.IME_ACTION_NEXT
                }
            }
        }
    }

    private fun showBetterInviteMethodDialog(recommended: LoginMethod) {
        // The email and phone labels are lowercased with Locale.ROOT to fit inside the sentence.
        // The BankID name is used as the resource gives it.
        val method = when (recommended) {
            LoginMethod.EMAIL -> getString(R.string.settings_email).lowercase(Locale.ROOT)
            LoginMethod.PHONE -> getString(R.string.invite_staff_phone_num_header_text).lowercase(Locale.ROOT)
            LoginMethod.BANKID -> getString(R.string.tyra_bankid)
        }

        val title = getString(R.string.invite_guardian_better_login_method, method)

        MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.invite_on)
            .setMessage(title)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                vm.selectedInviteMethod.value = recommended
                // The tab is found by its method tag. Selecting the tab also fires
                // onTabSelected, which sets the same method again.
                binding.inviteMethodTablayout.let { tabs ->
                    (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it) }.firstOrNull { it.tag == recommended }?.select()
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.tyra_no_thanks) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Tabs carry their LoginMethod as tag. A tab without one is ignored.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.tag as? LoginMethod)?.let { vm.selectedInviteMethod.value = it }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    companion object {
        private const val PROGRESS_DIALOG_INVITE_RELATIVE = 15327
        private const val INVITE_RELATIVE_PROGRESS_ADD_DIALOG = "invite.relative.progress.add.dialog"
        /**
         * Prefix put in front of the hints of required fields.
         */
        private const val REQUIRED_SIGN = "* "

        private const val TAG = "InviteRelativesFragment.TAG"
        /**
         * Bundle key shared by newInstance and onCreate for the kid argument.
         */
        private const val sKid = "kid"

        /**
         * Stores the kid in the arguments, which onCreate requires and passes to the view model.
         */
        fun newInstance(kid: KidSubClassKotlin): Fragment {
            return InviteRelativesFragment().apply {
                arguments = bundleOf(sKid to kid)
            }
        }
    }
}
