/*
 * Shows one child's profile screen: name, picture, check-in status, birth date, identity number,
 * module buttons and a tabbed list of info and contacts. The kid passed in the arguments goes to a
 * fragment-scoped view model, and the view is redrawn from the flows that model publishes (state,
 * lists, loading, image, menu updates). Clicks on buttons, contacts and the picture go back out
 * through the host's GoToModule callbacks or open dialogs. Dialogs and the host call back into the
 * public methods here (updateAllergyOrOtherInfo, goToCam, goToFetchPic, updateWithPic, deletePic),
 * which hand the work to the view model.
 */
package alvifen

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import base_data.BaseDataFactory
import check_in_out.UserInterface
import com.google.android.material.tabs.TabLayout
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import dialogs.ChildAllergiesOtherInfoDialog
import dialogs.DialogAreYouSure
import documentation.Action
import documentation.MediaDisplayItem
import enums.Territory
import enums.UserVisibility
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import menu.dialog.kid_profile.Allergies
import menu.dialog.kid_profile.Other
import menu.dialog.kid_profile.ParentKidProfileAdapter
import menu.dialog.kid_profile.ProfileInfoContact
import model.KidSubClassKotlin
import model.Parent
import model.Relative
import model.User
import se.weltalor.android.tyra.ImageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.UxFragmentNewChildBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.loadImage
import util.setUpSnackBar

