/*
 * Shows a form for adding or editing an alternative contact linked to one or more kids, saves it
 * through Helper and then returns through the host activity. onViewCreated runs initArguments
 * (which also fills the views), initRecyclerView (which reads stored kid IDs and asks Helper to
 * fetch those kids), initObservers and setupListeners in that order. The fetched kids arrive later
 * as a local broadcast handled by callback, which fills the list and, in edit mode, the starting
 * selection. validateData gates saveAlternativeUser, whose Helper callback stores the updated
 * contact in the view model and sets mGoBackFrSave, so the observer navigates back after a short
 * delay.
 */
package contact

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseObject
import custom.TerritoryValidator
import custom.civic_no.CivicNoUtil
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import enums.Territory
import java.io.ByteArrayOutputStream
import java.util.HashSet
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.AlternativeContact
import model.Kid
import model.Relative
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentAddEditAlternativeContactBinding
import timber.log.Timber
import user_role.RealmController
import util.SnackColor
import util.collectOnLifeCycle
import util.setProfileImage
import util.setUpSnackBar

/**
 * The host activity must implement GoToModule, because onAttach throws otherwise; picture choices
 * reach this fragment through the public goToCam, goToFetchPic, deletePic, confirmPicDialog and
 * updateWithNewPic methods.
 */
class AddEditAlternativeContactFragment:ViewBindingFragment<FragmentAddEditAlternativeContactBinding>() {

    companion object{
        const val TAG = "AddEditAlternativeContactFragment.TAG"

        /**
         * Name of the SharedPreferences file holding the kid ID set; initRecyclerView and
         * deleteAlternativeContact both read it.
         */
        private const val PREFS_ID = "1002"

        /**
         * Key inside that preferences file whose value is a string set of kid IDs.
         */
        private const val KIDS_IDS = "kids_id"
        /**
         * Bundle keys written by newInstance and read back with casts in initArguments, so a value
         * stored with a different type reads back as null or false.
         */
        private const val ACTION = "action"
        private const val RELATIVE = "relative"
        private const val NIN = "nin"
        private const val ALT_CONTACT_FROM_PROFILE = "alt_contact_from_profile"
        private const val CONTACT_EDIT_ARE_YOU_SURE_DEL_CONTACT_DIALOG = "contact_edit_are_you_sure_del_contact_dialog"
        private const val ARE_YOU_SURE_DEL_CONTACT_EDIT_DIALOG_FRAGMENT = 13534

        /**
         * Milliseconds the go-back observer waits before calling the host.
         */
        private const val GO_BACK_DELAY_TIME = 500L

        /**
         * Request code given to setTargetFragment on the picture dialog; the next constant is that
         * dialog's fragment tag.
         */
        private const val ADD_EDIT_ALT_CON_EDIT_PIC_ID = 15256
        private const val ADD_EDIT_ALT_CON_ADD_EDIT_PIC_TAG = "add_edit_alt_con_add_edit_pic_tag"

        /**
         * Passed as the format argument of both success messages.
         */
        private const val THUMB = "👍"

        /**
         * Sent as whereFr to the host's camera and library methods.
         */
        private const val WHERE_FROM = "addeditalternativecontactfragment"

        private const val CONTACT = "contact"
        private const val ALT_CONTACT = "alternativeContact"
        private const val COUPLED_KID_FROM_PROFILE = "coupledKidFromProfile"

        @JvmStatic
        fun newInstance(action: Action?,relative:Relative?,nin: String?,fromProfile: Boolean?): AddEditAlternativeContactFragment{
            return AddEditAlternativeContactFragment().apply {
                arguments = bundleOf(ACTION to action, RELATIVE to relative, NIN to nin, ALT_CONTACT_FROM_PROFILE to fromProfile)
            }
        }
    }

    /**
     * Called by ViewBindingFragment; attachToParent is false so that the fragment manager, not the
     * inflater, adds the view to the container.
     */
    override fun inflateBinding(inflater: LayoutInflater,container: ViewGroup?
    ): FragmentAddEditAlternativeContactBinding {
        return FragmentAddEditAlternativeContactBinding.inflate(inflater, container, false)
    }

