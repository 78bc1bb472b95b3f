/*
 * Bottom sheet where a user starts creating, copying or editing an event by picking departments,
 * an event type, a response mode, a staff-only flag, a participant limit and specific persons, all
 * held in EventsCreateStartViewModel. Fragment arguments feed the view model factory. View
 * listeners push each choice into the view model, and three streams collected while RESUMED redraw
 * the sheet. Next opens EventsCreateDialogFragment with the current details, and when that dialog
 * reports back, this sheet forwards the time object id under REQUEST_KEY_TO_LIST and dismisses
 * itself.
 */
package events.screens.create_start

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.EventCreateDetailsData
import events.models.EventDetailsData
import events.models.EventFor
import events.models.EventListItemData
import events.models.EventType
import events.models.SingleEventMenuOptions
import events.screens.type_info_important_meeting_and_activity.create.EventsCreateDialogFragment
import events.shared.specific.SpecificPersonDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsCreateStartDialogFragmentBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.getDp
import util.hideKeyboard
import util.setHeightPercent
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.vibrate

class EventsCreateStartDialogFragment :
    ViewBindingBottomSheetDialogFragment<EventsCreateStartDialogFragmentBinding>() {

    companion object {
        const val TAG = "EventsCreateStartDialogFragment.TAG"
        /**
         * Argument and result keys are TAG with a suffix appended directly, with no separator,
         * e.g. "EventsCreateStartDialogFragment.TAGeventDetailsData".
         */
        const val EVENT_DETAILS_DATA = "EventsCreateStartDialogFragment.TAGeventDetailsData"
        const val MENU_OPTIONS = "EventsCreateStartDialogFragment.TAGmenuOptions"
        const val LIST_ITEM_DATA = "EventsCreateStartDialogFragment.TAGlistItemData"
        const val SPECIFIC_PERSON_REQUEST_KEY =
            "EventsCreateStartDialogFragment.TAGspecificPersonRequestKey"

        /**
         * Built from TAG, so it follows the same pattern as the literal keys above; a listener
         * must use this exact string to receive the chosen time object id.
         */
        const val REQUEST_KEY_TO_LIST = "${TAG}requestKeyToList"
        const val RETURN_TO_LIST_WITH_TIME_OBJECT_ID = "${TAG}returnToListWithTimeObjectId"

        /**
         * Any of the three values may be null. Each goes into the arguments bundle, so non-null
         * values must be of a type bundleOf accepts, or it throws IllegalArgumentException.
         */
        fun newInstance(
            event: EventDetailsData?,
            singleEventMenuOptions: SingleEventMenuOptions?,
            listItemData: EventListItemData?
        ) = EventsCreateStartDialogFragment().apply {
            arguments = bundleOf(
                EVENT_DETAILS_DATA to event,
                MENU_OPTIONS to singleEventMenuOptions,
                LIST_ITEM_DATA to listItemData
            )
        }

        fun show(
            owner: Fragment,
            event: EventDetailsData?,
            singleEventMenuOptions: SingleEventMenuOptions?,
            listItemData: EventListItemData?
        ) =
            newInstance(event, singleEventMenuOptions, listItemData).also {
                // Shown on the owner's parentFragmentManager, so this sheet sits beside the owner
                // rather than inside it, and fragment results it sets go through that same
                // manager.
                it.show(owner.parentFragmentManager, TAG)
            }
    }

    /**
     * Created on first access, which happens in initViews after the fragment is attached, so
     * requireContext succeeds. ViewModelProvider keeps the instance for this fragment, so the
     * factory runs only when no stored instance exists, for example not again after a
     * configuration change.
     */
    private val vm: EventsCreateStartViewModel by lazy {
        val f = this

        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // Ignores aClass and always builds EventsCreateStartViewModel, cast unchecked to
                // T.
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    // Each argument is read with a safe cast, so a missing key or a value of
                    // another type yields null instead of throwing.
                    val eventDetailsData by lazy {
                        arguments?.get(EVENT_DETAILS_DATA) as? EventDetailsData
                    }
                    val systemMenuOption by lazy {
                        arguments?.get(MENU_OPTIONS) as? SingleEventMenuOptions
                    }
                    val eventListItemData by lazy {
                        arguments?.get(LIST_ITEM_DATA) as? EventListItemData
                    }

                    return EventsCreateStartViewModel(
                        f.requireContext(),
                        SnackBarLiveData(f.requireContext()),
                        eventDetailsData,
                        systemMenuOption,
                        eventListItemData
                    ) as T
                }
            }).get(EventsCreateStartViewModel::class.java)
    }
    /**
     * The sheet behavior lives on the container that hosts the fragment root, not on the root
     * itself. It is first read in onViewCreated, once the root has been attached to that
     * container.
     */
    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    /**
     * Lazily attaches itself to the recycler as a horizontal list on first use, which is the first
     * state emission in updateView. Tapping a department calls vm.selectDepartment, which leads to
     * a new state and another submitList.
     */
    private val eventDepartmentAdapter: EventsDepartmentSelectorAdapter by lazy {
        EventsDepartmentSelectorAdapter(
            selectable = true,
            callback = { vm.selectDepartment(it) }
        ).apply {
            binding.departmentsRecyclerView.adapter = this
            binding.departmentsRecyclerView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.departmentsRecyclerView.setHasFixedSize(false)
        }
    }
    /**
     * Shared by both limit fields, so whichever field was edited last sets the single limit in the
     * view model. Examples: "12" gives 12; "" gives null; "-3" fails isDigitsOnly and gives null;
     * "99999999999" passes isDigitsOnly but overflows Int, so toIntOrNull gives null.
     */
    private val maxLimitChangedListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isBlank() || !TextUtils.isDigitsOnly(s))
                vm.updateLimitOfParticipants(null)
            else
                vm.updateLimitOfParticipants(s.toString().toIntOrNull())
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * updateView draws from selectedDepartments, where each entry carries its own isSelected flag.
     */
    data class UiState(
        val allDepartments: List<DepartmentSubClass> = emptyList(),
        val selectedDepartments: List<DepartmentSubClassSelectable> = emptyList(),
    )

    // region *********************************** Fragment Setup *********************************
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * The style must be set in onCreate, before the dialog is built; cancelable lets back
         * press or an outside tap dismiss the sheet.
         */
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.events_create_start_dialog_fragment,
            container,
            false
        )

        // Hands the binding to the base class. The lazy members and every init step below read it
        // through `binding`, so this must run before onViewCreated.
        setSafeBinding(EventsCreateStartDialogFragmentBinding.bind(view))

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet fills 98% of the height, opens fully expanded and cannot be dragged, so it is
        // not swiped away by accident. On tablets its width is capped at 600dp.
        view.setHeightPercent(0.98)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            behavior.maxWidth = 600.getDp()
        }

        // initViews runs first, so the view model is created and primed before initObservers
        // subscribes to it. The collectors only emit once RESUMED, after every listener below is
        // attached.
        initViews()
        initObservers()
        initRadioButtonListeners()
        initSwitchListeners()
        initTagsListeners()
        setupLimitParticipantsEditTexts()
    }

    private fun initViews() {
        binding.apply {
            setHideKeyboardOnTouchAndClearFocus(root)

            // Uses the role value present at this moment; a null role hides both containers.
            // updateUiVisibilities later recomputes only the staff-only container.
            selectOnlyStaffContainer.isVisible = vm.userRole.value?.isStaff == true
            typeBookMeetingContainer.isVisible = vm.userRole.value?.isStaff == true

            topHeaderTv.text = when (vm.singleEventMenuOptions) {
                SingleEventMenuOptions.COPY -> getString(R.string.copy_event)

                else -> getString(R.string.firstpage_add_event)
            }

            // "Prepare" VM in advance if it isn't a "copy".
            if (vm.singleEventMenuOptions != SingleEventMenuOptions.COPY) {
                // A new event starts as INFORMATION with no response target. COPY skips this and
                // keeps whatever the view model already holds.
                vm.updateEventType(EventType.INFORMATION)
                vm.updateEventFor(null)
            }

            selectAllDepartmentsButton.setOnClickListener {
                vm.switchAllDepartments()
            }
            nextButton.setOnClickListener {
                // Disabled at once so a double tap cannot open two create dialogs; re-enabled
                // after one second on both the error path and the success path.
                nextButton.isEnabled = false

                // No department selected: the list shakes, a red snackbar shows and no dialog
                // opens.
                if (vm.eventCreateDetails.value.departments.isEmpty()) {
                    departmentsRecyclerView.vibrate()
                    vm.snackBar.showSnack(
                        SnackColor.Red,
                        getString(R.string.events_please_select_at_least_one_department)
                    )
                } else {
                    // COPY and EDIT pass the source list item, details and option along; any other
                    // option, including null, opens a fresh create with nulls.
                    when (vm.singleEventMenuOptions) {
                        SingleEventMenuOptions.COPY, SingleEventMenuOptions.EDIT ->
                            EventsCreateDialogFragment.show(
                                this@EventsCreateStartDialogFragment,
                                vm.eventCreateDetails.value,
                                vm.listItemData,
                                vm.eventDetailsData,
                                vm.singleEventMenuOptions
                            )
                        else ->
                            EventsCreateDialogFragment.show(
                                this@EventsCreateStartDialogFragment,
                                vm.eventCreateDetails.value,
                                null, null, null
                            )
                    }
                }

                // Safety, enable the button again after 1 second.
                lifecycleScope.launch {
                    // Runs in the fragment's lifecycleScope, so the coroutine is cancelled if the
                    // fragment is destroyed before the delay ends.
                    delay(1_000)
                    nextButton.isEnabled = true
                }
            }

            // Specific staff.
            specificPersonContainer.setOnClickListener {
                // Title color falls back to green_forrest when no event type is set. The picker is
                // limited to the object ids of the chosen departments, and a null id list is sent
                // as empty.
                SpecificPersonDialogFragment.show(
                    fragment = this@EventsCreateStartDialogFragment,
                    resultKey = SPECIFIC_PERSON_REQUEST_KEY,
                    onlyConsiderStaff = !vm.eventCreateDetails.value.isStaffOnly,
                    titleColor = ContextCompat.getColor(
                        requireContext(),
                        vm.eventCreateDetails.value.eventType?.colorRes
                            ?: R.color.green_forrest
                    ),
                    includeDepartmentsWithSubClasses = vm.eventCreateDetails.value.departments.map { it.objectId },
                    preSelectedRoles = vm.eventCreateDetails.value.specificRoleIds ?: emptyList()
                )
            }
        }

        // The literal key must match the one EventsCreateDialogFragment uses for its result. Both
        // listeners are registered on this fragment's parentFragmentManager.
        setFragmentResultListener(
            "EventsCreateDialogFragment.TAGrequestKeyCreateStartDialog",
            ::handleResponseCreateDialog
        )
        setFragmentResultListener(
            SPECIFIC_PERSON_REQUEST_KEY,
            ::handleSpecificPersonResponse
        )
    }

    private fun initObservers() {
        // Collectors are active only while the fragment is at least RESUMED, so updates that
        // arrive while paused are drawn on resume.
        setUpSnackBar(vm.snackBar)

        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }
        vm.state.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            updateView(it)
        }
        // Each details emission redraws the type radios, the staff-only switch, the visibilities
        // and the specific-person labels together.
        vm.eventCreateDetails.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            updateTypeRadioButtons(it.eventType, it.eventFor)
            updateStaffOnlySwitch(it.isStaffOnly)
            updateUiVisibilities(it)
            updateSpecificPerson(it.specificRoleIds)
        }
    }

    // endregion Fragment Setup

    // region ****************************** Department picker ***********************************
    /**
     * department picker and set all button label
     */
    private fun updateView(state: UiState) {
        // An empty list makes all() true, so the button then reads "uncheck all". Counter example:
        // 2 of 5 entries selected shows the choose-departments label followed by value_of_value
        // filled with "2" and "5".
        binding.apply {
            eventDepartmentAdapter.submitList(state.selectedDepartments)

            selectAllDepartmentsButton.setText(
                if (state.selectedDepartments.all { it.isSelected })
                    R.string.event_filter_uncheck_all
                else
                    R.string.event_filter_mark_all
            )

            selectedDepartmentsCounterTv.text =
                getString(R.string.tyra_choose_deps) +
                        " ${
                            getString(
                                R.string.value_of_value,
                                state.selectedDepartments.filter { it.isSelected }.size.toString(),
                                state.selectedDepartments.size.toString()
                            )
                        }"

            // On every state emission, the unique ids of the selected departments are passed to
            // updatePersistenceDepartmentIDs.
            vm.updatePersistenceDepartmentIDs(
                requireContext(),
                state.selectedDepartments
                    .filter { it.isSelected }
                    .map { it.department.uniqueId }
            )
        }
    }
    // endregion DepartmentPicker

    // region *************************** Max number of participants ****************************
    private fun setupLimitParticipantsEditTexts() {
        binding.apply {
            // Group meeting limit
            groupMeetingLimitInputEditText.addTextChangedListener(maxLimitChangedListener)
            groupMeetingLimitInputLayout.setEndIconOnClickListener {
                resetGroupMeetingEditText()
            }
            // Losing focus hides the keyboard. The hint reads "no limit" only when the field is
            // unfocused and blank; otherwise it reads "max".
            groupMeetingLimitInputEditText.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard(v)
                }
                groupMeetingLimitInputLayout.hint = if (!hasFocus && groupMeetingLimitInputEditText.text.toString().isBlank()) {
                    requireContext().getString(R.string.no_limit_parentheses)
                } else {
                    requireContext().getString(R.string.max)
                }
            }

            // Activity limit
            activityLimitInputEditText.addTextChangedListener(maxLimitChangedListener)
            activityLimitInputLayout.setEndIconOnClickListener {
                resetActivityEditText()
            }
            activityLimitInputEditText.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard(v)
                }
                activityLimitInputLayout.hint = if (!hasFocus && activityLimitInputEditText.text.toString().isBlank()) {
                    requireContext().getString(R.string.no_limit_parentheses)
                } else {
                    requireContext().getString(R.string.max)
                }
            }
        }
    }

    /**
     * Called on every type change, so a limit entered for one type is not carried over to another.
     */
    private fun resetAllMaxLimitEditText() {
        resetGroupMeetingEditText()
        resetActivityEditText()
    }

    /**
     * setText(null) already fires the text watcher with empty text, which sends null; the explicit
     * update keeps the view model cleared regardless. clearFocus fires the focus listener, which
     * recomputes the hint for a blank, unfocused field.
     */
    private fun resetGroupMeetingEditText() {
        binding.apply {
            groupMeetingLimitInputEditText.setText(null)
            groupMeetingLimitInputLayout.hint = requireContext().getString(R.string.no_limit_parentheses)
            vm.updateLimitOfParticipants(null)
            groupMeetingLimitInputEditText.clearFocus()
        }
    }

    /**
     * Same steps as the group meeting reset, applied to the activity field.
     */
    private fun resetActivityEditText() {
        binding.apply {
            activityLimitInputEditText.setText(null)
            activityLimitInputLayout.hint = requireContext().getString(R.string.no_limit_parentheses)
            vm.updateLimitOfParticipants(null)
            activityLimitInputEditText.clearFocus()
        }
    }
    // endregion Max limits

    // region ***************************** Type and response ***********************************

    private fun initRadioButtonListeners() {
        binding.apply {
            // Each radio listener acts only on becoming checked, so the callback for the button
            // being unchecked triggers no second reset. Every type change clears both limits and
            // both response switches.
            typeInformationRadioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    vm.updateEventType(EventType.INFORMATION)
                    resetAllMaxLimitEditText()
                    typeGroupMeetingResponseSwitch.isChecked = false
                    typeActivityResponseSwitch.isChecked = false
                }
            }
            typeImportantInformationRadioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    vm.updateEventType(EventType.IMPORTANT_INFORMATION)
                    resetAllMaxLimitEditText()
                    typeGroupMeetingResponseSwitch.isChecked = false
                    typeActivityResponseSwitch.isChecked = false
                }
            }
            typeBookMeetingRadioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Book meeting also forces the response target to Kid and turns staff-only
                    // off.
                    vm.updateEventType(EventType.BOOK_MEETING)
                    vm.updateEventFor(EventFor.Kid)
                    vm.updateIsStaffOnly(false)
                    resetAllMaxLimitEditText()
                    typeGroupMeetingResponseSwitch.isChecked = false
                    typeActivityResponseSwitch.isChecked = false
                }
            }
            typeGroupMeetingRadioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    vm.updateEventType(EventType.GROUP_MEETING)
                    resetAllMaxLimitEditText()
                    typeGroupMeetingResponseSwitch.isChecked = false
                    typeActivityResponseSwitch.isChecked = false
                }
            }
            typeActivityRadioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    vm.updateEventType(EventType.ACTIVITY)
                    resetAllMaxLimitEditText()
                    typeGroupMeetingResponseSwitch.isChecked = false
                    typeActivityResponseSwitch.isChecked = false
                }
            }
        }
    }

    private fun initSwitchListeners() {
        binding.apply {
            // Turning one response switch on turns the other off. The group switch shows its limit
            // and sets RolePlus; turning it off sets the target to null.
            typeGroupMeetingResponseSwitch.setOnCheckedChangeListener { _, isChecked ->
                typeActivityResponseSwitch.isChecked = false
                groupMeetingLimitWidgetGroup.isVisible = isChecked
                vm.updateEventFor(if (isChecked) EventFor.RolePlus else null)
            }
            typeActivityResponseSwitch.setOnCheckedChangeListener { _, isChecked ->
                typeGroupMeetingResponseSwitch.isChecked = false
                // The activity switch shows both the tags and the limit, and sets Kid when turned
                // on.
                activityTagsWidgetGroup.isVisible = isChecked
                activityLimitWidgetGroup.isVisible = isChecked
                vm.updateEventFor(if (isChecked) EventFor.Kid else null)
            }
            // Moving the switch sends the new value; a details emission then sets it back to the
            // same value, which fires no further change.
            staffOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
                vm.updateIsStaffOnly(isChecked)
            }
        }
    }

    private fun initTagsListeners() {
        binding.apply {
            // Tag taps only update the view model; their highlighted state is redrawn from the
            // next details emission.
            typeActivityResponseTagsButtonRole.setOnClickListener {
                vm.updateEventFor(EventFor.Role)
            }
            typeActivityResponseTagsButtonRolePlus.setOnClickListener {
                vm.updateEventFor(EventFor.RolePlus)
            }
            typeActivityResponseTagsButtonKid.setOnClickListener {
                vm.updateEventFor(EventFor.Kid)
            }
        }
    }

    /**
     * A null type checks Information and a null target highlights Role. Setting isChecked on a
     * button that was unchecked fires its listener, so a type change arriving from the view model
     * also clears the limits and switches.
     */
    private fun updateTypeRadioButtons(type: EventType?, eventFor: EventFor?) =
        binding.apply {
            // Type.
            typeInformationRadioButton.isChecked = type == EventType.INFORMATION || type == null
            typeImportantInformationRadioButton.isChecked = type == EventType.IMPORTANT_INFORMATION
            typeGroupMeetingRadioButton.isChecked = type == EventType.GROUP_MEETING
            typeBookMeetingRadioButton.isChecked = type == EventType.BOOK_MEETING
            typeActivityRadioButton.isChecked = type == EventType.ACTIVITY

            // Event for.
            typeActivityResponseTagsButtonRole.isSelected = eventFor == EventFor.Role || eventFor == null
            typeActivityResponseTagsButtonRolePlus.isSelected = eventFor == EventFor.RolePlus
            typeActivityResponseTagsButtonKid.isSelected = eventFor == EventFor.Kid
        }

    /**
     * A null role or book meeting does not affect this switch here; only the container's
     * visibility changes.
     */
    private fun updateStaffOnlySwitch(isStaffOnly: Boolean) =
        binding.apply {
            staffOnlySwitch.isChecked = isStaffOnly
        }

    /**
     * Each response switch container shows only for its own type.
     */
    private fun updateUiVisibilities(event: EventCreateDetailsData) =
        binding.apply {
            typeGroupMeetingResponseSwitchContainer.isVisible =
                event.eventType == EventType.GROUP_MEETING
            typeActivityResponseSwitchContainer.isVisible =
                event.eventType == EventType.ACTIVITY

            // Hidden for book meetings and for any user whose role is not staff, including a null
            // role.
            selectOnlyStaffContainer.isGone =
                event.eventType == EventType.BOOK_MEETING ||
                        vm.userRole.value?.isStaff != true
        }

    /**
     * A non-empty id list hides the explanation and shows the icon and the selected label; a null
     * or empty list does the reverse.
     */
    private fun updateSpecificPerson(specificRoleIds: List<String>?) {
        binding.apply {
            specificPersonExplanation.isGone = specificRoleIds?.isNotEmpty() == true
            specificPersonIcon.isVisible = specificRoleIds?.isNotEmpty() == true
            specificPersonSelectedLabel.isVisible = specificRoleIds?.isNotEmpty() == true
        }
    }
    // endregion Type

    // region ******************************** Results ********************************************
    private fun setDialogResultAndDismiss(timeId: String?) {
        // The result is set before dismiss, so listeners receive it even though this sheet closes.
        // The id may be null.
        setFragmentResult(
            REQUEST_KEY_TO_LIST,
            bundleOf(RETURN_TO_LIST_WITH_TIME_OBJECT_ID to timeId)
        )
        dismiss()
    }

    private fun handleResponseCreateDialog(requestKey: String, bundle: Bundle) {
        // A missing key yields null, which is forwarded unchanged.
        setDialogResultAndDismiss(
            bundle.getString(
                "EventsCreateDialogFragment.TAGreturnToListWithTimeObjectId"
            )
        )
    }

    private fun handleSpecificPersonResponse(requestKey: String, bundle: Bundle) {
        // getStringArray returns null when the key is absent, and that null is passed to the view
        // model as is.
        val specificUserRoleIds =
            bundle.getStringArray("SpecificPersonDialogFragment.TAG.SELECTED_USER_ROLE_IDS")
        vm.setSpecificUserRoleIds(specificUserRoleIds)
    }
    // endregion Results
}
