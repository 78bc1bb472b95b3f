/*
 * Shows a kid's profile in a dialog: photo, name, id number, department, two visibility switches
 * and a list of info rows and contacts. A ParentKidProfileViewModel, built from either the kid
 * object or its id in the arguments, holds the state, and initObservers copies its flows into the
 * views. User actions such as switch changes, image changes and allergy or other-info edits go
 * back to the view model. A contact opens as a child fragment inside the dialog and is tracked by
 * contactShown and contactFragment, which back press and list updates clear again. On dismiss, the
 * latest kid is published under REQUEST_KEY.
 */
package menu.dialog.kid_profile

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout

import contact.ContactDetailsFragment
import contact.ContactsModuleFragment

import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingDialogFragment

import dialogs.AreYouSureDelDialog
import dialogs.ChangeDelPicDialog
import dialogs.ChildAllergiesOtherInfoDialog
import dialogs.DialogAreYouSure

import documentation.Action
import documentation.MediaDisplayItem

import enums.UserVisibility

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.KidSubClassKotlin
import model.Parent
import model.Relative
import model.User

import alvifen.ChildAction
import alvifen.ChildContactDetailsFragment

import se.weltalor.android.tyra.CropImageFullScreenDialog
import se.weltalor.android.tyra.ImageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogParentKidProfileBinding

import util.collectOnLifeCycle
import util.dpToPx
import util.loadImage
import util.SnackColor
import util.setUpSnackBar

/**
 * Meant to be created through the companion show methods, so that the arguments hold either
 * KID_KEY or KID_ID_KEY for the view model factory.
 */
class ParentKidProfileDialog : ViewBindingDialogFragment<DialogParentKidProfileBinding>() {

    companion object {

        /**
         * Serves as the fragment tag and as the marker the show methods look up to refuse a second
         * instance.
         */
        const val TAG = "ParentKidProfileDialog.TAG"
        /**
         * Tag for the ChangeDelPicDialog opened from the camera button.
         */
        const val IMAGE_DIALOG_TAG = "ParentKidProfileDialog.IMAGE_DIALOG_TAG"

        /**
         * Result key set in onDismiss; the bundle carries the kid under KID_KEY.
         */
        const val REQUEST_KEY = "ParentKidProfileDialog.request_key"
        const val KID_KEY = "ParentKidProfileDialog.kid_key"
        const val KID_ID_KEY = "ParentKidProfileDialog.kid_id_key"

        /**
         *
         * Show the [ParentKidProfileDialog] with the given [kid] passed as
         * argument. Once the dialog is dismissed, the [kid] received might have
         * been updated and so should be replaced.
         *
         * Note that this method will return null if the dialog wasn't shown due
         * to another [ParentKidProfileDialog] already being shown.
         *
         * @return
         * The instance of the [ParentKidProfileDialog] or null if another one
         * was already being shown.
         */
        fun show(owner: Fragment, kid: KidSubClassKotlin): ParentKidProfileDialog? {

            // The lookup and the show both use the owner's parentFragmentManager, so a second call
            // while a dialog with TAG is still attached returns null and shows nothing.
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return null

            val dialog = ParentKidProfileDialog()
            // Only KID_KEY is set, so the factory passes a null id and the view model starts from
            // this object.
            dialog.arguments = bundleOf(KID_KEY to kid)
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }

        /**
         *
         * Show the [ParentKidProfileDialog] with the given [kidId] passed as
         * argument. Once the dialog is dismissed, a result listener on
         * [REQUEST_KEY] receives in [KID_KEY] the most recent version of this
         * kid, or null if none was loaded.
         *
         * Note that this method will return null if the dialog wasn't shown due
         * to another [ParentKidProfileDialog] already being shown.
         *
         * @return
         * The instance of the [ParentKidProfileDialog] or null if another one
         * was already being shown.
         */
        @JvmStatic
        fun show(owner: Fragment, kidId: String): ParentKidProfileDialog? {

            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return null

            val dialog = ParentKidProfileDialog()
            // Only KID_ID_KEY is set; the safe cast in the factory yields a null kid, and the view
            // model has only the id to start from.
            dialog.arguments = bundleOf(KID_ID_KEY to kidId)
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }

    }

