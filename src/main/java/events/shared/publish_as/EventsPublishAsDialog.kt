/*
 * Shows a bottom sheet where the user picks who an event is published as (themselves, the school
 * or a department), whether it is pinned to the banner, and whether it goes out with a push
 * notification. The caller's UploadEvent and optional menu option travel in the fragment
 * arguments, and the lazily built view model reads them from there. Flows from the view model fill
 * the radio buttons, the department list and the user label. Radio changes and department picks go
 * back into the view model, and either publish button returns the view model's current event as a
 * fragment result under REQUEST_KEY, then closes the sheet.
 */
package events.shared.publish_as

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import documentation.models.PublishAs

import events.models.EventType
import events.models.SingleEventMenuOptions
import events.models.UploadEvent
import events.screens.create_start.EventsDepartmentSelectorAdapter

import model.DepartmentSubClassSelectable
import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsPublishAsDialogBinding

import util.collectOnLifeCycle
import util.getColor
import util.getDp
import util.setHeightPercent
import util.setUpSnackBar
import util.translateRelation
import util.vibrate

class EventsPublishAsDialog :
    ViewBindingBottomSheetDialogFragment<EventsPublishAsDialogBinding>(),
    RadioGroup.OnCheckedChangeListener {

    /**
     * Built on first access, which happens in onViewCreated, after show() has set the arguments. A
     * missing EVENT argument, or one that is not an UploadEvent, makes requireNotNull throw with
     * the key as its message. A missing menu option is simply null.
     */
    private val vm by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val context = requireContext()

                val event =
                    requireNotNull(
                        arguments?.get(EVENT) as? UploadEvent
                    ) { EVENT }

                val eventMenuOptions =
                    arguments?.get(EVENT_MENU_OPTIONS) as? SingleEventMenuOptions

                @Suppress("UNCHECKED_CAST")
                return EventsPublishAsViewModel(
                    context,
                    event,
                    eventMenuOptions
                ) as T
            }
        })[EventsPublishAsViewModel::class.java]
    }

    /**
     * Tapping a department goes straight to vm.updateSelectedDepartment. The first access also
     * attaches the adapter and a horizontal layout manager to the picker list as a side effect.
     */
    private val departmentAdapter by lazy {
        val adapter = EventsDepartmentSelectorAdapter(
            callback = vm::updateSelectedDepartment,
            selectable = true
        )
        with(binding.departmentPickerList) {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            setHasFixedSize(false)
        }
        adapter
    }

    /**
     * The sheet behaviour belongs to the container that holds the binding root, not to the root
     * itself. It is only reachable once the view is attached to that container, which is why it is
     * first read in onViewCreated.
     */
    private val behavior by lazy {
        val parentView = binding.root.parent as View
        BottomSheetBehavior.from(parentView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EventsPublishAsDialogBinding.inflate(
        inflater,
        container,
        false
    ).run {
        setSafeBinding(this)
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet takes 92% of the height, is locked open and cannot be dragged away. On tablets
        // its width is capped at 600 dp.
        view.setHeightPercent(0.92)
        behavior.apply {
            this.isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED

            val context = requireContext()
            val isTablet = context.resources.getBoolean(R.bool.isTablet)

            if (isTablet)
                maxWidth = getDp(600)
        }
        initViews()
        initRecycler()
        initObservers()
        initListeners()
    }

    private fun initViews() {
        binding.pinToBannerSwitch.setOnCheckedChangeListener { _, isChecked ->
            vm.updateIfPostToBanner(isChecked)
        }

        // The button wording switches to "update" only when the dialog was opened with
        // SingleEventMenuOptions.EDIT. A null option or any other option gives the "publish"
        // wording.
        with(binding.publishWithPushButton) {
            text = getString(
                if (vm.singleEventMenuOptions == SingleEventMenuOptions.EDIT)
                    R.string.update_with_push else R.string.publish_with_push
            )
            setOnClickListener {
                // If publishing as a department is chosen but no department is selected, the list
                // vibrates instead of publishing. The same guard protects both buttons.
                if (binding.selectionDepartment.isChecked && vm.selectedDepartment.value == null) {
                    binding.departmentPickerList.vibrate()
                } else {
                    setResultAndDismissDialog(true)
                }
            }
        }

        with(binding.publishWithoutPushButton) {
            text = getString(
                if (vm.singleEventMenuOptions == SingleEventMenuOptions.EDIT)
                    R.string.update_without_push else R.string.publish_without_push
            )
            setOnClickListener {
                if (binding.selectionDepartment.isChecked && vm.selectedDepartment.value == null) {
                    binding.departmentPickerList.vibrate()
                } else {
                    setResultAndDismissDialog(false)
                }
            }
        }
    }

    private fun initRecycler() {
        binding.departmentPickerList.apply {
            adapter = departmentAdapter
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
    }

    private fun initObservers() {

        setUpSnackBar(vm.snackbar, true)

        // Each flow is collected only while the fragment is at least RESUMED.
        vm.departments.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            departmentAdapter.submitList(it)
        }

        vm.userRole.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            setUserRole(it)
        }

        vm.mutatedUploadEvent.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            updateViews(it)
        }

    }

    /**
     * Checks the radio button that matches the event's publishAs. Any other publishAs type leaves
     * the radio group untouched.
     */
    private fun updateViews(event: UploadEvent) {
        val shareWith = event.publishAs
        when {
            shareWith is PublishAs.Self ->
                binding.selectionUser.isChecked = true
            shareWith is PublishAs.School ->
                binding.selectionSchool.isChecked = true
            shareWith is PublishAs.Department -> {
                binding.selectionDepartment.isChecked = true
                val department = try {
                    (event.publishAs as PublishAs.Department).departmentSubClass
                } catch (e: Exception) {
                    null
                }
                // Pushes the event's department back into the view model, marked as selected, so
                // the picker shows it highlighted.
                department?.let {
                    vm.updateSelectedDepartment(
                        DepartmentSubClassSelectable(it, true)
                    )
                }
            }
        }
        binding.apply {
            // Important-information events must always be pushed and pinned, so the push-less
            // button and the pin switch are disabled and the switch is forced on. For any other
            // type, the switch follows isPinned, and a null counts as off: for example, isPinned =
            // null gives unchecked, and isPinned = true gives checked.
            publishWithoutPushButton.isEnabled = event.eventType != EventType.IMPORTANT_INFORMATION
            pinToBannerSwitch.isEnabled = event.eventType != EventType.IMPORTANT_INFORMATION
            pinToBannerSwitch.isChecked = if (event.eventType != EventType.IMPORTANT_INFORMATION)
                event.isPinned == true else true
        }
    }

    private fun setUserRole(userRole: UserRole) {
        // Two-line label: the user's full name, then their translated relation at 80% size in the
        // medium text colour.
        binding.selectionUser.text = buildSpannedString {
            append(userRole.user.fullName)
            append("\n")
            inSpans(RelativeSizeSpan(0.8f)) {
                color(getColor(R.color.text_medium)) {
                    append(translateRelation(userRole.relation, requireContext()))
                }
            }
        }
    }

    private fun initListeners() {
        binding.publishAsRadioGroup.setOnCheckedChangeListener(this)
    }

    /**
     * A checkedId that matches neither department nor school, such as the user option or -1 after
     * the group is cleared, is treated as publishing as the user. That choice hides the picker and
     * clears both the department and the school flag.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when(checkedId) {
            binding.selectionDepartment.id -> handleDepartmentVisibilityChange(true)
            binding.selectionSchool.id -> {
                handleDepartmentVisibilityChange(false)
                vm.updateIsSchoolSelected(true)
                vm.updateSelectedDepartment(null)
            }
            else -> {
                handleDepartmentVisibilityChange(false)
                vm.updateSelectedDepartment(null)
                vm.updateIsSchoolSelected(false)
            }
        }
    }

    /**
     * Returns early when the picker is already in the requested state, so repeated checks of the
     * same option don't replay the animation. INVISIBLE and GONE both count as hidden here.
     */
    private fun handleDepartmentVisibilityChange(isVisible: Boolean) {
        val forwardsVisibility =
            binding.departmentPickerList.visibility == View.VISIBLE
        if (forwardsVisibility == isVisible)
            return

        handleViewVisibility(binding.departmentPickerList, isVisible)
    }

    /**
     * Scales the view from zero height to full height, anchored at the top, over 300 ms. When
     * hiding, the view turns INVISIBLE at once, so no shrink is seen, but it keeps its space in
     * the layout.
     */
    private fun handleViewVisibility(view: View, isVisible: Boolean) {
        view.apply {
            scaleY = 0f
            pivotY = 0f
            visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            animate()
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }
    }

    /**
     * The bundle carries the push choice, the menu option the dialog was opened with, and the view
     * model's current edited event. The dialog is dismissed only after the result has been set.
     */
    private fun setResultAndDismissDialog(isPublishWithPush: Boolean) {
        setFragmentResult(REQUEST_KEY, bundleOf(
            IS_PUBLISH_WITH_PUSH to isPublishWithPush,
            EVENT_MENU_OPTIONS to vm.singleEventMenuOptions,
            EVENT to vm.mutatedUploadEvent.value
        ))
        dismiss()
    }

    companion object {

        /**
         * Every bundle and request key is prefixed with TAG, so the entries cannot collide with
         * unprefixed keys.
         */
        const val TAG = "EventsPublishAsDialog.TAG"

        const val REQUEST_KEY = "${TAG}requestKey"

        const val IS_PUBLISH_WITH_PUSH = "${TAG}isPublishWithPush"
        const val EVENT_MENU_OPTIONS = "${TAG}eventMenuOptions"

        const val EVENT = "${TAG}event"

        const val AS_SCHOOL = "${TAG}asSchool"
        const val IS_PINNED = "${TAG}isToBanner"
        const val AS_DEPARTMENT = "${TAG}asDepartment"
        const val SHARE_WITH = "${TAG}shareWith"

        /**
         * Shows the dialog in the owner's parentFragmentManager. The result from
         * setResultAndDismissDialog is delivered there too, so the owner must register its
         * REQUEST_KEY listener on that same manager.
         */
        fun show(
            owner: Fragment,
            eventItem: UploadEvent,
            singleEventMenuOptions: SingleEventMenuOptions? = null
        ): EventsPublishAsDialog {
            val dialog = EventsPublishAsDialog()
            dialog.arguments = bundleOf(
                EVENT to eventItem,
                EVENT_MENU_OPTIONS to singleEventMenuOptions,
            )
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }

}