    /**
     * Navigation and picture-source callbacks that the host activity provides; onAttach casts the
     * context to this interface.
     */
    interface GoToModule{
        fun onGoBackToContactFragment(action: Action?,relative:Relative?)
        fun onGoBackToMenuFragmentAndOpenParentProfile(action: Action?,relative:Relative?)
        fun openCameraFrAddAlternativeContact(whereFr:String)
        fun openLibraryFrAddAlternativeContact(whereFr:String)
    }

    /**
     * Set in onAttach and cleared in onDetach; every call goes through ?., so calls arriving after
     * detach do nothing.
     */
    var mGoToModule: GoToModule?= null

    /**
     * The relative being edited, or null when adding; its id and urId go to Helper on save and its
     * id names the object to delete.
     */
    private var contact: Relative? = null
    /**
     * Personal number shown in the NIN field in edit mode; it is kept apart from contact.
     */
    private var nin: String? = null
    private var isFromProfile: Boolean = false
    private var mInitAnim = true
    /**
     * mCheckDeleted marks a pending delete from the picture dialog and mDeletePicBool records that
     * the picture should go; confirmPicDialog removes the photo only while both are true, and a
     * new picture clears both.
     */
    private var mCheckDeleted = false
    private var mDeletePicBool = false

    /**
     * JPEG bytes of a newly chosen picture, sent to Helper on save; null when none was picked or
     * after deletion, and it also decides which thumbnail the picture dialog receives.
     */
    private var mImgBytes: ByteArray? = null
    /**
     * Set by setPhotoNull and passed to Helper as the picture-deletion flag; a later new picture
     * does not reset it.
     */
    private var mUploadDel: Boolean = false
    private var mRoundedBmp: Bitmap? = null

    /**
     * Passed to Helper.performRemove; this class never changes it.
     */
    private var mOnlyRemoveFromKids = true

    private val vm: AddEditAlternativeContactFragmentViewModel by viewModels()

    /**
     * onAttach runs before onViewCreated, so the receiver is registered before initRecyclerView
     * starts the fetch whose result it handles.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here with a message naming the
        // context.
        mGoToModule = try{
            context as GoToModule
        }catch (e: ClassCastException){
            throw ClassCastException("$context must implement UploadFragment.GoToModule")
        }
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(callback,
            Helper.getFilter("se.weltalor.android.tyra.contacts.alternative.fetch.my.children")
        )
    }

    /**
     * Clears the host reference and the validator, then unregisters the receiver registered in
     * onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        mGoToModule = null
        territoryValidator = null

        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(callback)
    }

    /**
     * Kids returned by the fetch broadcast; this list is what the adapter shows.
     */
    private val mMyChildren = ArrayList<Kid>()

    /**
     * Kids currently selected; both validateData and saveAlternativeUser refuse to save while it
     * is empty.
     */
    private val mSelectedChildren = ArrayList<Kid>()

    /**
     * Kids already linked when editing, captured from the fetched list; Helper receives both this
     * and mSelectedChildren on save.
     */
    private val mInitSelectedChildren = ArrayList<Kid>()

    private var mAction: Action? = null

    private var mAdapter: ChildAddAlternativeContactMyChildrenAdapter? = null

    /**
     * Nulled in onDetach; every use checks for null.
     */
    private var territoryValidator: TerritoryValidator? = TerritoryValidator()

    private var mInit = true

    //---------------------- END of fields -------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initRecyclerView, because the fetch there passes mAction and
        // contact?.id, which this sets.
        initArguments()

        initRecyclerView()

        initObservers()

        setupListeners()