class ChildFragment : ViewBindingFragment<UxFragmentNewChildBinding>(), ChildFragmentContactsAdapter.ItemClickListener, View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Navigation callbacks that the hosting context must implement; onAttach casts the context to
     * this type and fails if it does not implement it.
     */
    interface GoToModule {
        fun OnGoToBoxFrChild(kid: Kid?)
        fun OnGoToNotesFrChild(kid: Kid?)
        fun OnGoToSchedFrChild(kid: Kid?)
        fun OnGoToPortFrChild(kid: Kid?)
        /**
         * whereFr receives NEW_CHILD_FRAGMENT_PIC_TAG from goToCam and goToFetchPic.
         */
        fun OnGoToCamFrChild(whereFr: String)
        fun OnGoToFetchPicFrChild(whereFr: String)
        fun onGoToChildContactDetailsFragment(parent: Parent?, relative: Relative?)
    }

    /**
     * Scoped to this fragment, so the state survives configuration changes but is not shared with
     * other screens.
     */
    private val vm: ChildViewModel by viewModels()

    private lateinit var infoAdapter: ParentKidProfileAdapter
    private lateinit var contactsAdapter: ChildFragmentContactsAdapter
    /**
     * Set in onAttach and cleared in onDetach, so every navigation call uses ?. and does nothing
     * while detached.
     */
    private var goToModule: GoToModule? = null

    /**
     * Both formatters combine the device language with the SE country; the first gives an unpadded
     * day, short month and four-digit year, the second a 24-hour time followed by day and month.
     */
    private val birthDateFormatter = SimpleDateFormat("d MMM yyyy", Locale(Locale.getDefault().language, "SE"))
    private val statusFormatter = SimpleDateFormat("HH:mm - d MMM", Locale(Locale.getDefault().language, "SE"))

    companion object {
        private const val KIDS_IDS = "kids_id"
        private const val SCHED_SCHOOL_BOOL = "sched_school_bool"
        private const val BOX_SCHOOL_BOOL = "box_school_bool"
        private const val NOTES_SCHOOL_BOOL = "notes_school_bool"
        private const val PORT_SCHOOL_BOOL = "port_school_bool"
        private const val SCHED_SCHOOL_PARENT_BOOL = "sched_school_parent_bool"
        private const val NOTES_SCHOOL_PARENT_BOOL = "notes_school_parent_bool"
        private const val CHECK_IN_OUT_ON_BACK = "check_on_back"
        private const val NEW_CHILD_INFO_DIALOG_TAG = "new_child_info_dialog_tag"
        private const val NEW_CHILD_INFO_DIALOG_FRAGMENT = 150159
        private const val NEW_CHILD_ADD_EDIT_PIC = "new_child_add_edit_pic"
        private const val NEW_CHILD_EDIT_PIC_CODE = 861123
        private const val NEW_CHILD_KID = "new_child_kid"
        private const val NEW_CHILD_FRAGMENT_PIC_TAG = "childfragment"
        private const val PREFS_ID = "1002"
        private const val THUMBS_UP = "\uD83D\uDC4D"

        @JvmStatic
        fun newInstance(kid: Kid): ChildFragment {
            return ChildFragment().apply {
                arguments = bundleOf(Pair(NEW_CHILD_KID, kid))
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): UxFragmentNewChildBinding {
        return UxFragmentNewChildBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement GoToModule fails the cast, and the exception is
            // rethrown with a message naming the required interface.
            goToModule = context as GoToModule?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ChildFragment.GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        goToModule = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts fully transparent and fades in over 500 ms with an accelerating curve.
        view.alpha = 0F
        view.animate()
                .alpha(1F)
                .setDuration(500)
                .setInterpolator(AccelerateInterpolator())
                .start()

        // The fragment cannot work without a kid, so a missing or wrongly typed argument throws
        // instead of showing an empty screen.
        val kid = arguments?.get(NEW_CHILD_KID) as? Kid ?: throw IllegalStateException()
        // The kid is given to the view model before the observers are set up, so the first state
        // they receive already concerns this child.
        vm.setKidFromArguments(kid)
        // The collectors registered here use infoAdapter and contactsAdapter, which are lateinit
        // fields assigned in initRecyclerView, so both must be set before the first list is
        // delivered.
        initObservers()
        initRecyclerView()
        initListeners()
    }

    private fun initListeners() {
        binding.newChildTabLayout.addOnTabSelectedListener(this)
        binding.newChildImageRelLay.setOnClickListener(this)
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // debounce(500) drops values replaced within 500 ms, so a load that switches true then
        // false inside that window never shows the progress bar.
        vm.isLoading
            .debounce(500)
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
                binding.progressBar.isVisible = it
            }

        vm.state.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { state ->
            when (state) {
                is ChildUIState.ChildState -> {
                    // The flags are combined here: the status label and birth date need staff or
                    // own child, while the identity number needs own child or personal-id access,
                    // so staff without that access see the birth date but not the number.
                    loadKidData(
                        state.kid,
                        state.child,
                        state.isStaff || state.isMyChild,
                        state.isMyChild || state.isStaff,
                        state.isMyChild || state.hasPersonalIdAccess,
                        state.hiddenInClassList,
                        state.territory
                    )
                    loadButtons(state)
                    setInfoContactHeader(state.hideAllergies, state.hideOther)
                }
                else -> {}
            }
        }

        vm.dataList
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
                // The pair holds the info rows and the contact rows; the empty-contacts image
                // shows only when both lists are empty.
                val (infos, contacts) = it
                infoAdapter.submitList(infos)
                contactsAdapter.submitList(contacts)
                binding.newChildNoContactImage.isVisible =
                    infos.isEmpty() && contacts.isEmpty()
            }

        vm.updateImage
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
                binding.newChildPicImageView.loadImage(it)
            }

        vm.updateKidInMenu
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
                val (kid, child, action) = it
                when (action) {
                    // For PIC the cached menu entry gets the image URL, or null when the kid has
                    // no kidImage, so a deleted picture also clears the menu thumbnail.
                    ChildAction.PIC -> {
                        BaseDataFactory.getBaseDataController(requireContext())
                            .updateKidPic(kid.objectId, if (kid.get("kidImage") != null)
                                Objects.requireNonNull(kid.getParseFile("kidImage")?.url)
                            else null)
                    }
                    // ALLERGIES and OTHER_INFO both push the whole kidsExtra, which holds both
                    // fields.
                    ChildAction.ALLERGIES -> {
                        BaseDataFactory.getBaseDataController(requireContext())
                            .updateKidExtra(kid.objectId, child.kidsExtra)
                    }
                    ChildAction.OTHER_INFO -> {
                        BaseDataFactory.getBaseDataController(requireContext())
                            .updateKidExtra(kid.objectId, child.kidsExtra)
                    }
                    else -> {}
                }
                (targetFragment as? DepartmentFragment)?.updateKidData()
            }
    }


    /**
     * fired from the view model state after we receive the kid in arguments
     */
    private fun loadKidData(kid: Kid,
                            child: KidSubClassKotlin,
                            kidAccess: Boolean,
                            showBirthDate: Boolean,
                            showCivicNo: Boolean,
                            hiddenInClassList: Boolean,
                            territory: Territory) {
        with(binding) {
            // Birth date and identity number rows are hidden together with their icons so no
            // orphan icon stays on screen.
            childBirthdateTv.isVisible = showBirthDate
            childBirthDateIcon.isVisible = showBirthDate
            childNinTv.isVisible = showCivicNo
            childNinIcon.isVisible = showCivicNo
            classListHidden.isVisible = hiddenInClassList
            newChildPicImageView.loadImage(kid)
            newChildNameHeaderLabel.text = child.fullName ?: "??"
            if (kidAccess) {
                val statusLabelNullCheck = getStatusLabel(kid)
                // A null or blank label hides the row; getStatusLabel returns null when no person
                // is recorded and "-" when the kid has no check-in state.
                if (!statusLabelNullCheck.isNullOrBlank()) {
                    newChildStatusLabel.text = statusLabelNullCheck
                    newChildStatusLabel.visibility = View.VISIBLE
                } else {
                    newChildStatusLabel.visibility = View.GONE
                }
            } else newChildStatusLabel.visibility = View.GONE
            // A missing value is shown as a half-transparent placeholder text instead of hiding
            // the row.
            if (kid.birthDate == null) {
                childBirthdateTv.text = getString(R.string.no_date_of_birth)
                childBirthdateTv.alpha = 0.5f
                childBirthDateIcon.alpha = 0.5f
            } else {
                childBirthdateTv.text = birthDateFormatter.format(kid.birthDate)
                childBirthdateTv.alpha = 1f
                childBirthDateIcon.alpha = 1f
            }
            // The identity number text is only filled when it is shown; the missing-number text
            // depends on territory, with any territory other than SPAIN using the civic-number
            // wording.
            if (showCivicNo) {
                if (kid.persIdNum.isNullOrBlank()) {
                    childNinTv.text = when (territory) {
                        Territory.SWEDEN -> getString(R.string.missing_civic_no)
                        Territory.SPAIN -> getString(R.string.missing_dni)
                        else -> getString(R.string.missing_civic_no)
                    }
                    childNinTv.alpha = 0.5f
                    childNinIcon.alpha = 0.5f
                } else {
                    childNinTv.text = kid.persIdNum
                    childNinTv.alpha = 1f
                    childNinIcon.alpha = 1f
                }
            }
        }
    }

    private fun loadButtons(state: ChildUIState.ChildState) {
        with(binding) {
            // Viewers who are neither staff nor the child's own parent see no module buttons, tabs
            // or picture controls.
            if (!state.isMyChild && !state.isStaff) {
                moduleButtonFlow.isVisible = false
                newChildTabLayout.isVisible = false
                newChildHalfMoonRelLay.isVisible = false
            } else {
                moduleButtonFlow.isVisible = true

                setModuleButton(state.showPortfolio,
                        portfolioButton, newChildPortLabel)
                setModuleButton(state.showBox,
                        boxButton, newChildBoxLabel)
                setModuleButton(state.showNotes,
                        noteButton, newChildNotiLabel)
                setModuleButton(state.showSchedule,
                        scheduleButton, newChildSchedLabel)

                newChildTabLayout.isVisible = true

                // The picture controls are only made visible here; in other cases their visibility
                // is left as it was.
                if (state.isStaff || !state.blockParentFromImageChange) {
                    newChildHalfMoonRelLay.isVisible = true
                    newChildImageRelLay.isVisible = true
                }
            }
        }
    }

    private fun setInfoContactHeader(hideAllergies: Boolean, hideOther: Boolean) {
        // Only when both allergies and other info are hidden does the tab bar give way to a plain
        // contacts label; INVISIBLE keeps the space it takes in the layout.
        if (hideAllergies && hideOther) {
            binding.run {
                newChildTabLayout.visibility =  View.INVISIBLE
                newChildTabLayout.isClickable = false
                contactsLabel.visibility = View.VISIBLE
            }
        }
    }

    private fun setModuleButton(
        show: Boolean,
        button: View,
        label: View
    ) {
        button.isVisible = show
        label.isVisible = show
        // Clearing the listener on hidden buttons keeps onClick from routing clicks to a module
        // the viewer may not open.
        if (show) {
            button.setOnClickListener(this)
        } else {
            button.setOnClickListener(null)
        }
    }

    /**
     * Builds the check-in text. isCheckedIn of -1 gives "-", 1 gives a check-in text and any other
     * value a check-out text. The name is firstName plus the relation in parentheses, so firstName
     * "A" with relation "Mother" gives "A (Mother)". A null relation or "Personal" picks the
     * checked-in-by / checked-out-by strings, any other relation the dropped-off-by / picked-up-by
     * strings. Without a recorded person the result is null.
     */
    private fun getStatusLabel(kid: Kid): String? {
        var returnString: String?
        if (kid.isCheckedIn != -1) {
            // Only the first entry of whoCheckedInOut is used, and it is cast to UserInterface.
            val personWhoCheckedInOut: UserInterface? = kid.whoCheckedInOut?.get(0) as UserInterface?
            var statusPersonName = if (personWhoCheckedInOut != null) personWhoCheckedInOut.firstName + (if (personWhoCheckedInOut.relation != null) " (" + personWhoCheckedInOut.relation + ")" else "") else "??"
            // A missing date is shown as "??:??" rather than hiding the label.
            val statusDate = if (kid.checkInOutDate != null) statusFormatter.format(kid.checkInOutDate) else "??:??"
            if (kid.isCheckedIn == 1) {
                if (personWhoCheckedInOut != null) {
                    returnString = if (personWhoCheckedInOut.relation == null || personWhoCheckedInOut.relation == "Personal") resources.getString(R.string.tyra_checked_in_by_status, statusPersonName, statusDate) else resources.getString(R.string.tyra_dropped_of_by, statusPersonName, statusDate)
                } else returnString = null
            } else if (personWhoCheckedInOut != null) {
                returnString = if (personWhoCheckedInOut.relation == null || personWhoCheckedInOut.relation == "Personal") resources.getString(R.string.tyra_checked_out_by_status, statusPersonName, statusDate) else resources.getString(R.string.tyra_picked_up_by_status, statusPersonName, statusDate)
            } else returnString = null
        } else returnString = "-"
        return returnString
    }

    private fun initRecyclerView() {
        binding.newChildInfoAndContactsRecyclerView.setHasFixedSize(false)
        binding.newChildInfoAndContactsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        infoAdapter = ParentKidProfileAdapter(this::clickedChangeInfo)
        contactsAdapter = ChildFragmentContactsAdapter(requireContext())
        contactsAdapter.setOnClickInterfaceListener(this)
        // ConcatAdapter puts the info rows first and the contact rows after them in one list, each
        // adapter fed separately from dataList.
        binding.newChildInfoAndContactsRecyclerView.adapter = ConcatAdapter(infoAdapter, contactsAdapter)
    }

    private fun clickedChangeInfo(info: ProfileInfoContact) {
        // The read-only check comes first, so a read-only viewer gets the snackbar even for rows
        // that would otherwise open nothing.
        if (vm.childInfoReadOnly.value as Boolean) {
            vm.snackbar.showSnack(SnackColor.Yellow, R.string.title_permission_denied)
            return
        }
        val fieldText: String
        val blocked: Boolean
        val action: ChildAction
        when (info) {
            is Allergies -> {
                fieldText = info.text ?: ""
                blocked = info.blockedSensitiveInfo
                action = ChildAction.ALLERGIES
            }
            is Other -> {
                fieldText = info.text ?: ""
                blocked = info.blockedSensitiveInfo
                action = ChildAction.OTHER_INFO
            }
            else -> return
        }
        // Blocked sensitive info returns silently, and so do rows other than Allergies and Other.
        if (blocked) return
        val newChildInfoDialog = ChildAllergiesOtherInfoDialog.newInstance(action, fieldText)
        // The dialog gets this fragment as its target, with the request code
        // NEW_CHILD_INFO_DIALOG_FRAGMENT, so it can call back into it.
        newChildInfoDialog.setTargetFragment(this, NEW_CHILD_INFO_DIALOG_FRAGMENT)
        newChildInfoDialog.show(parentFragmentManager.beginTransaction(), NEW_CHILD_INFO_DIALOG_TAG)
    }

    fun updateAllergyOrOtherInfo(action: ChildAction, isEmpty: Boolean, newText: String) {
        // Only the action and text reach the view model; isEmpty is not passed on.
        vm.updateAllergyOrOtherInfo(action, newText)
    }


    /**
     * handles contacts clicked in the recycler view list
     */
    override fun clickedContact(contact: UserInterface?, position: Int) {
        contact?.let {
            // A contact whose visibility is not NORMAL opens only when it is the signed-in user or
            // the viewer is staff; otherwise a red snackbar explains that the info is missing.
            if (it.userVisibility != UserVisibility.NORMAL && User.getCurrentUser().objectId != contact.id && (vm.state.value as ChildUIState).isStaff.not()) {
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.missing_contact_info))
                return
            }
            // Only Parent and Relative have a details screen; any other contact type shows an
            // error snackbar.
            when (contact) {
                is Parent -> goToModule?.onGoToChildContactDetailsFragment(contact, null)
                is Relative -> goToModule?.onGoToChildContactDetailsFragment(null, contact)
                else -> vm.snackbar.showSnack(
                    SnackColor.Red,
                    getString(R.string.absence_oops_this_went_wrong_emoji)
                )
            }
        }
    }

    /**
     * here we handle the clicks of module buttons and the child image
     */
    override fun onClick(v: View?) {
       // Matches the clicked view by identity against the bound views. The kid passed to the host
       // is the first value in vm.kid's replay cache when vm.kid is a SharedFlow, otherwise null.
       when (v) {
           binding.boxButton -> goToModule?.OnGoToBoxFrChild((vm.kid as? SharedFlow<Kid>)?.replayCache?.firstOrNull())
           binding.scheduleButton ->  goToModule?.OnGoToSchedFrChild((vm.kid as? SharedFlow<Kid>)?.replayCache?.firstOrNull())
           binding.noteButton -> goToNotes()
           binding.portfolioButton ->  goToModule?.OnGoToPortFrChild((vm.kid as? SharedFlow<Kid>)?.replayCache?.firstOrNull())
           binding.newChildImageRelLay -> handleImage()
       }

    }

    /**
     * opens the change/delete picture dialog, or shows the image when changing it is blocked
     */
    private fun handleImage() {
        val state = vm.state.value as? ChildUIState.ChildState ?: return
        // Staff, or a parent who is not blocked, may change or delete the picture; a blocked
        // parent can only view it, and everyone else gets no reaction.
        if (state.isStaff || (state.isMyChild && !state.blockParentFromImageChange)) {
            val addOrDeleteDialog = ChangeDelPicDialog.newInstance(
                state.kid.image,
                vm.imageBytes, true)
            // NEW_CHILD_EDIT_PIC_CODE is the request code the picture dialog gets with this
            // fragment as its target.
            addOrDeleteDialog.setTargetFragment(this, NEW_CHILD_EDIT_PIC_CODE)
            addOrDeleteDialog.show(parentFragmentManager.beginTransaction(), NEW_CHILD_ADD_EDIT_PIC)
        } else if (state.isMyChild) {
            openImage()
        }
    }

    private fun goToNotes() {
        val state = vm.state.value as ChildUIState
        // Notes open for the child's own parent or for viewers with sensitive-info access; others
        // get a red snackbar.
        if (state.isMyChild || state.hasSensitiveInfoAccess) {
            goToModule?.OnGoToNotesFrChild((vm.kid as? SharedFlow<Kid>)?.replayCache?.firstOrNull())
        } else {
            vm.snackbar.showSnack(SnackColor.Red, R.string.child_sensitive_rights)
        }
    }

    fun goToCam() {
        goToModule?.OnGoToCamFrChild(NEW_CHILD_FRAGMENT_PIC_TAG)
    }

    fun goToFetchPic() {
        goToModule?.OnGoToFetchPicFrChild(NEW_CHILD_FRAGMENT_PIC_TAG)
    }

    fun confirmPicDialog() {
    }

    fun updateWithPic(takenPic: Bitmap) {
        // Main.immediate sets the placeholder at once when already on the main thread; safeBinding
        // makes it a no-op if the view is gone.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            safeBinding?.newChildPicImageView?.setImageResource(R.drawable.temp_placeholder_round)
        }
        // The bitmap is handed to the view model, and the shown picture is replaced again when
        // updateImage emits.
        vm.updateWithPic(requireContext(), takenPic)
    }

    fun deletePic() {
        val imageCheck = (vm.state.value as? ChildUIState.ChildState)?.kid?.image
        // With no current image there is nothing to delete, so no confirmation is shown.
        if (imageCheck == null) {
            return
        }
        val title = getString(R.string.upload_delete_image)
        val areYouSure = DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, title)
        // The deletion only runs after the user confirms in the dialog.
        areYouSure.setActionListener { vm.deleteImage(requireContext()) }
        areYouSure.show(childFragmentManager, "AreYouSureDialog.TAG")
    }

    /**
     * handle clicks on tab Layout - we use Presence of Info to differentiate between two
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tab 0 shows the info list and tab 1 the contacts; any other position, including a null
        // tab, changes nothing.
        when (tab?.position) {
            0 -> vm.showInfo.value = true
            1 -> vm.showInfo.value = false
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * function to see child image
     */
    private fun openImage() {
        val kid = (vm.state.value as? ChildUIState.ChildState)?.kid ?: return
        // Returns when the kid has neither an image nor a thumbnail.
        if (kid.image == null && kid.thumbImage == null) return
        val list = ArrayList<MediaDisplayItem>()
        list.add(MediaDisplayItem(kid.image, kid.image, false))
        // A one-item list opened at index 0 shows just the child's picture in the image viewer.
        val intent = ImageActivity.createLaunchIntent(requireContext(), list, 0, false, Action.IMAGES, null)
        with(intent) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
    }


}
