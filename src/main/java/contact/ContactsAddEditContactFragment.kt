/*
 * Shows a form for adding or editing a school contact or a substitute, chosen by the Action passed
 * in the arguments. The arguments go to the view model in initArguments, and each UserInterface
 * value the view model emits is passed to initViews, which sets up the layout for that contact
 * type and, when editing, fills the fields. For substitutes, saving runs checkAddEditSub, then
 * addEditSub, then Helper.addEditSubstitute, and the result is handed to the host through
 * GoToModule. The public picture methods (goToCam, goToFetchPic, updateWithNewPic, deletePic,
 * confirmPicDialog) are called from outside the fragment. They share mImgBytes, mDeletePicBool and
 * mCheckDeleted with the save path.
 */
package contact

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import check_in_out.UserInterface
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseFile
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.SchoolContact
import model.Substitute
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactAddEditContactLayoutBinding
import user_role.RealmController
import util.collectOnLifeCycle
import util.createScaledParseFiles
import util.getColor
import util.isValidEmailAddress
import util.setProfileImage

class ContactsAddEditContactFragment : ViewBindingFragment<ContactAddEditContactLayoutBinding>() {

    companion object {
        const val TAG = "ContactsAddEditContactFragment.TAG"
        private const val ACTION = "action"
        private const val SCHOOL_CONTACT = "schoolContact"
        private const val SUBSTITUTE = "substitute"
        private const val CONTACTS_ADD_EDIT_PIC_CODE = 19367
        private const val CONTACTS_ADD_EDIT_PIC_TAG = "contacts_add_edit_pic_tag"
        private const val ARE_YOU_SURE_DIALOG_FRAGMENT = 214235
        private const val REMOVE_CONTACT_DELAY = 1000L
        private const val WHERE_FROM_EDIT = "contactsaddeditcontactedit"
        private const val WHERE_FROM_ADD = "contactsaddeditcontactadd"

        /**
         * Any of the three values may be null. Unless the action is an ADD action, however,
         * initArguments throws if both schoolContact and substitute are null.
         */
        @JvmStatic
        fun newInstance(
            action: Action?,
            schoolContact: SchoolContact?,
            substitute: Substitute?,
        ): ContactsAddEditContactFragment =
            ContactsAddEditContactFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ACTION, action)
                    putParcelable(SCHOOL_CONTACT, schoolContact)
                    putParcelable(SUBSTITUTE, substitute)
                }
            }
    }

    /**
     * Scoped to this fragment through viewModels(). It holds the contact being edited, or null
     * when adding.
     */
    private val viewModel: ContactsAddEditContactViewModel by viewModels()

    private var action: Action? = null

    /**
     * Whether the stored picture should be removed on save. It is sent as deletePic to
     * Helper.addEditSubstitute and is reset only by updateWithNewPic.
     */
    private var mDeletePicBool = false
    /**
     * Set by deletePic and cleared by confirmPicDialog, so a requested deletion is applied to the
     * view at most once per confirmation.
     */
    private var mCheckDeleted = false
    /**
     * JPEG bytes of a newly chosen picture, or null. When it is non-null, it wins over both the
     * stored image and the delete flag.
     */
    private var mImgBytes: ByteArray? = null
    private var mRoundedBmp: Bitmap? = null

    private var mGoToModule: GoToModule? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ContactAddEditContactLayoutBinding =
        ContactAddEditContactLayoutBinding.inflate(inflater, container, false)

    /**
     * If the host does not implement GoToModule, the cast throws and is caught, leaving
     * mGoToModule null. Every later navigation call then silently does nothing because of the safe
     * calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            mGoToModule = context as GoToModule?
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mGoToModule = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initObservers()
        setupListeners()
    }

    /**
     * With no arguments nothing happens and action stays null. ADD actions give the view model
     * null. Every other action, including a null one, needs a contact, and schoolContact takes
     * precedence when both are present.
     */
    private fun initArguments() {
        if (arguments != null) {
            action = arguments?.get(ACTION) as? Action
            val schoolContact = arguments?.get(SCHOOL_CONTACT) as? SchoolContact
            val substitute = arguments?.get(SUBSTITUTE) as? Substitute
            if (action == Action.ADD_SCHOOL_CONTACT || action == Action.ADD_SUBSTITUTE) {
                viewModel.updateWithArguments(null)
            } else {
                viewModel.updateWithArguments(
                    (schoolContact ?: substitute)
                        ?: throw IllegalArgumentException("Both schoolContact and Substitute are null")
                )
            }
        }
    }

    /**
     * The layout is built from the view model's emitted value, not directly from the arguments, so
     * initViews runs again on every emission.
     */
    private fun initObservers() {
        viewModel.userInterface.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { userInterface ->
            initViews(userInterface)
        }
    }

    private fun initViews(userInterface: UserInterface?) {

        // 18sp is converted to pixels because the country code picker is given a pixel value. The
        // EditText textSize setter takes sp directly, so it gets 18f.
        val pixel =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                18f,
                resources.displayMetrics
            )
        binding.phoneLayout.countryCodePicker.setTextSize(pixel.toInt())
        binding.phoneLayout.editText.textSize = 18f
        binding.otherPhoneLayout.countryCodePicker.setTextSize(pixel.toInt())
        binding.otherPhoneLayout.editText.textSize = 18f

        binding.contactNinTextinputLayout.visibility = View.GONE
        // School contacts only get their title set here and have no button listeners attached.
        // When action is null, neither branch matches and only the text sizes are applied.
        when {
            action == Action.ADD_SCHOOL_CONTACT ||
                    (action == Action.EDIT && userInterface is SchoolContact) -> {
                binding.contactWorkTitleTv.text = getString(R.string.contact_our_contacts)
            }

            action == Action.ADD_SUBSTITUTE ||
                    (action == Action.EDIT && userInterface is Substitute) -> {

                binding.phoneLayout.setHintText(getString(R.string.invite_staff_phone_num_header_text_mandatory))

                binding.contactRelationTextinputLayout.visibility = View.GONE

                binding.otherPhoneLayout.visibility = View.GONE

                binding.contactWorkTitleTv.text = getString(R.string.tyra_sub)
                binding.contactWorkTitleTv.setTextColor(getColor(R.color.contact_subs_color))

                // The picture-change listener is attached only in the substitute branch.
                binding.userImage.setOnClickListener {
                    // Do not allow the demo account to change pic
                    if (RealmController.mCurrentUserRole?.user?.demo == true) {
                        val msg = getString(R.string.settings_demo_account)
                        showSnack(msg, R.color.red_check_out_picker_color)
                        return@setOnClickListener
                    }
                    // The existing thumbnail URL is passed only when there is no new picture and
                    // no pending deletion. Otherwise the dialog shows the new bytes, or nothing
                    // after a deletion.
                    ChangeDelPicDialog.newInstance(
                        url = if (mImgBytes == null && mDeletePicBool.not()) {
                            userInterface?.thumbImage
                        } else {
                            null
                        },
                        imageBytes = mImgBytes,
                        dismissOnAction = false
                    ).apply {
                        // The request code and target fragment let the dialog address its result
                        // back to this fragment.
                        setTargetFragment(
                            this@ContactsAddEditContactFragment,
                            CONTACTS_ADD_EDIT_PIC_CODE
                        )
                    }.show(
                        parentFragmentManager.beginTransaction(),
                        CONTACTS_ADD_EDIT_PIC_TAG
                    )
                }

                // In this branch action is ADD_SUBSTITUTE or EDIT, so the action!! calls below
                // cannot fail on null.
                when (action) {
                    Action.ADD_SUBSTITUTE -> {
                        binding.addContactFunctionsLayout.visibility = View.VISIBLE
                        binding.addButton.setOnClickListener {
                            checkAddEditSub(null, action!!)
                        }
                    }

                    else -> {
                        binding.editContactFunctionsLayout.visibility = View.VISIBLE
                        binding.saveButton.setOnClickListener {
                            // Casting the current userInterface gives Helper the existing
                            // substitute to update. A non-substitute would arrive as null.
                            val sub = userInterface as? Substitute
                            checkAddEditSub(sub, action!!)
                        }
                    }
                }
            }
        }

        // Only EDIT prefills the fields. Adding starts from the empty layout.
        if (action == Action.EDIT) {
            setDataToUI(userInterface)
        }
    }

    /**
     * A null userInterface does nothing. Each null field is skipped, leaving whatever the view
     * already shows.
     */
    private fun setDataToUI(userInterface: UserInterface?) {
        if (userInterface != null) {
            userInterface.thumbImage?.let {
                binding.userImage.setProfileImage(it)
            }

            userInterface.getFirstName()?.let {
                binding.contactFirstNameEditText.setText(it)
            }

            userInterface.getLastName()?.let {
                binding.contactLastNameEditText.setText(it)
            }

            userInterface.getRelation()?.let {
                binding.contactRelationEditText.setText(it)
            }

            userInterface.getPhoneNumber()?.let {
                binding.phoneLayout.setEditText(it)
            }

            userInterface.getOtherPhoneNumber()?.let {
                binding.otherPhoneLayout.setEditText(it)
            }

            userInterface.getEmail()?.let {
                binding.contactEmailEditText.setText(it)
            }

            userInterface.getAddress()?.let {
                binding.contactAddressEditText.setText(it)
            }

            userInterface.getZipCode()?.let {
                binding.contactZipCodeEditText.setText(it)
            }

            userInterface.getCity()?.let {
                binding.contactCityEditText.setText(it)
            }
        }
    }

    private fun checkAddEditSub(sub: Substitute?, action: Action) {
        // The trim predicate strips spaces and control characters from both ends, so names made
        // only of whitespace count as empty.
        if (binding.contactFirstNameEditText.text.toString().trim { it <= ' ' }.isNotEmpty()
            && binding.contactLastNameEditText.text.toString()
                .trim { it <= ' ' }.isNotEmpty()
            && binding.phoneLayout.isValidNumber()
        ) {
            addEditSub(sub, action)
        } else {
            // The phone error wins. Empty names with a bad number report only the invalid number,
            // while a valid number with an empty last name reports the missing required fields.
            if (binding.phoneLayout.isValidNumber()) {
                val msg = getString(R.string.tyra_add_required_fields_all)
                showSnack(msg, R.color.red_check_out_picker_color)
            } else {
                val msg = getString(R.string.invite_staff_not_valid_number)
                showSnack(msg, R.color.red_check_out_picker_color)
            }
        }
    }

    /**
     * Email is optional: a blank field skips the format check and is sent as an empty string. A
     * badly formatted email returns before the progress bar is shown or any files are built.
     */
    private fun addEditSub(sub: Substitute?, action: Action) {
        // Keep the binding of this call for the asynchronous callback
        val binding = binding
        if (!binding.contactEmailEditText.text.isNullOrBlank()) {
            if (!binding.contactEmailEditText.text.toString().trim { it <= ' ' }.isValidEmailAddress()) {
                binding.progressBar.visibility = View.GONE
                val msg = getString(R.string.tyra_email_wrong_format)
                showSnack(msg, R.color.red_check_out_picker_color)
                return
            }
        }
        binding.progressBar.visibility = View.VISIBLE

        var picFile: ParseFile? = null
        var thumbFile: ParseFile? = null

        // A newly taken picture always wins. Without one, both files stay null: the substitute's
        // stored image and thumbnail are kept, unless the picture was marked deleted, in which
        // case they are removed.
        if (mImgBytes != null) {
            // createScaledParseFiles returns a pair whose first item becomes the full picture and
            // second the thumbnail.
            val scaledFiles = mImgBytes!!.createScaledParseFiles(requireContext())
            picFile = scaledFiles.first
            thumbFile = scaledFiles.second
        }

        // The phone is taken from validFullNumber, which checkAddEditSub has already required to
        // be valid. All text fields are trimmed the same way as in the name check.
        Helper.addEditSubstitute(
            activity = activity,
            sub = sub,
            parseFile = picFile,
            parseFileThumb = thumbFile,
            subFirstName = binding.contactFirstNameEditText.text.toString().trim { it <= ' ' },
            subLastName = binding.contactLastNameEditText.text.toString().trim { it <= ' ' },
            subNr = binding.phoneLayout.validFullNumber,
            subEmail = binding.contactEmailEditText.text.toString().trim { it <= ' ' },
            subAddress = binding.contactAddressEditText.text.toString().trim { it <= ' ' },
            subZipCode = binding.contactZipCodeEditText.text.toString().trim { it <= ' ' },
            subCity = binding.contactCityEditText.text.toString().trim { it <= ' ' },
            action = action,
            deletePic = mDeletePicBool
        ) { newOrUpdatedSub, parseException ->

            binding.progressBar.visibility = View.GONE
            // A success without a substitute is still shown as an error and the form stays open.
            // Only a non-null substitute returns to the substitutes screen.
            if (parseException == null) {
                if (newOrUpdatedSub != null) {
                    mGoToModule?.onGoBackToSubstitutes(newOrUpdatedSub, action)
                } else {
                    val msg =
                        getString(R.string.contact_add_sub_something_went_wrong_adding_sub)
                    showSnack(msg, R.color.red_check_out_picker_color)
                }
            } else {
                // The error text comes from Helper.getErrorMsg, based on the ParseException.
                val msg = Helper.getErrorMsg(activity, parseException)
                showSnack(msg, R.color.red_check_out_picker_color)
            }
        }
    }

    /**
     * bgColor is a color resource id, resolved through ContextCompat, not an ARGB value.
     */
    private fun showSnack(
        msg: String,
        bgColor: Int,
    ) {
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(msg)
                .textColor(Color.WHITE)
                .color(ContextCompat.getColor(requireContext(), bgColor))
                .type(SnackbarType.MULTI_LINE)
        )
    }

    private fun setupListeners() {
        // Tapping the consent text flips the switch and enables the add button only while consent
        // is checked. The switch listener keeps the button in step when the switch itself is
        // toggled.
        binding.contactConsentCheckedTextview.setOnClickListener {
            binding.consentSwitch.isChecked = binding.consentSwitch.isChecked.not()
            binding.addButton.isEnabled = binding.consentSwitch.isChecked
        }

        binding.consentSwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.addButton.isEnabled = isChecked
        }

        binding.contactConsentInfoImage.setOnClickListener { promptConsentDialog() }
    }

    /**
     * whereFr tells the host which screen to return the picture to. Any action other than EDIT,
     * including null, counts as add.
     */
    fun goToCam() {
        mGoToModule?.openCameraFrContactsAddEditContact(
            whereFr = if (action == Action.EDIT) WHERE_FROM_EDIT else WHERE_FROM_ADD
        )
    }

    fun goToFetchPic() {
        mGoToModule?.openLibraryFrContactsAddEditContact(
            whereFr = if (action == Action.EDIT) WHERE_FROM_EDIT else WHERE_FROM_ADD
        )
    }

    /**
     * Applies the deletion requested by deletePic. For example, deletePic followed by
     * confirmPicDialog clears mImgBytes and shows the placeholder, and leaves mDeletePicBool true,
     * so the next save removes the stored picture.
     */
    fun confirmPicDialog() {
        if (mCheckDeleted) {
            //Do last confirmed pic check
            mCheckDeleted = false
            if (mDeletePicBool) {
                //Do last confirmed checked pic delete
                setPhotoNull()
            }
        }
    }

    fun updateWithNewPic(takenPic: Bitmap) {
        // A corner radius of half the width gives a circle when the bitmap is square.
        mRoundedBmp = admin.admin.contacts.Helper.getRoundedCornerBitmap(takenPic, takenPic.width / 2)
        //Set new pic
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // safeBinding is used so that a picture arriving after the view is gone does nothing.
            safeBinding?.userImage?.setImageBitmap(
                mRoundedBmp
            )
        }
        // A new picture cancels any pending deletion, so saving uploads it instead of removing the
        // image.
        mDeletePicBool = false
        mCheckDeleted = false
        //Save in bytes
        val stream = ByteArrayOutputStream()
        // The bytes are stored at full quality and only scaled later by createScaledParseFiles
        // when saving.
        takenPic.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            stream
        )
        mImgBytes = stream.toByteArray()
    }

    /**
     * Clearing mImgBytes makes addEditSub send no files, so the deletion flag decides what happens
     * to the stored image. It uses binding directly, so the view must exist.
     */
    private fun setPhotoNull() {
        mImgBytes = null
        val largeIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.blank_user_small
        )
        val roundedBitmap = admin.admin.contacts.Helper.getRoundedCornerBitmap(
            largeIcon,
            largeIcon.width / 2
        )
        binding.userImage.setImageBitmap(roundedBitmap)
    }

    /**
     * Shows the full consent text with a single OK button that only dismisses the dialog.
     */
    private fun promptConsentDialog() {
        val linkTitle = getString(R.string.tyra_consent_msg)
        val linkMsg = getString(R.string.consent_full_msg)
        val alertDialog = AlertDialog.Builder(
            activity, R.style.MyDialogTheme
        ).create()
        alertDialog.setTitle(linkTitle)
        alertDialog.setMessage(linkMsg)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.tyra_ok)
        ) { _, _ -> alertDialog.dismiss() }
        alertDialog.show()
    }

    fun deletePic() {
        //Mark the pic for deletion; applied in confirmPicDialog
        mCheckDeleted = true
        mDeletePicBool = true
    }

    /**
     * Must be implemented by the hosting context for navigation and picture picking to work.
     * onGoBackToSubstitutes receives the saved substitute together with the action that produced
     * it.
     */
    interface GoToModule {
        fun onGoBackToSubstitutes(sub: Substitute, action: Action)
        fun openCameraFrContactsAddEditContact(whereFr: String)
        fun openLibraryFrContactsAddEditContact(whereFr: String)
    }
}