        mInit = false
    }

    private fun initArguments() {
        // Without arguments mAction stays null and initViews never runs, so the form keeps its
        // layout defaults.
        if (arguments != null) {
            mAction = requireArguments().get(
                ACTION
            ) as? Action ?: throw IllegalStateException()
            contact = requireArguments().get(RELATIVE) as? Relative?
            nin = requireArguments().get(NIN) as? String?
            isFromProfile = requireArguments().get(ALT_CONTACT_FROM_PROFILE) as? Boolean? ?: false

            initViews()
        }
    }

    private fun initViews() {
        // The NIN field is visible only for Swedish territory; this waits for the first role
        // emission, so the field can appear or vanish after the rest of the view is set up.
        lifecycleScope.launch {
            val isSweden =
                RealmController.currentUserRoleFlow.first().schoolSubClass.territoryEnum == Territory.SWEDEN

            binding.contactNinTextinputLayout.visibility = when (isSweden) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

        // ***************** TABLET SIZE **************************

        val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
        // setPadding takes raw pixels, so these values are not scaled for screen density.
        if (isTablet) {
            binding.outerConstraintLayout.setPadding(80, 0, 80, 0)
        } else {
            binding.outerConstraintLayout.setPadding(32, 0, 32, 0)
        }

        // Converts 18 sp to pixels for the picker, for example 36 px when the font scale factor is
        // 2.0; the edit text's textSize property takes the float as sp. Both sizes are applied
        // whatever isTablet says.
        val sizeInSpIntOnTablet =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics).toInt()
        val sizeInSpFloatOnTablet = 18f

        binding.phoneLayout.countryCodePicker.setTextSize(sizeInSpIntOnTablet)
        binding.phoneLayout.editText.textSize = sizeInSpFloatOnTablet

        binding.otherPhoneLayout.countryCodePicker.setTextSize(sizeInSpIntOnTablet)
        binding.otherPhoneLayout.editText.textSize = sizeInSpFloatOnTablet

        // ********************************************************

        binding.otherPhoneLayout.visibility = View.GONE


        // Exactly one of the two function layouts shows: the edit one for Action.EDIT, the add one
        // for every other action, null included.
        binding.editContactFunctionsLayout.visibility =
            if (mAction == Action.EDIT) View.VISIBLE else View.GONE

        binding.addContactFunctionsLayout.visibility =
            if (binding.editContactFunctionsLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        if (mAction == Action.EDIT) {
            setDataToViews()
        }
    }

    private fun initRecyclerView() {
        // Taps on a kid in the list go to childClicked, which updates the selection.
        mAdapter = ChildAddAlternativeContactMyChildrenAdapter { kid ->
            childClicked(kid)
        }

        binding.contactChildRecyclerView.setHasFixedSize(true)

        binding.contactChildRecyclerView.layoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        binding.contactChildRecyclerView.adapter = mAdapter

        //---------------------
        //Get IDs from Shared Prefs
        val sharedPreferences =
            requireActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)

        // getStringSet returns the empty default when the key is absent; then the list and spinner
        // are hidden, no fetch runs, no kid can be selected and validation stops at the no-child
        // message.
        val kidIds = sharedPreferences.getStringSet(
            KIDS_IDS,
            HashSet()
        )

        if (!kidIds.isNullOrEmpty()) {

            // The result comes back later as a local broadcast handled by callback.
            Helper.fetchMyChildren(activity,kidIds,mAction, contact?.id)

        } else {
            binding.contactChildRecyclerView.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Fills the form from contact and nin; a null text property shows an empty field, while phone
     * numbers are set only when present.
     */
    private fun setDataToViews() {
        binding.contactProfileImageView.setProfileImage(contact?.thumbImage)

        binding.contactFirstNameEditText.setText(contact?.firstName)
        binding.contactLastNameEditText.setText(contact?.lastName)
        binding.contactNinEditText.setText(nin)
        binding.contactRelationEditText.setText(contact?.relation)

        contact?.phoneNumber?.let { binding.phoneLayout.setEditText(it) }

        contact?.otherPhoneNumber?.let { binding.otherPhoneLayout.setEditText(it) }

        binding.contactEmailEditText.setText(contact?.email)
        binding.contactAddressEditText.setText(contact?.address)
        binding.contactZipCodeEditText.setText(contact?.zipCode)
        binding.contactCityEditText.setText(contact?.city)
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar)

        // The progress bar follows isLoading only while the fragment is at least resumed.
        vm.isLoading.collectOnLifeCycle(this,Lifecycle.State.RESUMED){ updateProgressBar(it) }

        // Only true triggers navigation; the false set after a failed add is ignored here.
        vm.mGoBackFrSave.observe(viewLifecycleOwner) { b ->
            if (b == true) {
                // The delayed task runs on the main thread; if the fragment has detached by then,
                // mGoToModule is null and nothing is called.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (isFromProfile) {
                        // Both routes pass the action and the relative built from the saved
                        // contact in saveAlternativeUser.
                        mGoToModule?.onGoBackToMenuFragmentAndOpenParentProfile(
                            mAction,
                            vm.mUpdatedRelative
                        )
                    } else {
                        mGoToModule?.onGoBackToContactFragment(mAction, vm.mUpdatedRelative)
                    }
                }, GO_BACK_DELAY_TIME)
            }
        }
    }

    private fun updateProgressBar(_isLoading: Boolean) {
        if (_isLoading) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun setupListeners() {

        // The dialog gets the stored thumbnail only when no new picture is pending and no deletion
        // is marked; otherwise it gets null plus the new bytes, which are null after a deletion.
        binding.contactProfileImageView.setOnClickListener {
            ChangeDelPicDialog.newInstance(
                if (mImgBytes == null && !mDeletePicBool) {
                    contact?.thumbImage
                } else {
                    null
                },mImgBytes
            ).apply { setTargetFragment(this@AddEditAlternativeContactFragment, ADD_EDIT_ALT_CON_EDIT_PIC_ID) }
                .show(fragmentManager!!.beginTransaction(),ADD_EDIT_ALT_CON_ADD_EDIT_PIC_TAG)
        }

        //Consent checkbox
        binding.contactConsentCheckedTextview.setOnClickListener {
            // The add button is enabled only while consent is checked; the switch's own listener
            // applies the same rule when it is toggled directly.
            binding.consentSwitch.isChecked = !binding.consentSwitch.isChecked

            binding.addButton.isEnabled = binding.consentSwitch.isChecked
        }

        binding.consentSwitch.setOnCheckedChangeListener { _, isChecked ->

            binding.addButton.isEnabled = isChecked
        }

        binding.contactConsentInfoImage.setOnClickListener { promptConsentDialog() }

        // Both buttons ignore taps while a check or save is loading, so a second tap cannot start
        // another save.
        binding.addButton.setOnClickListener { if (!vm.isLoading.value) validateData() }

        binding.saveButton.setOnClickListener {
            if(vm.isLoading.value){
                return@setOnClickListener
            }
            validateData()
        }

    }

    /**
     * Handles the fetch-my-children broadcast. An error extra shows a red snackbar; otherwise a
     * non-empty list replaces mMyChildren, is submitted to the adapter and, in edit mode, seeds
     * the selection. A null or empty list only clears mMyChildren.
     */
    var callback: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val localIntent = intent
            val action = localIntent.action

            // Same action string as the filter registered in onAttach.
            if (action == "se.weltalor.android.tyra.contacts.alternative.fetch.my.children") {
                Timber.v("BACK TO CALLBACK")

                if (!localIntent.hasExtra("se.weltalor.android.tyra.alternative.contacts.error.msg")) {

                    val resultsData =
                        localIntent.getParcelableArrayListExtra<Kid>("se.weltalor.android.tyra.contacts.data")

                    if (resultsData != null) {
                        if (resultsData.size > 0) {
                            mMyChildren.clear()
                            mMyChildren.addAll(resultsData)

                            //Do only if current mAction = EDIT!!!!
                            if (mAction == Action.EDIT) {
                                addSelectedChildrenToSelectedArr(mMyChildren)
                            }

                            mAdapter?.submitList(mMyChildren)
                        } else {
                            mMyChildren.clear()
                        }
                    } else {
                        mMyChildren.clear()
                    }


                } else {

                    val errorMsg =
                        localIntent.getStringExtra("se.weltalor.android.tyra.alternative.contacts.error.msg")
                    errorMsg?.let { vm.snackBar.showSnack(SnackColor.Red,it) }
                }
            }
        }
    }

    /**
     * Each kid with isCounted == 1 counts as already linked and is added to both the starting and
     * the current selection.
     */
    private fun addSelectedChildrenToSelectedArr(children: ArrayList<Kid>) {
        for (kid in children) {
            if (kid.isCounted == 1) {
                // mark child selected
                Timber.v("ADD CHILD TO SELECTED ON INIT: %s", kid.kidName)
                mInitSelectedChildren.add(kid)
                mSelectedChildren.add(kid)
            }
        }
    }

    /**
     * Checks first name, last name, NIN format when a NIN is given, relation and phone, then email
     * format when an email is given and at least one selected kid, and calls saveAlternativeUser
     * when all pass. A failure before the email step drops to the summary at the end, which picks
     * the message. Example: names and phone valid, relation blank, NIN empty gives the
     * required-fields message.
     */
    private fun validateData() {

        vm.isLoading.value = true

        if (binding.contactFirstNameEditText.text.toString().trim().isNotEmpty()) {

            if (binding.contactLastNameEditText.text.toString().trim().isNotEmpty()) {

                // Leaving this block falls through to the error messages below
                run fieldsCheck@{
                    if (binding.contactNinEditText.text.isNotEmpty()) {

                        // Without a validator (after onDetach) a filled NIN counts as a failure.
                        val validator = territoryValidator ?: return@fieldsCheck
                        if (!validator.validateActualNinFormat(
                                binding.contactNinEditText.text.toString(),
                                validator.getTerritory(requireContext())
                            )
                        ) {
                            return@fieldsCheck
                        }
                    }

                    if (binding.contactRelationEditText.text.toString().trim().isNotEmpty()
                        && binding.phoneLayout.isValidNumber()
                    ) {

                        //ERROR CHECK ON EMAIL
                        if (binding.contactEmailEditText.text.toString().trim().isNotEmpty()) {

                            // The only email check is that the trimmed text contains "@": "a@b"
                            // passes, "ab.com" gets the wrong-format message.
                            if (binding.contactEmailEditText.text.toString().trim()
                                    .contains("@")
                            ) {

                                if (mSelectedChildren.size > 0) {

                                    saveAlternativeUser()
                                } else {

                                    vm.isLoading.value = false

                                    vm.snackBar.showSnack(SnackColor.Red,
                                        getString(R.string.alvifen_add_alternative_contact_not_chosen_any_child)
                                    )
                                }
                            } else {
                                vm.isLoading.value = false

                                vm.snackBar.showSnack(SnackColor.Red, getString(R.string.tyra_email_wrong_format))
                            }
                        } else {

                            // Loading is cleared here, and saveAlternativeUser sets it again if a
                            // kid is selected.
                            vm.isLoading.value = false

                            if (mSelectedChildren.size > 0) {

                                saveAlternativeUser()
                            } else {
                                Timber.v("DEBUG NO CHILD CHOSEN")
                                vm.snackBar.showSnack(SnackColor.Red,
                                    getString(R.string.alvifen_add_alternative_contact_not_chosen_any_child)
                                )
                            }

                        }
                        // Returns after the email and child handling, so the summary below runs
                        // only for failures of the earlier checks.
                        return
                    }
                }
            }
        }

        // The phone message wins over the NIN message, which wins over the generic required-fields
        // one; an invalid phone and an invalid NIN show only the phone message.
        vm.isLoading.value = false

        if (!binding.phoneLayout.isValidNumber()) {
            vm.snackBar.showSnack(SnackColor.Red,getString(R.string.invite_staff_not_valid_number))
        } else {
            territoryValidator?.takeIf { binding.contactNinEditText.text.isNotEmpty() }?.let {
                if (!it.validateActualNinFormat(
                        binding.contactNinEditText.text.toString(),
                        it.getTerritory(requireContext())
                    )
                ) {
                    vm.snackBar.showSnack(SnackColor.Red,getString(R.string.invite_staff_not_valid_personal_number))
                    return
                }
            }

            vm.snackBar.showSnack(SnackColor.Red,getString(R.string.tyra_add_required_fields))
        }
    }

    /**
     * Builds an AlternativeContact from the trimmed fields, each blank one saved as null, and
     * hands it to Helper with both kid selections and the picture state; the callback stores the
     * result in the view model, shows a message and may trigger navigation.
     */
    private fun saveAlternativeUser() {

        vm.isLoading.value = true

        // A NIN is formatted only when non-blank, using RealmController's current territory rather
        // than the validator's.
        val formattedNin = if (binding.contactNinEditText.text.toString().trim().isNotEmpty()) {
            CivicNoUtil.formatNinToSaveNin(
                binding.contactNinEditText.text.toString().trim(),
                RealmController.getCurrentTerritoryEnum()
            )
        } else {
            null
        }

        val newContact = AlternativeContact().apply {
            firstName = binding.contactFirstNameEditText.text.toString().trim()
                .ifEmpty { null }

            lastName = binding.contactLastNameEditText.text.toString().trim()
                .ifEmpty { null }

            nin = formattedNin

            relation = binding.contactRelationEditText.text.toString().trim()
                .ifEmpty { null }

            address = binding.contactAddressEditText.text.toString().trim()
                .ifEmpty { null }

            zipCode = binding.contactZipCodeEditText.text.toString().trim()
                .ifEmpty { null }

            city = binding.contactCityEditText.text.toString().trim()
                .ifEmpty { null }

            phoneNumber = binding.phoneLayout.validFullNumber

            otherPhoneNumber = binding.otherPhoneLayout.validFullNumber

            email = binding.contactEmailEditText.text.toString().trim()
                .ifEmpty { null }
        }

        // Repeats the kid check from validateData; on failure the message depends on whether an
        // existing contact is being edited.
        if (mSelectedChildren.isNotEmpty()) {

            // contact?.id and contact?.urId are null when adding; the picture bytes and the delete
            // flag travel together so Helper gets the whole picture state.
            Helper.saveAlternativeContact(
                requireActivity(),
                mAction,
                newContact,
                mInitSelectedChildren,
                mSelectedChildren,
                mImgBytes,
                mUploadDel,
                contact?.id,
                contact?.urId
            ){ success, altContact, error ->
                vm.isLoading.value = false

                // When error is null, any returned contact is stored in the view model, and its
                // relative form is what the go-back observer hands to the host.
                if(error == null){
                    altContact
                        ?.apply {
                            vm.mUpdatedAltContact = this
                            vm.mUpdatedRelative = returnRelativeFromAltContact()
                        }

                    // A success message depends on the action. A failed add sets the flag to
                    // false, which the observer ignores, and a failed edit shows a generic error.
                    if(success){
                        val msg =
                            if(mAction == Action.ADD_RELATIVE) {
                                getString(R.string.alvifen_everything_went_good_adding_contact, THUMB)
                            } else {
                                getString(R.string.alvifen_everything_went_good_editing_contact, THUMB)
                            }
                        showSnack(msg, R.color.green_check_in_color)

                        mGoToModule?.let {
                            // LiveData's value setter must be called on the main thread, hence
                            // runOnUiThread; the flag is set only while a host is attached.
                            requireActivity().runOnUiThread { vm.mGoBackFrSave.value = true }
                        }
                    } else {
                        if(mAction == Action.ADD_RELATIVE) {
                            mGoToModule?.let {
                                requireActivity().runOnUiThread { vm.mGoBackFrSave.value = false }
                            }
                        }
                        else{
                            val msg = getString(R.string.something_went_wrong_try_again)
                            showSnack(msg, R.color.red_check_out_picker_color)
                        }
                    }
                } else {
                    // Any error is turned into text by Helper.getErrorMsg.
                    val msg = Helper.getErrorMsg(requireContext(), error)
                    showSnack(msg, R.color.red_check_out_picker_color)
                }
                // Loading is cleared again after every branch of the callback.
                vm.isLoading.value = false
            }
        } else {
            vm.isLoading.value = false

            if(contact?.id != null){
                vm.snackBar.showSnack(SnackColor.Red,getString(R.string.contact_need_to_be_connected_to_at_least_one_kid))
            } else {
                vm.snackBar.showSnack(SnackColor.Red,getString(R.string.contact_something_went_wrong_decuople_contact))
            }
        }
    }

    /**
     * Shows the full consent text with one OK button that dismisses the dialog.
     */
    private fun promptConsentDialog() {
        val title = getString(R.string.tyra_consent_msg)
        val consentFullMsg = getString(R.string.consent_full_msg)

        val alertDialog = AlertDialog.Builder(activity, R.style.MyDialogTheme).create()

        alertDialog.setTitle(title)

        alertDialog.setMessage(consentFullMsg)

        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.tyra_ok)
        ) { _,_ ->
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Public entry point for removing the edited contact. It builds a Parse reference from the
     * contact id, reads the same kid ID set, and lets Helper.performRemove do the work; success
     * sets mGoBackFrDel on the UI thread, and every outcome clears loading.
     */
    fun deleteAlternativeContact() {
        // createWithoutData makes a reference holding only the class name and objectId; it does
        // not fetch the object.
        val contactObject =
            ParseObject.createWithoutData("alternative_contacts", contact?.id)

        val sharedPreferences =
            requireActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)

        val kidIds = sharedPreferences.getStringSet(
            KIDS_IDS,
            HashSet()
        )

        Helper.performRemove(
            context,
            contactObject,
            contact?.id,
            mOnlyRemoveFromKids,
            kidIds
        ){ success, _, error ->
            if(error == null){
                if(success){
                    mGoToModule?.let {
                        requireActivity().runOnUiThread { vm.mGoBackFrDel.value = true }
                    }
                } else {
                    vm.snackBar.showSnack(SnackColor.Red,getString(R.string.contact_something_went_wrong_decuople_contact))
                }
            } else {
                val msg = Helper.getErrorMsg(activity, error)
                showSnack(msg, R.color.red_check_out_picker_color)
            }
            vm.isLoading.value = false
        }
    }

    /**
     * The kid's isCounted value decides: 1 adds it to the selection if absent, any other value
     * removes it if present; contains and remove use Kid's equals.
     */
    private fun childClicked(kid: Kid) {

        if (kid.isCounted == 1) {

            // mark child selected
            if (!mSelectedChildren.contains(kid)) {
                mSelectedChildren.add(kid)
            }
        } else {

            // mark child unselected
            if (mSelectedChildren.contains(kid)) {
                mSelectedChildren.remove(kid)
            }
        }
    }

    /**
     * Shows a multi-line snackbar with white text and a background taken from a color resource,
     * apart from the view model's snackbar.
     */
    private fun showSnack(msg: String, bgColor: Int) {
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(msg)
                .textColor(Color.WHITE)
                .color(
                    ContextCompat.getColor(
                        requireActivity(),
                        bgColor
                    )
                )
                .type(SnackbarType.MULTI_LINE)
        )
    }

    /**
     * Both methods forward WHERE_FROM to the host, which opens the camera or the library.
     */
    fun goToCam(){
        mGoToModule?.openCameraFrAddAlternativeContact(WHERE_FROM)
    }

    fun goToFetchPic(){
        Timber.v("GO TO FETCH")
        mGoToModule?.openLibraryFrAddAlternativeContact(WHERE_FROM)
    }

    /**
     * Only marks the deletion; the image and mImgBytes stay unchanged until confirmPicDialog.
     */
    fun deletePic(){
        Timber.v("SET CHECK DEL BOOL!")
        mCheckDeleted = true
        mDeletePicBool = true

        Timber.v("DELETE PIC!!")
    }

    /**
     * Applies a marked deletion once: clearing mCheckDeleted makes a second confirm do nothing
     * until deletePic runs again, while mDeletePicBool stays true so the dialog keeps getting no
     * stored thumbnail.
     */
    fun confirmPicDialog(){
        mInitAnim = false
        if (mCheckDeleted) {
            mCheckDeleted = false
            if(mDeletePicBool){
                setPhotoNull()
            }
        }
    }

    /**
     * Rounds with a radius of half the width, so a 400 px square picture becomes a circle of
     * radius 200. Clearing both flags stops a later confirm from wiping it, and the full-quality
     * JPEG bytes are kept for the save.
     */
    fun updateWithNewPic(takenPic: Bitmap){
        mRoundedBmp = Helper.getRoundedCornerBitmap(takenPic,takenPic.width/2)

        mDeletePicBool = false
        mCheckDeleted = false

        requireActivity().runOnUiThread { binding.contactProfileImageView.setImageBitmap(mRoundedBmp) }

        val stream = ByteArrayOutputStream()
        takenPic.compress(Bitmap.CompressFormat.JPEG,100,stream)
        mImgBytes = stream.toByteArray()
    }

    /**
     * Clears the bytes and sets mUploadDel so the next save asks Helper to delete the picture,
     * then shows the blank avatar.
     */
    private fun setPhotoNull(){
        mImgBytes = null
        mUploadDel = true

        var avatar =  BitmapFactory.decodeResource(resources, R.drawable.blank_user_small)
        // A radius of half the width rounds a square avatar into a circle.
        avatar= Helper.getRoundedCornerBitmap(avatar,avatar.width/2) // To set the round image
        binding.contactProfileImageView.setImageBitmap(avatar)
    }

}
