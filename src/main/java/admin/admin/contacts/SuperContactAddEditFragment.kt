/*
 * A screen for adding, editing or deleting a school contact, driven by a contact and an Action
 * passed in its arguments. onViewCreated reads those arguments, links the view model's loading
 * flag and snack bar to the views, fills the form in edit or delete mode and wires the buttons.
 * Saving checks the form, builds a SchoolContact from the fields, and hands it with the picture
 * state to Helper, whose callback reports back to the hosting activity through GoToModule. The
 * public picture methods share imgBytes, imgParseFile, isPicToBeDeleted and mCheckDeleted, which
 * decide what the save sends.
 */
package admin.admin.contacts

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.parse.ParseFile
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureDelDialog
import dialogs.ChangeDelPicDialog
import java.io.ByteArrayOutputStream
import model.SchoolContact
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactAddEditDeleteContactLayoutBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.isNotValidEmailAddress
import util.isValidEmailAddress
import util.loadImage
import util.setUpSnackBar

class SuperContactAddEditFragment : ViewBindingFragment<ContactAddEditDeleteContactLayoutBinding>() {

    val viewModel: SuperContactAddEditViewModel by viewModels()

    /**
     * Contact being edited or deleted, null in add mode; setDataToViews, the delete button and
     * deleteContact dereference it with !!, so EDIT and DELETE need a contact.
     */
    private var schoolContact: SchoolContact? = null
    private var action: Action? = null

    //camera or library
    private var goToModule: GoToModule? = null
    private var roundedBmp: Bitmap? = null
    /**
     * Set by deletePic and cleared by updateWithNewPic; it is passed to Helper on save and hides
     * the stored thumbnail from the picture dialog.
     */
    private var isPicToBeDeleted = false
    /**
     * JPEG bytes of the newest picture, with the ParseFile below wrapping the same bytes; both are
     * null until a picture arrives and again after setPhotoNull.
     */
    private var imgBytes: ByteArray? = null
    private var imgParseFile: ParseFile? = null
    /**
     * One-shot flag set by deletePic, so confirmPicDialog clears the picture only once per delete
     * request.
     */
    private var mCheckDeleted = false

