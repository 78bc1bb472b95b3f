/*
 * Edits the invoice recipient record for one child in a dialog. It reads an ItRecipientModel, an
 * optional KidSubClassKotlin and a child ID string from its arguments, fills the child, ID and two
 * guardian sections from them, and writes the edited values back into that same model. onCreate
 * must run before onViewCreated, which fills the form, wires three recipient radio buttons kept
 * exclusive by hand, and starts a coroutine that may prefill guardian 1 from the kid's active
 * relatives. Save checks required fields, the recipient choice and the IBAN rules for the autogiro
 * switches, then calls setModel and hands the model to the positive listener; copy skips all
 * checks and hands it to the child listener. previousChecked is the state shared by the radio
 * listener, checkAutogiro and setModel.
 */
package admin.admin.invoice_tracking.dialogs

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.parse.ParseQuery
import custom.viewbinding.ViewBindingDialogFragment
import enums.ArchiveState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.model.UserRoleStatus
import model.ItRecipientModel
import model.KidSubClassKotlin
import model.UserRole
import model.VH
import repositories.InvoiceTrackingRepository
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding
import util.ParseResponse
import util.fetchAsNeeded
import util.findAll
import util.getColor
import util.hideKeyboard
import util.isLoaded
import util.isStringTempUUDI
import util.setDisabled
import util.setHideKeyboardOnTouch
import util.setProfileImage

/**
 * Acts as its own CompoundButton listener for the three recipient radio buttons and its own
 * RadioGroup listener for both guardian payment-type groups; the two onCheckedChanged overloads
 * are told apart only by their parameter types.
 */
