/*
 * Shows a dialog where the user picks one contact channel for a guardian: e-mail, mobile number,
 * or civic number for BankID. The user then sends an invitation or skips to the next guardian. It
 * reads the child record, the selected guardian and the approved invite methods from a
 * ChildProfileViewModel shared with the activity, and writes the chosen channel and an invitable
 * flag back to it. onViewCreated registers the observers first, then setValuesAndUpdateViews wires
 * the click handlers, copies the guardian's contact data and clicks each usable row. Each click
 * handler keeps at most one channel selected and pushes whether any is selected. Tearing down the
 * view resets the guardian values in the view model.
 */
package admin.admin.ss12k

import admin.admin.ss12k.screens.profile.ChildProfileViewModel
import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import login.model.LoginMethod
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kInviteEaGuardianDialogBinding

class DialogInviteEAGuardians : ViewBindingDialogFragment<Ss12kInviteEaGuardianDialogBinding>() {
    companion object {
        const val TAG = "DialogInviteEAGuardians.TAG"
        /**
         * Argument key for the single-parent flag, read lazily by singleParent.
         */
        const val SINGLE_PARENT = "DialogInviteEAGuardians.SINGLE_PARENT"

        /** Shows the dialog */
        fun show(owner: Fragment, singleParent: Boolean = false): DialogInviteEAGuardians {
            val newGuardian = DialogInviteEAGuardians()
            // Passed as fragment arguments rather than a field, so the flag is available again if
            // the system recreates the dialog.
            newGuardian.arguments = bundleOf(SINGLE_PARENT to singleParent)
            // Uses the owner's parent fragment manager, so the dialog is managed next to the owner
            // rather than inside it.
            newGuardian.show(owner.parentFragmentManager, TAG)
            return newGuardian
        }
    }