    /**
     * Callbacks the hosting activity must implement; each call from this fragment uses a safe
     * call, so nothing happens when the host does not implement it.
     */
    interface GoToModule {
        fun onGoBackTSuperContactsFragment(action: Action, contact: SchoolContact?)
        fun openCameraFrSuperAddEditContact(whereFr: String)
        fun openLibraryFrSuperAddEditContact(whereFr: String)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ContactAddEditDeleteContactLayoutBinding =
        ContactAddEditDeleteContactLayoutBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // On a failed cast the exception is only printed and goToModule stays null, which
            // silently disables going back after save and delete and opening the camera or
            // library.
            goToModule = context as GoToModule // The hosting activity has to implement the interface
        } catch (classCastException: ClassCastException) {
            classCastException.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps late Helper callbacks from reaching a detached activity.
        goToModule = null
    }
    /*
     * end - camera or library
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments must be read first because initViews branches on action.
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initObservers()
        initViews()
    }

    private fun initArguments() {
        // With no arguments bundle at all, action stays null and initViews falls through to add
        // mode; with a bundle lacking ACTION the next line throws.
        arguments?.let {
            schoolContact = it.get(CONTACT) as? SchoolContact
            action = it.getSerializable(ACTION) as? Action ?: throw IllegalStateException()
        }
    }

    private fun initObservers() {
        setUpSnackBar(viewModel.snackBar)

        // Collected only while the fragment is at least RESUMED.
        viewModel.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.progressBar.visibility = if (it ) View.VISIBLE else View.GONE
        }
    }

    private fun initViews() {
        // Text size (sp) of the phone pickers and their edit texts
        val inDp = 18
        // Converts 18 sp to pixels for the country code pickers; for example at a display density
        // of 2 and font scale 1 this gives 36. The edit texts instead get the raw 18, which the
        // TextView textSize setter reads as sp.
        val edittextSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, inDp.toFloat(), resources.displayMetrics)

        binding.contactRelationTextinputLayout.setHint(R.string.admin_add_contact_work_title_mandatory )

        //phone number countryCodePicker (ccp)
        binding.phoneLayout.countryCodePicker.setTextSize(edittextSize.toInt())
        binding.phoneLayout.editText.textSize = inDp.toFloat()

        //other phone number countryCodePicker (ccp)
        binding.otherPhoneLayout.countryCodePicker.setTextSize(edittextSize.toInt())
        binding.otherPhoneLayout.editText.textSize = inDp.toFloat()

        binding.contactNinTextinputLayout.visibility = View.GONE // Hide NIN
        // EDIT and DELETE share the edit layout and prefilled fields; ADD, or a null action, shows
        // the add layout with an empty form.
        if (action == Action.EDIT || action == Action.DELETE) {
            binding.editContactFunctionsLayout.visibility = View.VISIBLE
            setDataToViews()
        } else {
            binding.addContactFunctionsLayout.visibility = View.VISIBLE
        }
        setListeners()
    }

    private fun setDataToViews() {
        // Throws if EDIT or DELETE was opened without a contact. Null fields are shown as empty
        // text.
        schoolContact!!.let {
            binding.contactFirstNameEditText.setText(it.firstName ?: "")
            binding.contactLastNameEditText.setText(it.lastName ?: "")
            binding.contactEmailEditText.setText(it.email ?: "")
            binding.contactRelationEditText.setText(it.relation ?: "")
            binding.phoneLayout.setEditText(it.phoneNumber?:"")
            binding.otherPhoneLayout.setEditText(it.otherPhoneNumber?:"")
            binding.contactAddressEditText.setText(it.address ?: "")
            binding.contactZipCodeEditText.setText(it.zipCode ?: "")
            binding.contactCityEditText.setText(it.city ?: "")
            binding.userImage.loadImage(schoolContact)
        }
    }

    private fun setListeners() {
        binding.userImage.setOnClickListener {
            // Reads the latest cached user; if none has been emitted yet, the account is treated
            // as not demo.
            if (viewModel.user.replayCache.firstOrNull()?.demo == true) {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            } else {
                //call dialog from within a fragment

                val thumbnailUrl: String? =
                    if (imgBytes == null && !isPicToBeDeleted) schoolContact?.thumbImage else null

                //call for new object or use existing
                ChangeDelPicDialog.newInstance(thumbnailUrl, imgBytes, false)
                    .apply {
                        // The dialog receives the stored thumbnail only when no new picture was
                        // taken and none is marked for deletion, so it always previews the current
                        // choice.
                        setTargetFragment(this@SuperContactAddEditFragment, SUPER_CHANGE_CONTACT_ADD_EDIT_PIC_CODE)
                    }
                    .show(parentFragmentManager.beginTransaction(), SUPER_CHANGE_CONTACT_ADD_EDIT_PIC_TAG)
            }
        }

        binding.superAddContactConsentCheckedTextview.setOnClickListener {
            // Toggling the switch also fires its change listener below, so the add button stays
            // enabled only while consent is given.
            binding.consentSwitch.isChecked = !binding.consentSwitch.isChecked
            binding.addButton.isEnabled = binding.consentSwitch.isChecked
        }

        binding.consentSwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.addButton.isEnabled = isChecked
        }

        binding.superAddContactConsentInfoImage.setOnClickListener {
            promptConsentDialog()
        }

        binding.deleteButton.setOnClickListener {
            val name = schoolContact!!.firstName + " " + schoolContact!!.lastName
            AreYouSureDelDialog.newInstance(name).apply {
                setTargetFragment(this@SuperContactAddEditFragment, ARE_YOU_SURE_DIALOG_FRAGMENT)
            }.show(parentFragmentManager.beginTransaction(), "super_ad_edit_fragment_are_y_sure_dialog")
        }

        binding.saveButton.setOnClickListener {
            addEditContactAndGoBack(Action.EDIT)
        }

        binding.addButton.setOnClickListener {
            addEditContactAndGoBack(Action.ADD)
        }
    }

    private fun promptConsentDialog() {
        val title = getString(R.string.tyra_consent_msg)
        val message = getString(R.string.consent_full_msg)

        AlertDialog.Builder(activity, R.style.MyDialogTheme).create().apply {
            setTitle(title)
            setMessage(message)
            setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.tyra_ok)) { _, _ ->
                dismiss()
            }
            show()
        }
    }


    /**
     * Removes the stored contact through Helper; on success a green snack is shown and the host is
     * told of the deletion, but both are skipped when no host is attached.
     */
    fun deleteContact() {
        val contactId = schoolContact!!.id
        Helper.removeContact(contactId) { exception ->
            if (exception == null) {
                goToModule?.let {
                    viewModel.snackBar.showSnack(SnackColor.Green, getString(R.string.admin_contact_removed))
                    it.onGoBackTSuperContactsFragment(Action.DELETE, schoolContact)
                }
            } else {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.something_went_wrong_try_again))
            }
        }
    }

    /**
     * _action picks the host callback and the success message, while Helper receives the
     * fragment's own action field.
     */
    private fun addEditContactAndGoBack(_action: Action) {
        // Loading is shown before validation, so the invalid branch has to turn it off again.
        viewModel.isLoading.value = true
        val email = binding.contactEmailEditText.text.trim()

        // First and last name, relation and a valid main phone number are required; the email is
        // optional but must be valid when given, so "   " trims to empty and passes. The other
        // phone number is not checked.
        if (binding.contactFirstNameEditText.text.isNotEmpty()
            && binding.contactLastNameEditText.text.isNotEmpty()
            && binding.phoneLayout.isValidNumber()
            && binding.contactRelationEditText.text.isNotEmpty()
            && (email.isEmpty() || email.toString().isValidEmailAddress())) {

            // Keeps the existing id and image fields, null for a new contact; trim { it <= ' ' }
            // strips spaces and control characters from both ends, and a missing other phone
            // becomes "".
            val contact =  SchoolContact(schoolContact?.id,
                binding.contactFirstNameEditText.text.toString().trim { it <= ' ' },
                binding.contactLastNameEditText.text.toString().trim { it <= ' ' },
                schoolContact?.image,
                schoolContact?.thumbImage,
                binding.contactRelationEditText.text.toString().trim { it <= ' ' },
                binding.contactAddressEditText.text.toString().trim { it <= ' ' },
                binding.contactZipCodeEditText.text.toString().trim { it <= ' ' },
                binding.contactCityEditText.text.toString().trim { it <= ' ' },
                binding.phoneLayout.validFullNumber,
                binding.otherPhoneLayout.validFullNumber ?: "",
                binding.contactEmailEditText.text.toString().trim { it <= ' ' },
                false
            )
            viewModel.isLoading.value = true
            //Pre process for saving object
            Helper.addContactAndGoBackPre(activity, action, contact, isPicToBeDeleted, imgParseFile, imgBytes) { e, ok, savedContact ->
                viewModel.isLoading.value = false
                if (e == null) {
                    if (ok) {
                        // Without a host the callback returns at once, showing no success message.
                        val module = goToModule ?: return@addContactAndGoBackPre
                        module.onGoBackTSuperContactsFragment(_action, savedContact)
                        if (_action == Action.ADD) {
                            viewModel.snackBar.showSnack(SnackColor.Green, getString(
                                    R.string.alvifen_everything_went_good_adding_contact, "\uD83D\uDC4D"))
                        } else {
                            viewModel.snackBar.showSnack(SnackColor.Green, getString(
                                    R.string.alvifen_everything_went_good_editing_contact, "\uD83D\uDC4D"))
                        }
                    } else {
                        viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.something_went_wrong_try_again))
                    }
                } else {
                    viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.something_went_wrong_try_again))
                }
            }
        } else {
            viewModel.isLoading.value = false

            // A valid phone means another required field failed, so the generic message is shown;
            // otherwise the phone message is. An invalid email then adds its own message.
            if (binding.phoneLayout.isValidNumber()) {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.tyra_add_required_fields))
            } else {
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.invite_staff_not_valid_number))
            }

            val eMail = binding.contactEmailEditText.text.trim()
            if (eMail.isNotEmpty()) {
                if (eMail.toString().isNotValidEmailAddress()) {
                    viewModel.snackBar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_email)
                }
            }
        }
    }

    /*
* start - camera or library
*/
    fun goToCam() {
        // WHERE_FROM tells the host which screen asked for the camera or library.
        goToModule?.openCameraFrSuperAddEditContact(WHERE_FROM)
    }

    fun goToFetchPic() {
        goToModule?.openLibraryFrSuperAddEditContact(WHERE_FROM)
    }

    /*
 * start - confirmPicDialog
 */
    fun confirmPicDialog() {
        // User chose to delete, then delete and reset
        if (mCheckDeleted) {
            // isPicToBeDeleted is left true so the next save still tells Helper to drop the stored
            // picture.
            mCheckDeleted = false
            if (isPicToBeDeleted) {
                setPhotoNull()
            }
        }
    }
    /*
 * end confirmPicDialog
 */

    fun updateWithNewPic(takenPic: Bitmap) {
        // A radius of half the width turns a square picture into a circle, e.g. 100 for a 200 px
        // wide picture.
        roundedBmp = Helper.getRoundedCornerBitmap(takenPic, takenPic.width / 2)
        isPicToBeDeleted = false
        mCheckDeleted = false

        // The view is set on the UI thread; activity!! throws if the fragment is detached.
        activity!!.runOnUiThread { binding.userImage.setImageBitmap(roundedBmp) }
        // Save Bitmap to Parse file
        val bStream = ByteArrayOutputStream()
        // Compressed at quality 100; the bytes and ParseFile replace any earlier picture and are
        // what the next save uploads.
        takenPic.compress(Bitmap.CompressFormat.JPEG, 100, bStream)
        imgBytes = bStream.toByteArray()
        imgParseFile = ParseFile("image.jpg", imgBytes)
    }

    /**
     * Clears only the new picture data and shows the blank placeholder; the deletion flag is kept
     * so the save still removes the stored image.
     */
    private fun setPhotoNull() {
        imgBytes = null
        imgParseFile = null
        val bm = BitmapFactory.decodeResource(resources, R.drawable.blank_user_small)
        val blankPic = Helper.getRoundedCornerBitmap(bm, bm.width / 2)
        binding.userImage.setImageBitmap(blankPic)
    }

    /**
     * Only marks the deletion; the view is cleared later by confirmPicDialog.
     */
    fun deletePic() {
        mCheckDeleted = true
        isPicToBeDeleted = true
    }

    companion object {
        const val TAG = "SuperContactAddEditFragment.TAG"
        private const val CONTACT = "contact"
        private const val ACTION = "action"
        /**
         * Request code attached to the picture dialog through setTargetFragment.
         */
        private const val SUPER_CHANGE_CONTACT_ADD_EDIT_PIC_CODE = 17284
        private const val SUPER_CHANGE_CONTACT_ADD_EDIT_PIC_TAG = "super_change_contact_add_edit_pic_tag"
        private const val WHERE_FROM = "superaddeditcontactfragment"

        /**
         * Request code attached to the delete confirmation dialog.
         */
        private const val ARE_YOU_SURE_DIALOG_FRAGMENT = 214235
        private const val REMOVE_CONTACT_DELAY = 1000L

        @JvmStatic
        fun newInstance(contact: SchoolContact?, action: Action) =
            SuperContactAddEditFragment().apply {
                // Keys match those read in initArguments; the contact may be null for ADD.
                arguments = Bundle().apply {
                    putParcelable(CONTACT, contact)
                    putSerializable(ACTION, action)
                }
            }
    }
}