class InvoiceTrackingAddEditRecipientInfo :
    ViewBindingDialogFragment<InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding>(),
    CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Set in onCreate from the arguments, or to a new empty model when none was passed; setModel
     * mutates this same instance, which is what both listeners receive.
     */
    private lateinit var recipient: ItRecipientModel
    /**
     * Kid passed by the caller; when set, its names, ID number and images take precedence over the
     * values stored on recipient.
     */
    internal var kid: KidSubClassKotlin? = null
    /**
     * Child ID written to recipient.dni by setModel; onViewCreated and the ID lookup dialog can
     * replace the passed value, so it may differ from the ID field's text.
     */
    internal var dni: String = ""
    /**
     * The recipient radio button currently checked, or null until one is; checkRadioButtons
     * unchecks it when another is chosen, and save stops while it is null.
     */
    private var previousChecked: CompoundButton? = null
    /**
     * Labels of the three recipient radio buttons, enabled only for the checked one.
     */
    private lateinit var textViews: List<TextView>
    /**
     * Set through setPositiveActionListener; read behind an isInitialized check because it may
     * never be set.
     */
    private lateinit var positiveAction: (ItRecipientModel) -> Unit
    /**
     * Set through setChildActionListener; read behind an isInitialized check for the same reason.
     */
    private lateinit var childAction: (ItRecipientModel) -> Unit
    /**
     * Used here only to look up the school's country as the default for guardian addresses.
     */
    val repo = InvoiceTrackingRepository()

    override fun onResume() {
        super.onResume()
        // Assumes a dialog with a window already exists when the fragment resumes.
        val window = dialog!!.window!!
        val size = Point()
        // Store dimensions of the screen in `size`
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // Size the dialog to 96% of the screen width and height
        window.setLayout((size.x * 0.96).toInt(), (size.y * 0.96).toInt())
        // Example: a 1080 x 2400 screen gives a 1036 x 2304 dialog, since toInt truncates 1036.8;
        // centering splits the leftover margin evenly on both sides.
        window.setGravity(Gravity.CENTER)
    }

    // Creates the dialog with its arguments
    companion object {
        /**
         * Argument keys shared by newInstance and onCreate; both sides must use the same keys.
         */
        const val RECIPIENT = "recipient"
        const val KID = "kid"
        const val DNI = "dni"

        /**
         * recipient and kid may be null; onCreate then falls back to a new model and a null kid.
         * The mode comes from recipient.parent, so passing null always opens the dialog in add
         * mode.
         */
        fun newInstance(dni: String , recipient: ItRecipientModel?, kid: KidSubClassKotlin?) : InvoiceTrackingAddEditRecipientInfo {
            val fragment = InvoiceTrackingAddEditRecipientInfo()

            val args = Bundle()
            args.putParcelable(RECIPIENT, recipient)
            args.putParcelable(KID, kid)
            args.putString(DNI, dni)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        // A missing recipient argument yields a fresh ItRecipientModel, so recipient is
        // initialized before any view code reads it.
        recipient = arguments?.getParcelable(RECIPIENT) ?: ItRecipientModel()
        kid = arguments?.getParcelable(KID)
        // A missing ID argument becomes an empty string.
        dni = arguments?.getString(DNI) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates without attaching to container; the returned root is attached by the fragment.
        safeBinding = InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding.bind(
            inflater.inflate(
                R.layout.invoice_tracking_admin_add_edit_recipient_info_dialog_fragment,
                container,
                false
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent window background, so only the layout's own background shows around the
        // content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Edit mode means the recipient already has a parent; the kid flag only matters in edit
        // mode, where a connected kid hides the copy button.
        loadInAddOrEditMode(editMode = recipient.parent != null, recipient.kid != null)
        setHideKeyboardOnTouch(binding.root)

        // Check if loaded kid is still connected to DB
        if (recipient.kid == null && kid == null) {
            // Neither source has a kid: the whole connected-kid block is hidden and the neutral
            // no-kid message is shown in black.
            binding.invoiceTrackingAdminAddEditRecipientConnectedTitle.visibility = View.GONE
            binding.invoiceTrackingAdminAddEditRecipientConnectedImage.visibility = View.GONE
            binding.invoiceTrackingAdminAddEditRecipientConnectedName.visibility = View.GONE
            binding.invoiceTrackingAdminAddEditRecipientConnectedIcon.visibility = View.GONE
            binding.invoiceTrackingAdminAddEditRecipientConnectedInfo.setText(
                getString(R.string.invoice_tracking_admin_add_edit_recipient_connected_info_no_kid)
            )
            binding.invoiceTrackingAdminAddEditRecipientConnectedInfo.setTextColor(Color.BLACK)
        } else {
            // A kid that is set on either side but loaded on neither counts as broken: the red
            // message and warning icon replace the name and picture. One loaded source is enough
            // to show the kid.
            val shouldShowKidInfo = ((recipient.kid?.isLoaded() == true) || (kid?.isLoaded() == true))

            if (!shouldShowKidInfo) {
                binding.invoiceTrackingAdminAddEditRecipientConnectedTitle.visibility = View.GONE
                binding.invoiceTrackingAdminAddEditRecipientConnectedImage.visibility = View.GONE
                binding.invoiceTrackingAdminAddEditRecipientConnectedName.visibility = View.GONE
                binding.invoiceTrackingAdminAddEditRecipientConnectedIcon.visibility = View.VISIBLE
                binding.invoiceTrackingAdminAddEditRecipientConnectedInfo.setText(
                    getString(R.string.invoice_tracking_admin_add_edit_recipient_connected_info_broken_kid)
                )
                binding.invoiceTrackingAdminAddEditRecipientConnectedInfo.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.red_check_out_color)
                )
            } else {
                binding.invoiceTrackingAdminAddEditRecipientConnectedTitle.visibility = View.VISIBLE
                binding.invoiceTrackingAdminAddEditRecipientConnectedImage.visibility = View.VISIBLE
                binding.invoiceTrackingAdminAddEditRecipientConnectedName.visibility = View.VISIBLE
                binding.invoiceTrackingAdminAddEditRecipientConnectedIcon.visibility = View.GONE
                binding.invoiceTrackingAdminAddEditRecipientConnectedInfo.text = ""
                binding.invoiceTrackingAdminAddEditRecipientConnectedInfo.setTextColor(Color.BLACK)
            }
        }

        // Must be assigned before the radio buttons are checked further down, because checking one
        // runs checkRadioButtons, which reads this list.
        textViews = arrayListOf(
            binding.invoiceTrackingAdminAddEditRecipientRadio1Text,
            binding.invoiceTrackingAdminAddEditRecipientRadio2Text,
            binding.invoiceTrackingAdminAddEditRecipientRadio3Text,
            binding.invoiceTrackingAdminAddEditRecipientRadio3SubText
        )

        // Fields that must be non-empty for save to pass.
        val recipientFields = arrayListOf(
            binding.invoiceTrackingAdminAddEditRecipientChildNameEditLay,
            binding.invoiceTrackingAdminAddEditRecipientChildLastName1EditLay,
            binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay,
            binding.invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay,
            binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay,
        )

        // Guardian 2's name pair: required only when either half is filled or when guardian 2 is
        // billed through radio 2 or 3.
        val recipientOptionalFields = arrayListOf(
            binding.invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay,
            binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay,
        )

        // Clear error interaction
        recipientFields.forEach { lay ->
            lay.errorIconDrawable = null
            // The error icon is removed and the noErrorText style applied, and any typing clears
            // the field's error, so a marker lasts only until the next edit.
            lay.setErrorTextAppearance(R.style.noErrorText)
            lay.editText?.addTextChangedListener(afterTextChanged = { lay.error = null })
        }
        recipientOptionalFields.forEach { lay ->
            lay.errorIconDrawable = null
            lay.setErrorTextAppearance(R.style.noErrorText)
            // Same clearing behaviour for the optional guardian 2 fields.
            lay.editText?.addTextChangedListener(afterTextChanged = { lay.error = null })
        }

        // Both payment-type groups report to the RadioGroup overload of onCheckedChanged.
        binding.invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup.setOnCheckedChangeListener(
            this
        )
        binding.invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup.setOnCheckedChangeListener(
            this
        )
        // The three recipient radios are not held in a RadioGroup; exclusivity is kept by
        // checkRadioButtons through previousChecked.
        binding.invoiceTrackingAdminAddEditRecipientRadio1.setOnCheckedChangeListener(this)
        binding.invoiceTrackingAdminAddEditRecipientRadio2.setOnCheckedChangeListener(this)
        binding.invoiceTrackingAdminAddEditRecipientRadio3.setOnCheckedChangeListener(this)

        // Checking a radio here fires the listener, which sets previousChecked, the labels and the
        // enabled state of the autogiro switches; any other stored setting, null included, leaves
        // none checked, so save will ask for a choice.
        when (recipient.recipientSetting) {
            InvoiceRecipientSetting.VH1 -> binding.invoiceTrackingAdminAddEditRecipientRadio1.isChecked =
                true

            InvoiceRecipientSetting.VH2 -> binding.invoiceTrackingAdminAddEditRecipientRadio2.isChecked =
                true

            InvoiceRecipientSetting.BOTH -> binding.invoiceTrackingAdminAddEditRecipientRadio3.isChecked =
                true

            else -> {}
        }

        // Restored after the radio on purpose, because the radio listener unchecks a switch for
        // radio 1 or 2 and would otherwise clear the stored autogiro choice.
        when (recipient.autogiro) {
            InvoiceRecipientSetting.VH1 -> binding.autogiroSwitchVh1.isChecked = true

            InvoiceRecipientSetting.VH2 -> binding.autogiroSwitchVh2.isChecked = true

            InvoiceRecipientSetting.BOTH -> {
                binding.autogiroSwitchVh1.isChecked = true
                binding.autogiroSwitchVh2.isChecked = true
            }

            else -> {}
        }

        // Set Connected Kid Profile Image
        binding.invoiceTrackingAdminAddEditRecipientConnectedImage.setProfileImage(
            kid?.image ?: recipient.kidImage?.url
        )
        // Set Connected Kid First and Last Name
        val s =
            (kid?.firstName ?: recipient.kid?.firstName ?: "") + " " + (kid?.lastName
                ?: recipient.kid?.lastName
                ?: "")
        binding.invoiceTrackingAdminAddEditRecipientConnectedName.text = s
        // Set Kid Model First Name
        binding.invoiceTrackingAdminAddEditRecipientChildNameEdit.setText(
            kid?.firstName ?: recipient.kidFirstName ?: ""
        )
        // Set Kid Model Last Name 1
        binding.invoiceTrackingAdminAddEditRecipientChildLastName1Edit.setText(
            kid?.lastName?.substringBefore(" ") ?: recipient.kidSurname1 ?: ""
        )
        // Set Kid Model Last Name 2
        if (kid?.lastName?.contains(" ") == true || !recipient.kidSurname2.isNullOrBlank()) {
            binding.invoiceTrackingAdminAddEditRecipientChildLastName2Edit.setText(
                kid?.lastName?.substringAfter(" ", "") ?: recipient.kidSurname2 ?: ""
            )
        }

        // When dni passes isStringTempUUDI, a replacement is sought in this order: the recipient's
        // stored ID if it is non-blank and does not pass that check (shown and locked), then the
        // kid's persIdNum (shown, with a lookup button), otherwise a red missing-ID text with a
        // lookup button. Any other dni is shown as passed.
        if (dni.isStringTempUUDI()) {
            val recipientDni = recipient.dni
            if (recipientDni != null && !recipientDni.isStringTempUUDI() && recipientDni.isNotBlank()) {
                dni = recipient.dni!!
                binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.isEnabled = false
                binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.editText?.setText(
                    dni
                )
            } else if (!kid?.persIdNum.isNullOrBlank()) {
                dni = kid!!.persIdNum!!
                binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.isEnabled = true
                binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.editText?.setText(
                    dni
                )
                // Picking an ID in the lookup dialog replaces dni and locks the field.
                binding.dniButton.setOnClickListener {
                    InvoiceTrackingAddChildDni
                        .newInstance(false)
                        .setPositiveActionListener {
                            dni = it
                            binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.isEnabled =
                                false
                            binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.editText?.setText(
                                dni
                            )
                        }
                        .show(
                            parentFragmentManager,
                            "invoice_tracking_find_dni"
                        )
                }
            } else {
                binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.isEnabled = true
                // The missing-ID text goes into the field in red only; dni keeps the passed value,
                // which setModel will store.
                binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.editText?.apply {
                    setText(
                        buildSpannedString {
                            color(getColor(R.color.red_check_out_merre_color)) {
                                append(
                                    getString(R.string.missing_dni)
                                )
                            }
                        }
                    )
                }
                binding.dniButton.setOnClickListener {
                    InvoiceTrackingAddChildDni
                        .newInstance(false)
                        .setPositiveActionListener { found ->
                            dni = found
                            binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.isEnabled =
                                false
                            // Clearing first drops the red span before the found ID is set.
                            binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.editText?.text = null
                            binding.invoiceTrackingAdminAddEditRecipientChildDniEditLay.editText?.setText(
                                dni
                            )
                        }
                        .show(
                            parentFragmentManager,
                            "invoice_tracking_find_dni"
                        )
                }
            }
        } else {
            binding.invoiceTrackingAdminAddEditRecipientChildDniEdit.setText(dni)
        }

        // The ID edit field ends up disabled in every branch above, since this runs after all of
        // them.
        binding.invoiceTrackingAdminAddEditRecipientChildDniEdit.setDisabled()

        // A null beca shows an empty field; setModel turns an empty field back into null.
        binding.invoiceTrackingAdminAddEditRecipientChildBecaEdit.setText(recipient.beca?.toString() ?: "")

        // Guardian 1
        binding.invoiceTrackingAdminAddEditRecipientGuardian1NameEdit.setText(recipient.vh1?.firstName ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit.setText(recipient.vh1?.surname1 ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit.setText(recipient.vh1?.surname2 ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1DniEdit.setText(recipient.vh1?.dni ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit.setText(recipient.vh1?.address ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit.setText(recipient.vh1?.zipCode ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1CityEdit.setText(recipient.vh1?.city ?: "")
        // A missing stored country falls back to returnSchoolCountry, for guardian 2 as well.
        binding.invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit.setText(recipient.vh1?.country ?: returnSchoolCountry())
        binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit.setText(recipient.vh1?.accNumber ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian1BicEdit.setText(recipient.vh1?.bic ?: "")
        // Any payment type other than REPEATING, a missing guardian included, checks the single
        // option instead.
        binding.invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton.isChecked =
            recipient.vh1?.paymentType == VH.PaymentType.REPEATING
        binding.invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton.isChecked =
            !binding.invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton.isChecked

        // Guardian 2
        binding.invoiceTrackingAdminAddEditRecipientGuardian2NameEdit.setText(recipient.vh2?.firstName ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit.setText(recipient.vh2?.surname1 ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit.setText(recipient.vh2?.surname2 ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2DniEdit.setText(recipient.vh2?.dni ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit.setText(recipient.vh2?.address ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit.setText(recipient.vh2?.zipCode ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2CityEdit.setText(recipient.vh2?.city ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit.setText(recipient.vh2?.country ?: returnSchoolCountry())
        binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit.setText(recipient.vh2?.accNumber ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2BicEdit.setText(recipient.vh2?.bic ?: "")
        binding.invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton.isChecked =
            recipient.vh2?.paymentType == VH.PaymentType.REPEATING
        binding.invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton.isChecked =
            !binding.invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton.isChecked


        // Load the kid's active relatives when guardian 1 has no name yet
        lifecycleScope.launch {
            // Stops when guardian 1 already has a first name or first surname, or when no kid was
            // passed; only the passed kid's relatives are used, never recipient.kid.
            if ((recipient.vh1?.firstName != null) || (recipient.vh1?.surname1 != null) || kid == null) return@launch
            else {
                // A null relatives list becomes empty, and the query then matches no IDs.
                val kidRelatives = kid!!.kidRelatives ?: emptyList()
                val fetchedRoles = kidRelatives.fetchAsNeeded()
                // Keeps only roles that have a user, an Active status and an ACTIVE archive state.
                val activeRoles = fetchedRoles.filter { it.user != null && it.status == UserRoleStatus.Active.value && it.archiveState == ArchiveState.ACTIVE.value }

                // Fetches those roles again by objectId with the user's user_extra and user_nin
                // pointers included, so those related objects come back with each user.
                val query =
                    ParseQuery.getQuery(UserRole::class.java)
                        .whereContainedIn("objectId", activeRoles.map { it.objectId })
                        .include("user.user_extra")
                        .include("user.user_nin")
                // Any non-Success response counts as no relatives; results are ordered by role
                // creation time, oldest first, and reduced to their users.
                val res = query.findAll()
                (if (res is ParseResponse.Success)
                    res.result
                else listOf()).sortedBy { it.createdAt }
                    .map { it.user }.let { relatives ->
                        withContext(Dispatchers.Main.immediate) {
                            // The form is filled on the main dispatcher, since it writes to views.
                            fillRelatives(
                                relatives,
                                binding,
                                this@InvoiceTrackingAddEditRecipientInfo
                            )
                        }
                    }
            }
        }

        // Copy writes the form into the model without any checks and passes it to the child
        // listener.
        binding.invoiceTrackingAdminAddEditRecipientCopyButton.setOnClickListener {
            setModel()
            if (::childAction.isInitialized) childAction.invoke(recipient)
            dialog?.dismiss()
        }

        binding.invoiceTrackingAdminAddEditRecipientCancelBtn.setOnClickListener {
            dialog?.dismiss()
        }

        binding.invoiceTrackingAdminEditDialogsSaveBtn.setOnClickListener {

            hideKeyboard(binding.root)
            // Field checks mark every empty field at once; the later checks run only while isValid
            // is still true, so at most one snackbar appears per attempt.
            var isValid = true
            // Check Recipient Model
            for (layout in recipientFields) {
                if (layout.editText?.text.isNullOrEmpty()) {
                    // The error text "Error" is shown in the noErrorText style set up above.
                    layout.error = "Error"
                    isValid = false
                }
            }
            when {
                // Both cases share one body: the optional name pair is required as a whole.
                // Example: guardian 2 name filled, last name empty, radio 1 checked: the last name
                // is flagged.
                recipientOptionalFields.any { !it.editText?.text.isNullOrEmpty() } -> {
                    for (layout in recipientOptionalFields) {
                        if (layout.editText?.text.isNullOrEmpty()) {
                            layout.error = "Error"
                            isValid = false
                        }
                    }
                }

                binding.invoiceTrackingAdminAddEditRecipientRadio3.isChecked || binding.invoiceTrackingAdminAddEditRecipientRadio2.isChecked -> {
                    for (layout in recipientOptionalFields) {
                        if (layout.editText?.text.isNullOrEmpty()) {
                            layout.error = "Error"
                            isValid = false
                        }
                    }
                }
            }

            // A missing recipient choice gets its own snackbar only when the fields passed, so it
            // does not hide the field errors.
            if (previousChecked == null) {
                if (isValid) {
                    showSnack(R.string.invoice_tracking_must_choose_setting)
                    isValid = false
                }
            }

            if (isValid) {
                // checkAutogiro flags and focuses the missing IBAN itself; this only adds the
                // generic snackbar.
                isValid = checkAutogiro()
                if (!isValid) {
                    showSnack(R.string.events_data_in_fields_missing)
                }
            }

            if (isValid) {
                // setModel runs only after every check passes.
                setModel()
                if (::positiveAction.isInitialized) positiveAction.invoke(recipient)
                dialog?.dismiss()
            }
        }
    }

    /**
     * editMode has a default but onViewCreated always passes it. INVISIBLE keeps the copy button's
     * space in the layout.
     */
    private fun loadInAddOrEditMode(editMode: Boolean = false, hasKidConnected: Boolean) {
        binding.invoiceTrackingAdminAddEditRecipientCopyButton.visibility =
            if (editMode && hasKidConnected) View.INVISIBLE else View.VISIBLE
        if (editMode) {
            binding.invoiceTrackingAdminEditDialogsTitle.text =
                getString(R.string.invoice_tracking_admin_recipient_edit)
        } else {
            binding.invoiceTrackingAdminEditDialogsTitle.text =
                getString(R.string.invoice_tracking_add_recipient)
        }
    }

    /**
     * Default country for both guardians; country starts as an empty string and is overwritten
     * only when the callback supplies a non-null country.
     */
    private fun returnSchoolCountry(): String {
        var country = ""
        repo.loadSchoolInfo { info, _ ->
            info?.country?.let { country = it }
        }
        return country
    }

    /**
     * Returns false when a checked autogiro switch has a blank IBAN for a guardian billed by
     * previousChecked; only those guardians are checked, and a null previousChecked passes.
     */
    private fun checkAutogiro(): Boolean {
        when (previousChecked) {
            binding.invoiceTrackingAdminAddEditRecipientRadio1 -> {
                if (binding.autogiroSwitchVh1.isChecked) {
                    if (binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit.text.isNullOrBlank()) {
                        // A single space puts the layout into its error state without a readable
                        // message.
                        binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay.error =
                            " "
                        binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit.requestFocus()
                        return false
                    }
                }
            }
            binding.invoiceTrackingAdminAddEditRecipientRadio2 -> {
                if (binding.autogiroSwitchVh2.isChecked) {
                    if (binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit.text.isNullOrBlank()) {
                        binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay.error =
                            " "
                        binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit.requestFocus()
                        return false
                    }
                }
            }
            // Both guardians are checked so both errors can show; guardian 1 is checked last, so
            // focus ends on its IBAN when both are blank. Example: both switches on and only
            // guardian 2's IBAN blank: guardian 2 is flagged and false comes back through
            // businessRuleValid.
            binding.invoiceTrackingAdminAddEditRecipientRadio3 -> {
                var businessRuleValid = true
                if (binding.autogiroSwitchVh2.isChecked) {
                    if (binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit.text.isNullOrBlank()) {
                        binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay.error =
                            " "
                        binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit.requestFocus()
                        businessRuleValid = false
                    }
                }
                if (binding.autogiroSwitchVh1.isChecked) {
                    if (binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit.text.isNullOrBlank()) {
                        binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay.error =
                            " "
                        binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit.requestFocus()
                        return false
                    }
                }
                return businessRuleValid
            }
        }
        return true
    }

    /**
     * Copies the whole form into recipient in place. Guardian fields turn trimmed empty text into
     * null, while kid names are stored as trimmed strings even when empty.
     */
    private fun setModel() {
        // A passed kid replaces the stored link; otherwise the stored one is kept.
        recipient.kid = kid ?: recipient.kid
        recipient.kidFirstName =
            binding.invoiceTrackingAdminAddEditRecipientChildNameEdit.text.toString().trim()
        recipient.kidSurname1 =
            binding.invoiceTrackingAdminAddEditRecipientChildLastName1Edit.text.toString().trim()
        recipient.kidSurname2 =
            binding.invoiceTrackingAdminAddEditRecipientChildLastName2Edit.text.toString().trim()
        // Prefers the kid's thumbnail, then its full image, then the image already stored.
        recipient.kidImage =
            kid?.thumbImageFile ?: kid?.imageFile ?: recipient.kidImage
        // Stores dni as settled by onViewCreated or the lookup dialog, not the ID field's text.
        recipient.dni = dni
        val becaCode =
            binding.invoiceTrackingAdminAddEditRecipientChildBecaEdit.text.toString().trim()
        // Empty becomes null; any other text is parsed with toInt.
        recipient.beca = if (becaCode.isEmpty()) null
        else becaCode.toInt()

        // A new VH replaces guardian 1 on each call, so only values present in the form survive.
        val vh1 = VH()
        vh1.firstName = binding.invoiceTrackingAdminAddEditRecipientGuardian1NameEdit.text.toString().trim().ifEmpty { null }
        vh1.surname1 = binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit.text.toString().trim().ifEmpty { null }
        vh1.surname2 = binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit.text.toString().trim().ifEmpty { null }
        vh1.dni = binding.invoiceTrackingAdminAddEditRecipientGuardian1DniEdit.text.toString().trim().ifEmpty { null }
        vh1.address = binding.invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit.text.toString().trim().ifEmpty { null }
        vh1.zipCode = binding.invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit.text.toString().trim().ifEmpty { null }
        vh1.city = binding.invoiceTrackingAdminAddEditRecipientGuardian1CityEdit.text.toString().trim().ifEmpty { null }
        vh1.country = binding.invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit.text.toString().trim().ifEmpty { null }
        vh1.accNumber = binding.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit.text.toString().trim().ifEmpty { null }
        vh1.bic = binding.invoiceTrackingAdminAddEditRecipientGuardian1BicEdit.text.toString().trim().ifEmpty { null }
        vh1.paymentType = if (binding.invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton.isChecked)
            VH.PaymentType.REPEATING else VH.PaymentType.SINGLE
        recipient.vh1 = vh1

        // Guardian 2 exists only when its first name is filled; otherwise any stored guardian 2 is
        // removed, even if its other fields have text.
        if (!binding.invoiceTrackingAdminAddEditRecipientGuardian2NameEdit.text.isNullOrEmpty()) {
            val vh2 = VH()
            vh2.firstName = binding.invoiceTrackingAdminAddEditRecipientGuardian2NameEdit.text.toString().trim().ifEmpty { null }
            vh2.surname1 = binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit.text.toString().trim().ifEmpty { null }
            vh2.surname2 = binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit.text.toString().trim().ifEmpty { null }
            vh2.dni = binding.invoiceTrackingAdminAddEditRecipientGuardian2DniEdit.text.toString().trim().ifEmpty { null }
            vh2.address = binding.invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit.text.toString().trim().ifEmpty { null }
            vh2.zipCode = binding.invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit.text.toString().trim().ifEmpty { null }
            vh2.city = binding.invoiceTrackingAdminAddEditRecipientGuardian2CityEdit.text.toString().trim().ifEmpty { null }
            vh2.country = binding.invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit.text.toString().trim().ifEmpty { null }
            vh2.accNumber = binding.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit.text.toString().trim().ifEmpty { null }
            vh2.bic = binding.invoiceTrackingAdminAddEditRecipientGuardian2BicEdit.text.toString().trim().ifEmpty { null }
            vh2.paymentType = if (binding.invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton.isChecked)
                VH.PaymentType.REPEATING else VH.PaymentType.SINGLE
            recipient.vh2 = vh2
        } else if (recipient.vh2 != null) recipient.vh2 = null

        // Both switches on give BOTH, one gives that guardian, none gives null.
        recipient.autogiro =
            when {
                binding.autogiroSwitchVh1.isChecked && binding.autogiroSwitchVh2.isChecked ->
                    InvoiceRecipientSetting.BOTH
                binding.autogiroSwitchVh1.isChecked ->
                    InvoiceRecipientSetting.VH1
                binding.autogiroSwitchVh2.isChecked ->
                    InvoiceRecipientSetting.VH2
                else -> null
            }

        // A null previousChecked leaves recipientSetting unchanged; save cannot get here in that
        // state, but copy can.
        when (previousChecked) {
            binding.invoiceTrackingAdminAddEditRecipientRadio1 ->
                recipient.recipientSetting = InvoiceRecipientSetting.VH1
            binding.invoiceTrackingAdminAddEditRecipientRadio2 ->
                recipient.recipientSetting = InvoiceRecipientSetting.VH2
            binding.invoiceTrackingAdminAddEditRecipientRadio3 ->
                recipient.recipientSetting = InvoiceRecipientSetting.BOTH
        }
    }

    /**
     * Keeps the payment type of the current recipient.vh1 and vh2 in step with the radios,
     * skipping a missing guardian through the safe call; setModel later builds new guardians from
     * the radio buttons directly.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when (radioGroup) {
            binding.invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup -> {
                when (checkedId) {
                    binding.invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton.id ->
                        recipient.vh1?.paymentType = VH.PaymentType.REPEATING
                    binding.invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton.id ->
                        recipient.vh1?.paymentType = VH.PaymentType.SINGLE
                }
            }
            binding.invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup -> {
                when (checkedId) {
                    binding.invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton.id ->
                        recipient.vh2?.paymentType = VH.PaymentType.REPEATING
                    binding.invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton.id ->
                        recipient.vh2?.paymentType = VH.PaymentType.SINGLE
                }
            }
        }
    }

    /**
     * The OnCheckedChanged method for radio buttons for setting the recipient and all of its children views.
     *
     * @param checkBox is always radio button type and never null but null-able type required due to inheritance.
     * @param isChecked takes care of state of the radio button.
     */
    override fun onCheckedChanged(checkBox: CompoundButton?, isChecked: Boolean) {
        // Only a check moves the selection; the uncheck made by checkRadioButtons still runs the
        // switch block below for the button being cleared.
        if (isChecked && checkBox != null) {
            checkRadioButtons(checkBox)
        }

        // Radio 1 enables guardian 1's switch and clears and disables guardian 2's, radio 2 the
        // reverse, radio 3 enables both. Example: moving from radio 2 to radio 1 runs radio 2's
        // branch for the cleared button first (guardian 1 unchecked and disabled), then radio 1's
        // (guardian 1 re-enabled, guardian 2 unchecked), so both switches end unchecked.
        when (checkBox) {
            binding.invoiceTrackingAdminAddEditRecipientRadio1 -> {
                binding.autogiroSwitchVh1.isEnabled = true
                binding.autogiroSwitchVh2.isChecked = false
                binding.autogiroSwitchVh2.isEnabled = false
            }
            binding.invoiceTrackingAdminAddEditRecipientRadio2 -> {
                binding.autogiroSwitchVh2.isEnabled = true
                binding.autogiroSwitchVh1.isChecked = false
                binding.autogiroSwitchVh1.isEnabled = false
            }
            binding.invoiceTrackingAdminAddEditRecipientRadio3 -> {
                binding.autogiroSwitchVh1.isEnabled = true
                binding.autogiroSwitchVh2.isEnabled = true
            }
        }
    }

    /**
     * Unchecks the old button before recording the new one; that uncheck re-enters
     * onCheckedChanged with isChecked false. All labels are disabled, then only the chosen
     * button's are enabled, two for radio 3.
     */
    private fun checkRadioButtons(checkBox: CompoundButton) {
        previousChecked?.isChecked = false
        previousChecked = checkBox

        textViews.forEach {
            it.isEnabled = false
        }

        when (previousChecked) {
            binding.invoiceTrackingAdminAddEditRecipientRadio1 -> {
                binding.invoiceTrackingAdminAddEditRecipientRadio1Text.isEnabled = true
            }
            binding.invoiceTrackingAdminAddEditRecipientRadio2 -> {
                binding.invoiceTrackingAdminAddEditRecipientRadio2Text.isEnabled = true
            }
            binding.invoiceTrackingAdminAddEditRecipientRadio3 -> {
                binding.invoiceTrackingAdminAddEditRecipientRadio3Text.isEnabled = true
                binding.invoiceTrackingAdminAddEditRecipientRadio3SubText.isEnabled = true
            }
        }
    }

    /**
     * Shows a short red snackbar on the dialog's root, made full width by replacing the snackbar
     * view's layout params with MATCH_PARENT width.
     */
    private fun showSnack(messageResource: Int) {
        val snackBar =
            Snackbar.make(
                binding.root,
                getString(messageResource),
                Snackbar.LENGTH_SHORT
            )
        val snackView = snackBar.view
        snackView.setBackgroundResource(R.color.red_check_out_picker_color)
        val params = snackView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        snackView.layoutParams = params
        snackBar.show()
    }

    /**
     * Returns this for chaining. Must be set before the copy button is used, or the copy only
     * dismisses the dialog.
     */
    fun setChildActionListener(action: (ItRecipientModel) -> Unit): InvoiceTrackingAddEditRecipientInfo {
        // A later call replaces any earlier listener.
        this.childAction = action
        return this
    }

    /**
     * Returns this for chaining. Must be set before a valid save, or the save only dismisses the
     * dialog.
     */
    fun setPositiveActionListener(action: (ItRecipientModel) -> Unit): InvoiceTrackingAddEditRecipientInfo {
        // A later call replaces any earlier listener.
        this.positiveAction = action
        return this
    }
}
