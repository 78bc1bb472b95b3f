/*
 * Shows a bottom sheet where the user picks who a document or draft is published as (self, school
 * or a department), optionally picks a department and the users a draft is shared with, and hands
 * the choice back as a fragment result. The companion `show` packs the item's current state into
 * arguments. `onViewCreated` reads those arguments, preselects a radio button and wires the
 * adapters and flows of `PublishAsViewModel`. Adapter taps go to the view model, and its flows
 * redraw the lists. The action button checks the selection, sends one result bundle under
 * `requestKey` and dismisses.
 */
package documentation.dialogs.publish_as

import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RadioGroup

import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import documentation.blogportselection.SmallDepartmentSelectorAdapter
import documentation.models.PublishAs
import documentation.models.UploadItem
import documentation.upload.UploadFragment

import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogPublishAsBinding

import util.SnackColor
import util.collectOnLifeCycle
import util.getColor
import util.setBackgroundColorRes
import util.setUpSnackBar
import util.translateRelation

class PublishAsDialog : ViewBindingBottomSheetDialogFragment<DialogPublishAsBinding>(),
    RadioGroup.OnCheckedChangeListener {

    /**
     * Falls back to REQUEST_KEY when the argument is missing. `show` passes UPLOAD_REQUEST_KEY for
     * an UploadFragment owner, so the listener must register under the key matching its owner
     * type.
     */
    private val requestKey by lazy {
        arguments?.get(REQUEST_KEY) as? String
            ?: REQUEST_KEY
    }
    private val asDraft by lazy { arguments?.get(AS_DRAFT) as? Boolean ?: false }
    private val update by lazy { arguments?.get(UPDATE) as? Boolean ?: false }
    /**
     * Required argument: a missing value or one that is not a PublishAs throws
     * IllegalArgumentException carrying the key name. It is first read in onViewCreated.
     */
    private val startPublishAs by lazy {
        arguments?.get(START_PUBLISH_AS) as? PublishAs
            ?: throw IllegalArgumentException(START_PUBLISH_AS)
    }

    private val vm by viewModels<PublishAsViewModel>()

    private val shareAdapter: UserRolePickerAdapter by lazy {
        UserRolePickerAdapter(vm::handleUserSelection)
    }

    private val departmentAdapter: SmallDepartmentSelectorAdapter by lazy {
        SmallDepartmentSelectorAdapter(vm::selectDepartment)
    }

    /**
     * Looks up the sheet container that wraps the inflated root, so it is only valid once the view
     * is attached to the dialog.
     */
    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.root.parent as View)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setSafeBinding(DialogPublishAsBinding.inflate(inflater, container, false))
        binding.apply {
            // The draft section is visible only when AS_DRAFT is true. A missing value counts as
            // false.
            draftGroup.isVisible = arguments?.get(AS_DRAFT) as? Boolean ?: false
        }
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapters are attached before observers start submitting lists, and listeners are set
        // before the radio preselection below. Checking a RadioGroup child fires onCheckedChanged,
        // which shows the department picker or clears the department.
        updateActionButton()
        initRecycler()
        initObservers()
        initListeners()

        // disable dragging of the bottom sheet
        behavior.isDraggable = false

        when (startPublishAs) {
            is PublishAs.Self -> {
                binding.selectionUser.isChecked = true
            }
            is PublishAs.School -> {
                binding.selectionSchool.isChecked = true
            }
            is PublishAs.Anonymous -> {
                binding.selectionSchool.isChecked = true
            }
            is PublishAs.Department -> {
                binding.selectionDepartment.isChecked = true
                // A failed read leaves the department unset. Otherwise the preselected department
                // is handed to the view model paired with false.
                val departmentSubClass = try {
                    (startPublishAs as PublishAs.Department).departmentSubClass
                } catch (e: Exception) {
                    null
                }
                departmentSubClass?.let {
                    vm.selectDepartment(departmentSubClass to false)
                }
            }
        }

        val usersAlreadyShared = arguments?.get(SHARE_WITH) as? List<String> ?: emptyList()
        // Checking the switch fires handleDraftSwitchChange, which loads draft users and reveals
        // the card before the already-shared ids are passed on.
        if (asDraft && usersAlreadyShared.isNotEmpty()) {
            binding.shareDraftSwitch.isChecked = true
            vm.setUsersAlreadyShared(usersAlreadyShared)
        }
    }

    private fun updateActionButton() {
        binding.actionButton.apply {
            // `update` takes precedence over `asDraft` for the label, while the colour depends
            // only on `asDraft`.
            setText(
                when {
                    update -> R.string.custom_footer_upd
                    asDraft -> R.string.upload_add_to_draft_str
                    else -> R.string.tyra_publish
                }
            )
            setBackgroundColorRes(
                if (asDraft) {
                    R.color.green_check_in_color
                } else {
                    R.color.ab_blue
                }
            )
        }
    }

    private fun initRecycler() {
        binding.shareDraft.apply {
            adapter = shareAdapter
            // Draft-share users are laid out four per row.
            layoutManager = GridLayoutManager(requireContext(), 4)
        }

        binding.departmentPickerList.apply {
            adapter = departmentAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        vm.departments.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            departmentAdapter.submitList(it)
        }

        vm.userRole.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            setUserRole(it)
        }

        // Every emission of the selection re-expands the sheet. With dragging disabled, the user
        // cannot expand it by hand.
        vm.selectedUsers.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            setShareDraftUsers(it)

            // expand the bottom sheet
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        vm.selectedCount.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { count ->
            binding.sharedWithCounter.apply {
                isVisible = true
                // For example, a count of 3 is formatted as "(3)", and an empty string fills the
                // second placeholder.
                text = getString(R.string.groups_is_shared_with, "($count)", "")
            }
        }

    }


    private fun setUserRole(userRole: UserRole) {
        binding.selectionUser.apply {
            text = buildSpannedString {
                append(userRole.user.fullName + '\n')
                // Second line: the translated relation at 80% text size in a medium colour, or
                // nothing when no translation is returned.
                inSpans(RelativeSizeSpan(0.8.toFloat())) {
                    color(getColor(R.color.text_medium)) {
                        append(translateRelation(userRole.relation, requireContext()) ?: "")
                    }
                }
            }
        }

    }

    private fun setShareDraftUsers(users: List<Pair<UserRole, Boolean>>) {
        // Updates are ignored outside draft mode or for an empty list, so the loading indicator
        // stays until users arrive.
        if (asDraft && users.isNotEmpty()) {
            binding.loadingUsers.isVisible = false
            shareAdapter.submitList(users)

            binding.draftShareAll.apply {
                // With 3 of 3 users flagged, the button offers "uncheck all". With 2 of 3, it
                // offers "mark all".
                setText(if (users.all { it.second }) R.string.event_filter_uncheck_all else R.string.event_filter_mark_all)
                isVisible = true
            }
        }
    }

    private fun initListeners() {
        binding.actionButton.setOnClickListener(::handleActionClick)
        binding.draftShareAll.setOnClickListener(vm::handleShareAll)
        binding.shareDraftSwitch.setOnCheckedChangeListener(::handleDraftSwitchChange)
        binding.publishAsRadioGroup.setOnCheckedChangeListener(this)
    }


    private fun handleActionClick(view: View) {
        // Department mode with no department chosen shows a red snack and keeps the dialog open.
        if (binding.selectionDepartment.isChecked && vm.selectedDepartment.value == null) {
            return vm.snackbar.showDialogSnack(
                SnackColor.Red,
                R.string.upload_publish_as_must_select_department
            )
        }

        // return data to requester
        setFragmentResult(
            requestKey,
            bundleOf(
                AS_DRAFT to (arguments?.get(AS_DRAFT) as? Boolean ?: false),
                AS_DEPARTMENT to vm.selectedDepartment.value?.objectId,
                AS_ANONYMOUS to false,
                AS_SCHOOL to binding.selectionSchool.isChecked,
                SHARE_WITH to vm.selectedUsers.value.filter { it.second }
                    .map { it.first.objectId }.toTypedArray(),
                DOCUMENT_ID to (arguments?.get(DOCUMENT_ID) as? String?)
            )
        )
        dismiss()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            binding.selectionDepartment.id -> handleDepartmentVisibilityChange(true)
            else -> {
                handleDepartmentVisibilityChange(false)
                vm.selectDepartment(null)
            }
        }
    }

    private fun handleDraftSwitchChange(view: View, checked: Boolean) {
        // Turning the switch on or off asks the view model to load draft users with that flag, and
        // animates the share card in or out.
        vm.loadDraftUsers(checked)
        handleViewVisibility(binding.draftCard, checked)
    }

    private fun handleDepartmentVisibilityChange(show: Boolean) {
        // Skips the animation when the picker already has the requested visibility.
        if (binding.departmentPickerList.isVisible == show) return
        handleViewVisibility(binding.departmentPickerList, show)
    }

    private fun handleViewVisibility(view: View, show: Boolean) {
        view.apply {
            // The view grows from zero height down from its top edge over 300 ms. When hiding, the
            // view disappears at once and the animation runs unseen.
            scaleY = 0f
            pivotY = 0f
            isVisible = show
            animate().scaleY(1f).setDuration(300).setInterpolator(
                AccelerateDecelerateInterpolator()
            ).start()
        }
    }


    companion object {
        /**
         * The keys are prefixed with TAG. START_PUBLISH_AS alone adds a dot separator.
         */
        const val TAG = "PublishAsDialog.TAG"
        const val REQUEST_KEY = "${TAG}REQUEST_KEY"
        const val AS_DRAFT = "${TAG}AS_DRAFT"
        const val UPDATE = "${TAG}UPDATE"
        const val START_PUBLISH_AS = "$TAG.START_PUBLISH_AS"
        const val AS_ANONYMOUS = "${TAG}AS_ANONYMOUS"
        const val AS_SCHOOL = "${TAG}AS_SCHOOL"
        const val AS_DEPARTMENT = "${TAG}AS_DEPARTMENT"
        const val SHARE_WITH = "${TAG}SHARE_WITH"
        const val DOCUMENT_ID = "${TAG}DOCUMENT_ID"

        // for UploadFragment request key
        const val UPLOAD_REQUEST_KEY = "${REQUEST_KEY}_UPLOAD"

        /**
         * Initializes and shows the PublishAsDialog.
         * @param owner fragment that initialized the dialog.
         * @param asDraft indicates if dialog is for draft or for document
         * @param item upload item providing the initial PublishAs selection, shared users and document id
         * @param update indicates if the action button updates an existing item
         */
        fun show(owner: Fragment, asDraft: Boolean, item: UploadItem, update: Boolean): PublishAsDialog {
            val dialog = PublishAsDialog()
            // Share-draft users are stored as their object ids and are read back as SHARE_WITH in
            // onViewCreated.
            dialog.arguments = bundleOf(
                REQUEST_KEY to if (owner is UploadFragment) UPLOAD_REQUEST_KEY else REQUEST_KEY,
                AS_DRAFT to asDraft,
                START_PUBLISH_AS to item.publishAs,
                SHARE_WITH to item.shareDraft.map { it.objectId },
                DOCUMENT_ID to item.id,
                UPDATE to update
            )
            // The dialog goes on the owner's parent fragment manager, the manager whose result
            // listeners receive setFragmentResult from the dialog.
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }

    }
}