    private val viewModel: ChildProfileViewModel by activityViewModels()
    /**
     * The three selection flags are mutually exclusive: after any click handler at most one of
     * them is true.
     */
    private var isBankIDSelected = false
    private var isEmailSelected = false
    private var isMobileSelected = false
    /**
     * Contact values copied from the selected guardian in setValuesAndUpdateViews; null or blank
     * means that channel cannot be chosen.
     */
    private var nin: String? = null
    private var mobileNr: String? = null
    private var email: String? = null
    /**
     * Assigned only when the view model holds a non-null value, so both must be set before the
     * dialog's view is created.
     */
    private lateinit var thisTyraObject: Ss12kTyraObject
    private lateinit var thisGuardian: Guardian
    /**
     * Falls back to false when there are no arguments or the stored value is not a Boolean.
     */
    private val singleParent: Boolean by lazy { arguments?.get(SINGLE_PARENT) as? Boolean ?: false }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Blocks dismissal during creation; onViewCreated then allows cancelling only in the
        // single-parent flow.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setSafeBinding(Ss12kInviteEaGuardianDialogBinding.inflate(inflater, container, false))
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = singleParent
        initObservers()
        setValuesAndUpdateViews()
    }

    /**
     * Both observers are bound to the fragment lifecycle, so LiveData delivers values only once
     * the fragment is started, after thisTyraObject has been assigned.
     */
    fun initObservers() {
        viewModel.isLoading.observe(this) {
            it?.run { binding.progressBar.isVisible = this }
        }
        viewModel.isGuardianInvitable.observe(this) {
            it?.run {
                binding.nextButton.apply {
                    // disable next button only if no invite method is selected and there is no other guardian to skip to
                    if (this@run) {
                        isEnabled = true
                        text = getString(R.string.ss12k_invite_happy)
                    } else {
                        // A null guardian list counts as empty, so a missing list leads to the
                        // disabled state.
                        if ((thisTyraObject.guardians ?: listOf()).size > 1) {
                            isEnabled = true
                            text = getString(R.string.tyra_skip)
                        } else {
                            isEnabled = false
                            text = getString(R.string.ss12k_invite_sad)
                        }
                    }
                }
            }
        }
    }

    private fun setValuesAndUpdateViews() {
        initContainerListeners()
        // Starts each guardian as not invitable, so the next button cannot send an invite until a
        // channel is selected below.
        viewModel.isGuardianInvitable.value = false
        viewModel.tyraObject.value?.let { thisTyraObject = it }
        viewModel.selectedGuardian.value?.let { thisGuardian = it }
        // Only phone numbers flagged as mobile count; the first mobile number and the first e-mail
        // are the ones offered.
        val phoneList = thisGuardian.ss12kPerson?.phoneNumbers.orEmpty().filter { phone -> phone.mobile }
        val emailList = thisGuardian.ss12kPerson?.emails.orEmpty()
        nin = thisGuardian.ss12kPerson?.civicNo
        mobileNr = phoneList.firstOrNull()?.value
        email = emailList.firstOrNull()?.value
        binding.apply {
            if (singleParent) {
                nrGuardians.isVisible = false
            } else {
                val totalNrOfGuardians = thisTyraObject.guardians?.size.toString()
                // The position is 1-based, so the second of three guardians shows 2 and 3; a
                // guardian missing from the list gives indexOf -1 and so shows 0.
                val gIndex = thisTyraObject.guardians?.let { it.indexOf(thisGuardian) + 1 }.toString()
                nrGuardians.text = getString(
                    R.string.ss12k_nr1_of_nr2,
                    gIndex,
                    totalNrOfGuardians
                )
            }
            // A missing family name becomes an empty string; the given name is passed as it is.
            name.text = getString(
                R.string.ss12k_first_name_spacer_last_name,
                thisGuardian.ss12kPerson?.givenName,
                thisGuardian.ss12kPerson?.familyName ?: ""
            )
            // Runs in the view lifecycle scope because first() suspends until
            // approvedInviteMethods emits, and the work must stop if the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                // Stays true only when neither the e-mail row nor the mobile row is shown.
                var hideWarning = true
                val approvedInviteMethods = viewModel.approvedInviteMethods.first()

                // UPDATE UI VALUES AND SELECTIONS

                // EMAIL
                if (!email.isNullOrBlank() && approvedInviteMethods.contains(LoginMethod.EMAIL)) {
                    emailText.text = email ?: getString(R.string.ss12k_missing_email)
                    emailContainer.isVisible = true
                    // callOnClick runs the listener from initContainerListeners. Starting from all
                    // flags false, e-mail is selected, then mobile replaces it, then BankID
                    // replaces that. The last usable channel in this order ends up selected.
                    emailContainer.callOnClick()
                    hideWarning = false
                } else {
                    emailContainer.isVisible = false
                }

                // MOBILE
                if (!mobileNr.isNullOrBlank() && approvedInviteMethods.contains(LoginMethod.PHONE)) {
                    mobileText.text = mobileNr ?: getString(R.string.ss12k_missing_mobile_number)
                    mobileContainer.isVisible = true
                    mobileContainer.callOnClick()
                    hideWarning = false
                } else {
                    mobileContainer.isVisible = false
                }

                // CIVIC NO.
                if (!nin.isNullOrBlank() && approvedInviteMethods.contains(LoginMethod.BANKID)) {
                    civicNoText.text = nin ?: getString(R.string.ss12k_missing_civic_no)
                    civicNoContainer.isVisible = true
                    civicNoContainer.callOnClick()
                } else {
                    civicNoContainer.isVisible = false
                    // Only when no channel at all can be offered are the rows and labels hidden
                    // and the empty-result view shown instead.
                    if (hideWarning) {
                        sendInvitationToLabel.isVisible = false
                        civicNoContainer.isVisible = false
                        mobileContainer.isVisible = false
                        emailContainer.isVisible = false
                        warningTextView.isVisible = false
                        emptyResultView.isVisible = true
                    }
                }
            }

            thisTyraObject.run {
                // A placement with a Tyra kid gets the invite flow; otherwise the dialog is
                // informational and next only dismisses.
                if (ss12kPlacement.hasTyraKid) {
                    infoGuardians.apply {
                        if (singleParent) {
                            isVisible = false
                        } else {
                            text = getString(R.string.ss12k_aa_has_the_following_guardians, thisTyraObject.tyraKid?.firstName)
                        }
                    }

                    // The guardian already has a user role status, so no new invite is offered:
                    // the checkmarks are hidden, the e-mail and mobile rows are disabled and the
                    // next button is hidden, leaving only cancel.
                    if (thisGuardian.userRoleStatus != Guardian.NONE) {
                        sendInvitationToLabel.isVisible = false
                        emailCheckImage.isInvisible = true
                        civicNoCheckImage.isInvisible = true
                        mobileCheckImage.isInvisible = true
                        emailContainer.isEnabled = false
                        mobileContainer.isEnabled = false

                        cancelButton.setOnClickListener { dismiss() }
                        nextButton.isInvisible = true
                    } else if (thisGuardian.userRoleStatus == Guardian.NONE) {
                        sendInvitationToLabel.isVisible = true
                        civicNoCheckImage.isVisible = true
                        emailCheckImage.isVisible = true
                        mobileCheckImage.isVisible = true

                        cancelButton.setOnClickListener { dismiss() }
                        nextButton.apply {
                            setOnClickListener {
                                // If neither case matches, the tap does nothing; the observer
                                // disables the button in that state anyway.
                                when {
                                    viewModel.isGuardianInvitable.value == true -> {
                                        // Passes the inverse of singleParent to the view model's
                                        // invite call, then closes the dialog.
                                        viewModel.createParamsAndSendInvite(!singleParent)
                                        dismiss()
                                    }

                                    // The skip case is detected by the button's label, which the
                                    // isGuardianInvitable observer sets when more than one
                                    // guardian exists.
                                    text == getString(R.string.tyra_skip) -> {
                                        viewModel.skipThisGuardian(thisGuardian, singleParent)
                                        dismiss()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without a Tyra kid, the header uses the placement person's given name and
                    // all rows stay enabled, but no invite can be sent.
                    infoGuardians.text = getString(R.string.ss12k_aa_has_the_following_guardians, thisTyraObject.ss12kPerson?.givenName)
                    sendInvitationToLabel.isVisible = false
                    civicNoCheckImage.isVisible = true
                    emailCheckImage.isVisible = true
                    mobileCheckImage.isVisible = true

                    civicNoContainer.isEnabled = true
                    emailContainer.isEnabled = true
                    mobileContainer.isEnabled = true
                    cancelButton.setOnClickListener { dismiss() }
                    nextButton.setOnClickListener { dismiss() }
                }
            }
        }
    }

    private fun initContainerListeners() {
        binding.apply {
            // The civic-number handler lives in civicNoAction and receives the binding explicitly;
            // the e-mail and mobile handlers below follow the same pattern.
            civicNoContainer.setOnClickListener { civicNoAction(this) }
            emailContainer.setOnClickListener {
                when {
                    // Tapping e-mail while mobile is selected clears mobile and BankID, turns
                    // e-mail on, and sends only the e-mail to the view model with phone and civic
                    // number set to null. A second tap turns e-mail off again.
                    !email.isNullOrBlank() -> {
                        isBankIDSelected = false
                        isEmailSelected = !isEmailSelected
                        isMobileSelected = false

                        viewModel.setSelectedPhone(null)
                        viewModel.setSelectedEmail(email)
                        viewModel.setSelectedCivicNo(null)
                        if (isEmailSelected) {
                            warningTextView.setText(R.string.ss12k_security_warning_text_email)
                        } else {
                            warningTextView.text = null
                        }
                    }

                    else -> {
                        isEmailSelected = false
                        // Without a usable e-mail only the e-mail flag is cleared; the other
                        // selections and their view model values stay as they were.
                        viewModel.setSelectedEmail(email)
                    }
                }
                emailCheckImage.isSelected = isEmailSelected
                mobileCheckImage.isSelected = isMobileSelected
                civicNoCheckImage.isSelected = isBankIDSelected
                // The guardian is invitable when at least one channel flag is true, which drives
                // the next button through the observer.
                viewModel.setIsGuardianInvitable(!(!isEmailSelected && !isMobileSelected && !isBankIDSelected))
            }
            mobileContainer.setOnClickListener {
                when {
                    !mobileNr.isNullOrBlank() -> {
                        isBankIDSelected = false
                        isEmailSelected = false
                        // The toggle mirrors the e-mail handler; the warning text is shown only
                        // while mobile is selected and is cleared when it is turned off.
                        isMobileSelected = !isMobileSelected

                        viewModel.setSelectedPhone(mobileNr)
                        viewModel.setSelectedEmail(null)
                        viewModel.setSelectedCivicNo(null)
                        if (isMobileSelected) {
                            warningTextView.setText(R.string.ss12k_security_warning_text_mobile)
                        } else {
                            warningTextView.text = null
                        }
                    }

                    else -> {
                        isMobileSelected = false
                        viewModel.setSelectedPhone(mobileNr)
                    }
                }
                emailCheckImage.isSelected = isEmailSelected
                mobileCheckImage.isSelected = isMobileSelected
                civicNoCheckImage.isSelected = isBankIDSelected
                viewModel.setIsGuardianInvitable(!(!isEmailSelected && !isMobileSelected && !isBankIDSelected))
            }
        }
    }

    /**
     * Toggles BankID by civic number with the same exclusivity rules as the e-mail and mobile
     * handlers.
     */
    private fun civicNoAction(binding: Ss12kInviteEaGuardianDialogBinding) {
        when {
            !nin.isNullOrBlank() -> {
                isBankIDSelected = !isBankIDSelected
                isEmailSelected = false
                isMobileSelected = false

                viewModel.setSelectedPhone(null)
                viewModel.setSelectedEmail(null)
                viewModel.setSelectedCivicNo(nin)
                if (isBankIDSelected) {
                    binding.warningTextView.setText(R.string.ss12k_security_warning_text_bankid)
                } else {
                    binding.warningTextView.text = null
                }
            }

            else -> {
                isBankIDSelected = false
                // With no civic number, BankID is deselected and the blank value is passed on,
                // while the other flags remain unchanged.
                viewModel.setSelectedCivicNo(nin)
            }
        }
        binding.emailCheckImage.isSelected = isEmailSelected
        binding.mobileCheckImage.isSelected = isMobileSelected
        binding.civicNoCheckImage.isSelected = isBankIDSelected
        viewModel.setIsGuardianInvitable(!(!isEmailSelected && !isMobileSelected && !isBankIDSelected))
    }

    override fun onDestroyView() {
        viewModel.apply {
            // Runs before super.onDestroyView, so the shared view model drops this guardian's
            // selections whenever the dialog's view goes away, whether it was dismissed, skipped
            // or sent.
            resetViewModelGuardianValues()
        }
        super.onDestroyView()
    }
}