    /**
     * Set in onAttach only when the host context implements the interface and cleared in onDetach,
     * so the ?. calls through these fields do nothing otherwise.
     */
    private var contactsGoTo: ContactsModuleFragment.GoToModule? = null
    private var editContactsGoTo: ContactDetailsFragment.GoToModule? = null

    /**
     * Together with contactShown, marks that a contact detail view is open; openContact sets both,
     * and back press and list updates clear both.
     */
    private var contactFragment: ChildContactDetailsFragment? = null
    private var contactShown: Contact? = null

    private var coupledKid: KidSubClassKotlin? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContactsModuleFragment.GoToModule) contactsGoTo = context
        if (context is ContactDetailsFragment.GoToModule) editContactsGoTo = context
    }

    override fun onDetach() {
        super.onDetach()
        contactsGoTo = null
        editContactsGoTo = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onCreateDialog runs, so the Dialog built there receives this
        // theme through `theme`.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        // Drops the window's default background so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press first closes an open contact view and restores the profile title and camera
        // button; the dialog itself is dismissed only when no contact is shown.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                if (contactShown != null && contactFragment != null) {
                    contactShown = null
                    // Reads the current camera flag synchronously, so the button matches the state
                    // the showCameraMenu observer would set.
                    if (vm.showCameraMenu.value) {
                        binding.menuButton.setImageResource(R.drawable.ic_camera_light)
                        binding.menuButton.visibility = View.VISIBLE
                    } else {
                        binding.menuButton.visibility = View.GONE
                    }
                    binding.dialogTitle.setText(R.string.firstpage_profile)
                    childFragmentManager
                            .beginTransaction()
                            .remove(contactFragment!!)
                            .commit()
                    contactFragment = null
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stores the binding in safeBinding, which backs the `binding` used everywhere below.
        return DialogParentKidProfileBinding.inflate(inflater, container, false).also { safeBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initAdapter must run before initObservers, because the list collector calls
        // adapter.submitList and adapter is lateinit.
        initListeners()
        initTabs()
        initAdapter()

        initObservers()
    }


    private fun initListeners() {
        // CompoundButton calls this listener on programmatic changes too, so the kid observer
        // setting isChecked also reaches the view model when the state actually flips.
        binding.classListSwitch.setOnCheckedChangeListener { _, isChecked ->
            vm.changeClassListVisibility(isChecked)
        }

        binding.blogSwitch.setOnCheckedChangeListener { _, isChecked ->
            vm.changeBlogVisibility(isChecked)
        }

        binding.kidImage.setOnClickListener {
            // replayCache is empty until the first kid is emitted, so a tap before loading does
            // nothing.
            val coupledKid = vm.kid.replayCache.firstOrNull() ?: return@setOnClickListener
            openImage(coupledKid)
        }


        // The same button does two jobs: with a contact shown it opens the popup menu, otherwise
        // it starts the image change flow.
        binding.menuButton.setOnClickListener {
            if (contactShown != null) {
                showMenu(it)
            } else {
                val coupledKid = vm.kid.replayCache.firstOrNull() ?: return@setOnClickListener
                handleCameraButton(coupledKid)
            }
        }
    }

    private fun initAdapter() {
        // Rows report clicks through listCallback, which dispatches on the row type.
        adapter = ParentKidProfileAdapter(::listCallback)
        binding.infoContactsRecycler.adapter = adapter
        binding.infoContactsRecycler.layoutManager = LinearLayoutManager(requireContext())
        // Adds 40 px of margin after the last row.
        binding.infoContactsRecycler.addItemDecoration(LastItemMarginItemDecoration(marginInPx = 40))
        binding.infoContactsRecycler.setHasFixedSize(false)

    }

    private fun initTabs() {
        // Whether a tab is selected or reselected, position 0 sets info contact mode to true and
        // any other position, null included, sets it to false.
        binding.infoOtherTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> if (tab.position == 0) vm.setInfoContactMode(true) else vm.setInfoContactMode(
                        false
                    )
                    1 -> if (tab.position == 0) vm.setInfoContactMode(true) else vm.setInfoContactMode(
                        false
                    )
                    else -> if (tab?.position == 0) vm.setInfoContactMode(true) else vm.setInfoContactMode(
                        false
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> if (tab.position == 0) vm.setInfoContactMode(true) else vm.setInfoContactMode(
                        false
                    )
                    1 -> if (tab.position == 0) vm.setInfoContactMode(true) else vm.setInfoContactMode(
                        false
                    )
                    else -> if (tab?.position == 0) vm.setInfoContactMode(true) else vm.setInfoContactMode(
                        false
                    )
                }
            }
        })
    }

    private fun handleCameraButton(coupledKid: KidSubClassKotlin) {
        // Launched in lifecycleScope, so the suspended wait for the picker's result is cancelled
        // with the fragment's lifecycle.
        lifecycleScope.launch {

            // Hands the picker the kid's current image and the view model's imageBytes.
            val dialog = ChangeDelPicDialog.newInstance(
                coupledKid.image,
                vm.imageBytes
            )
            dialog.show(
                parentFragmentManager.beginTransaction(),
                IMAGE_DIALOG_TAG
            )
            // Suspends until ChangeDelPicDialog posts a result, then branches on the int under its
            // action key: 101 opens the gallery, 102 the camera, 103 a delete confirmation, and
            // any other value does nothing. If no result ever arrives, the coroutine stays
            // suspended until the scope is cancelled.
            when (suspendCoroutine<Int> { continuation ->
                dialog.setFragmentResultListener("ChangeDelPicDialog.request_key") { _,
                                                                                   bundle
                    ->

                    continuation.resume(bundle.getInt("ChangeDelPicDialog.action_key"))

                }
            }) {
                101 -> {
                    openImageLibrary()
                }
                102 -> {
                    // Opens the camera at once if permission is already granted; otherwise the
                    // permission launcher opens it only after a grant.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        openCamera()
                    } else {
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                103 -> {
                    // Closes the picker before the confirmation opens in its place.
                    dialog.dismiss()

                    val dialog = DialogAreYouSure.newInstance(
                        DialogAreYouSure.ActionType.DELETE,
                        getString(R.string.upload_delete_image)
                    )
                    // The image is deleted only when the user confirms.
                    dialog.setActionListener {
                        vm.deleteImage(requireContext())
                    }
                    dialog.show(childFragmentManager, "AreYouSureDialog.TAG")
                }
            }
        }
    }


    /**
     * Created on first access, which must come after attach, since the factory calls
     * requireContext() and reads arguments. ViewModelProvider keyed on this fragment returns the
     * stored view model when one exists, so the factory runs only when none is stored yet.
     */
    val vm by lazy() {

        @Suppress("UNCHECKED_CAST")
        class Factory : ViewModelProvider.Factory {
            /**
             * The safe cast turns a missing or differently typed KID_KEY value into null instead
             * of throwing.
             */
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                ParentKidProfileViewModel(requireContext(),
                    SnackBarLiveData(requireContext()),
                    arguments?.get(KID_KEY) as? KidSubClassKotlin,
                    arguments?.getString(KID_ID_KEY)) as T
        }

        ViewModelProvider(this, Factory()).get(ParentKidProfileViewModel::class.java)
    }


    /**
     * Registered while the fragment is constructed, as the Activity Result API requires. A denial
     * leaves the camera closed with no further message.
     */
    val requestCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            openCamera()
        }
    }
    lateinit var adapter: ParentKidProfileAdapter


    /**
     * Holds the FileProvider uri given to the camera, because TakePicture reports only a success
     * boolean and the callback must know where the photo went.
     */
    var cameraImageFile: Uri? = null
    private val takeCameraImage = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) {
        // The photo is used only when the camera reports success and a target uri was prepared.
        if (it && cameraImageFile != null) {
            handleImage(cameraImageFile!!)
        }
    }

    fun openCamera() {
        // Creates an images folder under the app cache on first use; mkdir makes only that one
        // level, which is enough since cacheDir already exists.
        val path = File(requireContext().applicationContext.cacheDir, "images")
        if (!path.exists()) {
            path.mkdir()
        }
        // createTempFile adds a unique part to the name, so each shot gets its own file, e.g.
        // profileImage plus digits plus .jpg.
        val file = File.createTempFile("profileImage", ".jpg", path)
        // The authority must match a FileProvider declared for packageName.fileprovider, or
        // getUriForFile throws before the camera opens.
        cameraImageFile = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.fileprovider",
            file
        )

            takeCameraImage.launch(cameraImageFile!!)

    }

    /**
     * GetContent delivers null when the user backs out of the picker, and then nothing happens.
     */
    private val fetchLibImage =
        registerForActivityResult(ActivityResultContracts.GetContent())
        { uri: Uri? ->
            uri?.let {
                handleImage(it)
            }
        }

    fun openImageLibrary() {
        fetchLibImage.launch("image/*")
    }

    /**
     * Photos from the camera and the gallery both go through the crop dialog, whose result carries
     * a file path. A missing path ends silently, an exception while building the File shows an
     * error snack, and otherwise the view model receives the cropped file.
     */
    private fun handleImage(it: Uri) {
        CropImageFullScreenDialog.show(this, it)
                .setFragmentResultListener("CropImageFullScreenDialog.request_key") { requestKey, bundle ->
                    val file: File
                    try {
                        val filePath = bundle.getString("CropImageFullScreenDialog.uri_key") ?: return@setFragmentResultListener
                        file = File(filePath)
                    }
                    catch (e: Exception) {
                        vm.snackbar.showDialogError()
                        return@setFragmentResultListener
                    }
                    vm.changeImage(requireContext(), file)
                }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // A null kid is skipped. The id and department views are only ever made visible here, so
        // once shown they stay visible even if a later kid lacks them.
        vm.kid.asLiveData().observe(this, { kid ->
                kid ?: return@observe

                binding.kidImage.loadImage(kid)
                binding.kidNameText.text = kid.fullName

                kid.persIdNum?.let {
                    binding.kidIdText.text = kid.persIdNum
                    binding.kidIdText.visibility = View.VISIBLE
                }

                kid.department?.let {
                    binding.kidDepartmentText.text = kid.department
                    binding.kidDepartmentText.visibility = View.VISIBLE
                }

                // A null blog flag counts as taggable and a null class-list flag as not hidden, so
                // both switches default to on.
                binding.blogSwitch.isChecked = kid.canBeTaggedInBlog?: true
                binding.classListSwitch.isChecked = !(kid.hiddenInClassList ?: false)
        })

        // Collected only while RESUMED. Each new list first closes any open contact view, since it
        // may show data the list has replaced, then is submitted to the adapter.
        vm.list.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            if (contactShown != null && contactFragment != null) {
                contactShown = null
                if (vm.showCameraMenu.value) {
                    binding.menuButton.setImageResource(R.drawable.ic_camera_light)
                    binding.menuButton.visibility = View.VISIBLE
                }
                binding.dialogTitle.setText(R.string.firstpage_profile)
                childFragmentManager
                        .beginTransaction()
                        .remove(contactFragment!!)
                        .commit()
                contactFragment = null
            }
            adapter.submitList(it)
        }

        vm.infoVisibility.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
                // A null visibility counts as neither section present. Only when both exist is the
                // tab row hidden and the contacts label shown. INVISIBLE keeps the row's space,
                // and any other case restores the row and hides the label.
                val (withAllergies, withOtherInfo) = it ?: Pair(false, false)

                if (withAllergies && withOtherInfo) {
                    binding.infoOtherTabLayout.visibility = View.INVISIBLE
                    binding.infoOtherTabLayout.isClickable = false
                    binding.contactsLabel.visibility = View.VISIBLE
                } else {
                    binding.infoOtherTabLayout.visibility = View.VISIBLE
                    binding.infoOtherTabLayout.isClickable = true
                    binding.contactsLabel.visibility = View.GONE
                }
        }

        // Sets the camera icon on every emission, because openContact may have swapped the
        // button's image.
        vm.showCameraMenu.asLiveData().observe(this, {
            it ?: return@observe
            binding.menuButton.setImageResource(R.drawable.ic_camera_light)
            binding.menuButton.visibility = if (it) View.VISIBLE else View.GONE
        })

        // True selects tab 0 and false selects tab 1; that selection runs the tab listener, which
        // sends the same mode back to the view model.
        vm.infoMode.asLiveData().observe(this, {
            it ?: return@observe
            when {
                it -> binding.infoOtherTabLayout.getTabAt(0)?.select()
                else -> binding.infoOtherTabLayout.getTabAt(1)?.select()
            }
        })

        // The 500 ms debounce passes a loading state only after it has held for that long, so
        // loads shorter than half a second never flash the progress bar, while the final value is
        // still delivered.
        vm.isLoading.debounce(timeoutMillis = 500).asLiveData().observe(this, {
            it ?: return@observe

            binding.progressBar.visibility = if(it) View.VISIBLE else View.GONE
        })
    }

    /**
     * Allergies and Other rows open the edit dialog with their current text and send the returned
     * text, which may be null, to the view model. Contact rows open the contact view, and any
     * other row type is ignored.
     */
    fun listCallback(data: ProfileInfoContact) {
        when (data) {
            is Allergies -> {
                val dialog = ChildAllergiesOtherInfoDialog.newInstance(
                        ChildAction.ALLERGIES,
                        data.text
                )
                dialog.show(parentFragmentManager, "ChildAllergiesOtherInfoDialog.TAG")
                // Registered on the edit dialog after show; both branches use the same request
                // key, and a later registration replaces the earlier one.
                dialog.setFragmentResultListener("ChildAllergiesOtherInfoDialog.request_key") { _, bundle ->
                    vm.updateAllergies(requireContext(), bundle.getString("ChildAllergiesOtherInfoDialog.text_key"))
                }
            }
            is Other -> {
                val dialog = ChildAllergiesOtherInfoDialog.newInstance(
                        ChildAction.OTHER_INFO,
                        data.text
                )
                dialog.show(parentFragmentManager, "ChildAllergiesOtherInfoDialog.TAG")
                dialog.setFragmentResultListener("ChildAllergiesOtherInfoDialog.request_key") { _, bundle ->
                    vm.updateOtherInfo(requireContext(), bundle.getString("ChildAllergiesOtherInfoDialog.text_key"))
                }
            }
            is Contact -> {
                openContact(data)
            }
            else -> {
            }
        }
    }

    private fun openImage(coupledKid: KidSubClassKotlin) {
        // Nothing opens without any image. Otherwise each field falls back to the other, e.g. with
        // only thumbImage set, both the full image and the thumbnail use thumbImage.
        if (coupledKid.image == null && coupledKid.thumbImage == null) return

        val thumbnail = MediaDisplayItem(
            coupledKid.image ?: coupledKid.thumbImage,
            coupledKid.thumbImage ?: coupledKid.image,
            false
        )

        val intent = ImageActivity.createLaunchIntent(
            context = requireContext(),
            images = arrayListOf(thumbnail),
            startIndex = 0,
            showSaveButton = false,
            action = Action.IMAGES,
            actionId = null
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun openContact(data: Contact) {

        // Only one contact can be open at a time, and taps on other contacts are ignored while one
        // is shown.
        if (contactShown != null) return

        // The contact opens only if its user has NORMAL visibility or is the current user;
        // otherwise a yellow snack explains that the info is missing.
        if (data.userInterface?.userVisibility != UserVisibility.NORMAL && User.getCurrentUser().objectId != data.userInterface?.id) {
            vm.snackbar.showDialogSnack(
                SnackColor.Yellow,
                R.string.missing_contact_info
            )
            return
        }

        // The title switches to contact mode and the menu button is hidden for every contact.
        binding.dialogTitle.setText(R.string.alvifen_contact)
        contactShown = data
        if (data.isAltContact) {
            binding.menuButton.setImageResource(R.drawable.ic_more_vert_grey_24dp)
            binding.menuButton.visibility = View.GONE
        } else {
            binding.menuButton.visibility = View.GONE
        }

        // A Parent goes in the first slot of newInstance and a Relative in the second. Any other
        // user type shows a red snack and rolls back the title, contactShown and the camera
        // button.
        if (data.userInterface is Parent) {
            contactFragment = ChildContactDetailsFragment.newInstance(
                contactShown?.userInterface as Parent,
                null
            )
        } else if (data.userInterface is Relative) {
            contactFragment = ChildContactDetailsFragment.newInstance(
                null,
                contactShown?.userInterface as Relative?
            )
        } else {
            vm.snackbar.showSnack(SnackColor.Red, getString(R.string.absence_oops_this_went_wrong_emoji))
            contactShown = null
            binding.dialogTitle.setText(R.string.firstpage_profile)
            if (vm.showCameraMenu.value) {
                binding.menuButton.setImageResource(R.drawable.ic_camera_light)
                binding.menuButton.visibility = View.VISIBLE
            }
            return
        }

        // Begin the transaction
        childFragmentManager
                .beginTransaction()
                // Add the new fragment to the frame
                .add(
                        R.id.contact_frame,
                        contactFragment!!
                )
                .setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                )
                // Add the transaction to the back stack
                .addToBackStack(null)
                // Commit the transaction
                .commit()
    }

    private fun showMenu(it: View) {
        // The popup hangs from the tapped view, is 180 dp wide and is aligned to its end edge.
        val listPopupWindow = ListPopupWindow(requireContext(), null, R.attr.listPopupWindowStyle)
        listPopupWindow.anchorView = it
        listPopupWindow.width = 180.dpToPx(requireContext())
        listPopupWindow.setDropDownGravity(Gravity.END)



        // The delete entry is a SpannedString with a red span; ArrayAdapter sets CharSequence
        // items as text, so the color survives into the row.
        val mDataSet = listOf(
                getString(R.string.tyra_edit),
                SpannedString(SpannableStringBuilder().apply {
                    val span = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red_check_out_merre_color))
                    append(getString(R.string.delete), span, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                })
        )
        listPopupWindow.setAdapter(ArrayAdapter(requireContext(), R.layout.list_popup_window_item, mDataSet))

        // Any item click only dismisses the popup.
        listPopupWindow.setOnItemClickListener { _, _, _, _ ->
            listPopupWindow.dismiss()
        }

        listPopupWindow.show()
    }

    /**
     * Closes a dialog tagged ParentKidCheckingDialog.TAG if one is attached, asks the host to open
     * the add-relative screen, and then dismisses itself, so onDismiss still publishes the kid.
     */
    private fun addNewRelative() {
        val addFragment = parentFragmentManager.findFragmentByTag("ParentKidCheckingDialog.TAG") as? DialogFragment
        addFragment?.dismiss()
        contactsGoTo?.onGoToAddAlternativeContact(
            action = contact.Action.ADD_RELATIVE,
            contact = null,
            null,
            fromProfile = true
        )
        dismiss()
    }

    private fun editRelative() {
        // Goes on only for an alternative contact whose copy() is non-null; the host then receives
        // it converted to a Relative.
        if (contactShown == null || contactShown?.isAltContact == false || contactShown?.copy() == null) return
        val addFragment = parentFragmentManager.findFragmentByTag("ParentKidCheckingDialog.TAG") as? DialogFragment
        addFragment?.dismiss()
        editContactsGoTo?.onGoToEditAlternativeContact(
            action = contact.Action.EDIT,
            returnContactAsRelative(contactShown!!),
            null,
            isFromProfile = true
        )
        dismiss()
    }

    /**
     * Takes id and relation from the Contact and everything else from its userInterface, so each
     * of those fields is null when userInterface is null.
     */
    private fun returnContactAsRelative(contact: Contact): Relative {
        return Relative(
            contact.id,
            contact.userInterface?.urId,
            contact.userInterface?.firstName,
            contact.userInterface?.lastName,
            contact.userInterface?.image,
            contact.userInterface?.thumbImage,
            contact.relation,
            contact.userInterface?.address,
            contact.userInterface?.zipCode,
            contact.userInterface?.city,
            contact.userInterface?.phoneNumber,
            contact.userInterface?.otherPhoneNumber,
            contact.userInterface?.email
        )
    }

    private fun confirmDeleteOfContact() {
        // Deletes only when the confirmed flag is true, which defaults to false when the key is
        // absent. contactShown is read when the result arrives, not when the dialog opens.
        val dialog = AreYouSureDelDialog.newInstance(contactShown?.text)
        dialog.show(parentFragmentManager, "AreYouSureDelDialog.tag")
        dialog.setFragmentResultListener("AreYouSureDelDialog.request_key") { _, bundle ->
            if (bundle.getBoolean("AreYouSureDelDialog.confirmed_key", false))
                vm.deleteContact(requireContext(), contactShown)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Published before super.onDismiss for both show variants; the kid is null if none was
        // ever emitted.
        setFragmentResult(
                REQUEST_KEY,
                bundleOf(KID_KEY to vm.kid.replayCache.firstOrNull())
        )

        super.onDismiss(dialog)
    }
}
