/*
 * Shows a bottom sheet where the user picks who is responsible for an event being published or
 * edited: themselves, the school, one department, or extra text and role responsibles. `show`
 * packs the event, the menu option and any preset responsibles into the arguments, and the lazily
 * built view model reads them back. Collectors on the view model's flows fill the department and
 * responsible lists, drive the progress bar and search button, and in edit mode mirror the
 * selected type onto the radio buttons. Radio changes clear competing selections in the view model
 * and animate the department picker. The publish buttons check that a responsible is set, post a
 * fragment result and dismiss.
 */
package events.shared.responsibles

import android.content.Context
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import events.models.EventResponsible
import events.models.SingleEventMenuOptions
import events.models.UploadEvent
import events.screens.create_start.EventsDepartmentSelectorAdapter
import events.shared.responsibles.EventsResponsibleForViewModel.SelectedType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first

import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsResponsibleForDialogBinding

import util.SnackColor
import util.collectOnLifeCycle
import util.dp
import util.getColor
import util.setHeightPercent
import util.setUpSnackBar
import util.translateRelation
import util.vibrate
import util.watchAsFlow

import kotlin.LazyThreadSafetyMode

/**
 * The dialog is its own radio group listener; it is attached in initListeners, so radio buttons
 * checked before that call do not reach onCheckedChanged.
 */
class EventsResponsibleForDialog : ViewBindingBottomSheetDialogFragment<EventsResponsibleForDialogBinding>(),
    RadioGroup.OnCheckedChangeListener {

    // Builds the view model from the dialog's arguments
    private val vm: EventsResponsibleForViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The provider is scoped to this fragment, so the factory runs only when no view model is
        // stored yet, and only then are the arguments read.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val event: UploadEvent by lazy {
                    // A missing or wrongly typed event makes requireNotNull throw
                    // IllegalArgumentException, with the key as its message.
                    requireNotNull(arguments?.get(EVENT) as? UploadEvent) { EVENT }
                }
                // Null when the caller gave no option; every check in this class compares against
                // EDIT, so null behaves as the non-edit case.
                val singleEventMenuOptions: SingleEventMenuOptions? by lazy {
                    arguments?.get(EVENT_MENU_OPTIONS) as? SingleEventMenuOptions
                }
                // The cast checks only that the value is a List; its element type is not verified
                // at runtime.
                val responsibles: List<EventResponsible>? by lazy {
                    @Suppress("UNCHECKED_CAST")
                    (arguments?.get(RESPONSIBLES) as? List<EventResponsible>)
                }
                @Suppress("UNCHECKED_CAST")
                return EventsResponsibleForViewModel(
                    requireContext(),
                    event,
                    singleEventMenuOptions,
                    responsibles
                ) as T
            }
        }).get(EventsResponsibleForViewModel::class.java)
    }

    /**
     * First access also attaches the adapter to the horizontal department list, so it must happen
     * while the binding exists; the departments collector triggers it.
     */
    private val departmentAdapter: EventsDepartmentSelectorAdapter by lazy {
        EventsDepartmentSelectorAdapter(vm::updateSelectedDepartment, true).also { selectorAdapter ->
            binding.departmentPickerList.adapter = selectorAdapter
            binding.departmentPickerList.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.departmentPickerList.setHasFixedSize(false)
        }
    }

    /**
     * Taps in the responsible list go through updateResponsible, which clears the radio group
     * before updating the view model.
     */
    private val responsibleAdapter: ResponsibleAdapter by lazy {
        ResponsibleAdapter(this::updateResponsible).also { listAdapter ->
            binding.responsibleList.adapter = listAdapter
            binding.responsibleList.layoutManager = LinearLayoutManager(requireContext())
            binding.responsibleList.setHasFixedSize(false)
        }
    }

    /**
     * The sheet's behavior is looked up on the parent of the root view, so it is only available
     * once the view is attached to the dialog.
     */
    private val behavior: BottomSheetBehavior<View> by lazy { BottomSheetBehavior.from(binding.root.parent as View) }

    // The state the department picker was last asked to reach, or null before the first request.
    private var isDepartmentPickerRequested: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, hence onCreate.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding accessors used in the rest of the class read this inflated binding.
        safeBinding = EventsResponsibleForDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet takes 92% of the height, opens fully expanded and cannot be dragged.
        view.setHeightPercent(0.92)
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            // On tablets the sheet width is capped at 600 dp.
            behavior.maxWidth = 600.dp
        }

        // The radio listener is not attached yet, so for new events this only checks the button
        // and calls nothing on the view model.
        if (vm.singleEventMenuOptions != SingleEventMenuOptions.EDIT) {
            binding.selectionUser.isChecked = true // Sets self as responsible as default
        }

        initViews()
        initObservers()
        initListeners()
    }

    private fun initViews() {
        // Stays disabled until the searchQuery collector sees a non-null query.
        binding.addSearchButton.isEnabled = false
        binding.publishWithPushButton.text = getString(
            if (vm.singleEventMenuOptions == SingleEventMenuOptions.EDIT) R.string.update_with_push
            else R.string.publish_with_push
        )
        binding.publishWithoutPushButton.text = getString(
            if (vm.singleEventMenuOptions == SingleEventMenuOptions.EDIT) R.string.update_without_push
            else R.string.publish_without_push
        )

        binding.publishWithPushButton.setOnClickListener { checkIfResponsibleIsSetAndResultAction(true) }
        binding.publishWithoutPushButton.setOnClickListener { checkIfResponsibleIsSetAndResultAction(false) }
    }

    /**
     * Runs in a coroutine because the EXTRA case suspends on first(). Example: if DEPARTMENT is
     * selected with no department picked, a red snack names the missing responsible. If the
     * department button is checked while the view model holds another type and no department, the
     * picker vibrates instead.
     */
    private fun checkIfResponsibleIsSetAndResultAction(isWithPush: Boolean) = viewLifecycleOwner.lifecycleScope.launch {
        val isResponsibleSet =
            when (vm.selectedType.value) {
                SelectedType.SELF, SelectedType.SCHOOL -> true
                SelectedType.DEPARTMENT -> vm.selectedDepartment.value != null
                SelectedType.EXTRA -> vm.roleAndTextResponsibles.first().any(EventResponsible::isSelected)
            }

        if (!isResponsibleSet) {
            vm.snackbar.showSnack(
                SnackColor.Red,
                getString(R.string.register_error_missing, getString(R.string.responsible))
            )
        } else if (binding.selectionDepartment.isChecked && vm.selectedDepartment.value == null) {
            binding.departmentPickerList.vibrate()
        } else {
            setResultAndDismissDialog(isWithPush)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar, true)

        // The 100 ms debounce means a true followed by false within 100 ms emits only false, so
        // short loads never flash the progress bar.
        vm.isLoading.debounce(100).collectOnLifeCycle(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        vm.departments.collectOnLifeCycle(this) { departments ->
            departmentAdapter.submitList(departments)
        }

        vm.roleAndTextResponsibles.collectOnLifeCycle(this) { responsibles ->
            responsibleAdapter.submitList(responsibles)
        }

        // Only in edit mode is the stored type pushed onto the buttons. Since the listener is
        // attached by then, each change made here also runs onCheckedChanged and updates the view
        // model.
        vm.selectedType.debounce(100).collectOnLifeCycle(this) { selectedType ->
            when (vm.singleEventMenuOptions) {
                SingleEventMenuOptions.EDIT -> {
                    when (selectedType) {
                        SelectedType.SELF -> {
                            binding.selectionUser.isChecked = true
                            binding.selectionSchool.isChecked = false
                            binding.selectionDepartment.isChecked = false
                        }
                        SelectedType.SCHOOL -> {
                            binding.selectionUser.isChecked = false
                            binding.selectionSchool.isChecked = true
                            binding.selectionDepartment.isChecked = false
                        }
                        SelectedType.DEPARTMENT -> {
                            binding.selectionUser.isChecked = false
                            binding.selectionSchool.isChecked = false
                            binding.selectionDepartment.isChecked = true
                        }
                        SelectedType.EXTRA -> {
                            binding.selectionUser.isChecked = false
                            binding.selectionSchool.isChecked = false
                            binding.selectionDepartment.isChecked = false
                        }
                    }

                }
                else -> Unit
            }
        }

        vm.userRole.collectOnLifeCycle(this) { role ->
            setUserRole(role)
        }

        // The listener stores blank input as null, so whitespace alone never enables adding.
        vm.searchQuery.collectOnLifeCycle(this) { query ->
            binding.addSearchButton.isEnabled = query != null
        }
    }

    /**
     * The label has two lines: the user's full name, then the translated relation at 80% size in
     * the medium text color.
     */
    private fun setUserRole(role: UserRole) {
        binding.selectionUser.text = buildSpannedString {
            append(role.user.fullName)
            appendLine()
            inSpans(RelativeSizeSpan(0.8f), ForegroundColorSpan(getColor(R.color.text_medium))) {
                append(translateRelation(role.relation, requireContext()))
            }
        }
    }

    private fun initListeners() {
        binding.publishAsRadioGroup.setOnCheckedChangeListener(this)

        // Null or blank text becomes null, which keeps the add button disabled.
        binding.searchEditText.watchAsFlow().collectOnLifeCycle(this) { query ->
            vm.searchQuery.value = if (query.isNullOrBlank()) null else query
        }

        binding.addSearchButton.setOnClickListener {
            binding.publishAsRadioGroup.clearCheck() // When adding responsible from search, department is set to null
            // The query is added only when non-null; afterwards the query and the text are reset
            // and the keyboard is hidden.
            vm.searchQuery.value?.let { vm.addResponsible(it) }
            vm.searchQuery.value = null
            binding.searchEditText.text?.clear()
            binding.searchEditText.clearFocus()

            (binding.searchEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
        }
    }

    /**
     * Checking the department button only opens the picker; the department itself is chosen
     * through the picker adapter. The else branch handles clearCheck's id of -1: it hides the
     * picker and clears the department but keeps the text and role selections.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            binding.selectionDepartment.id -> {
                handleDepartmentVisibilityChange(true)
                vm.unselectAllTextAndRolesResponsibles()
            }
            binding.selectionSchool.id -> {
                handleDepartmentVisibilityChange(false)
                vm.updateSelectedDepartment(null)
                vm.unselectAllTextAndRolesResponsibles()
                vm.setSchoolSelected()
            }
            binding.selectionUser.id -> {
                handleDepartmentVisibilityChange(false)
                vm.updateSelectedDepartment(null)
                vm.unselectAllTextAndRolesResponsibles()
                vm.setSelfSelected()
            }
            else -> {
                handleDepartmentVisibilityChange(false)
                vm.updateSelectedDepartment(null)
            }
        }
    }

    fun updateResponsible(responsible: EventResponsible) {
        binding.publishAsRadioGroup.clearCheck() // When adding text or role responsible, department is set to null
        vm.updateResponsible(responsible)
    }

    private fun handleDepartmentVisibilityChange(isChecked: Boolean) {
        // Returns when the picker already matches or is animating towards the requested state, so
        // a repeated check does not restart the animation.
        val isRequested = isDepartmentPickerRequested ?: (binding.departmentPickerList.visibility == View.VISIBLE)
        if (isRequested == isChecked) return
        // Example: the picker is gone and nothing was requested yet, so isRequested is false.
        // Checking the department button records true and starts opening it; a second check while
        // it is still animating returns early.
        isDepartmentPickerRequested = isChecked
        handleViewVisibility(binding.departmentPickerList, isChecked)
    }

    /**
     * With the pivot at the top, the view grows and shrinks from its top edge. Its scale starts
     * from its current visibility, and it is made visible so that the animation shows. When
     * collapsing, the end action sets GONE so the view stops taking layout space.
     */
    private fun handleViewVisibility(view: View, isChecked: Boolean) {
        view.pivotY = 0f
        view.scaleY = if (view.visibility == View.VISIBLE) 1f else 0f
        view.visibility = View.VISIBLE
        view.animate()
            .scaleY(if (isChecked) 1f else 0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                view.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
            .start()
    }

    private fun setResultAndDismissDialog(isWithPush: Boolean) {
        // The result is posted before dismiss(), so a listener registered for REQUEST_KEY on the
        // owner's fragment manager receives the push flag, the menu option and the mutated event.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    IS_PUBLISH_WITH_PUSH to isWithPush,
                    EVENT_MENU_OPTIONS to vm.singleEventMenuOptions,
                    EVENT to vm.getMutatedUploadItem()
                )
            )
            dismiss()
        }
    }

    companion object {
        /**
         * These keys serve as argument keys and as result keys; the owner reads the result bundle
         * with the same constants.
         */
        const val TAG = "EventsResponsibleForDialog.TAG"
        const val REQUEST_KEY = "EventsResponsibleForDialog.TAGrequestKey"
        const val IS_PUBLISH_WITH_PUSH = "EventsResponsibleForDialog.TAGisPublishWithPush"
        const val EVENT_MENU_OPTIONS = "EventsResponsibleForDialog.TAGeventMenuOptions"
        const val RESPONSIBLES = "EventsResponsibleForDialog.TAGresponsibles"
        const val EVENT = "EventsResponsibleForDialog.TAGevent"

        /**
         * bundleOf accepts only values a Bundle can hold and throws IllegalArgumentException for
         * other types. Null options or responsibles are stored as null. The dialog is shown on the
         * owner's parent fragment manager under TAG.
         */
        fun show(
            owner: Fragment,
            eventItem: UploadEvent,
            singleEventMenuOptions: SingleEventMenuOptions? = null,
            responsibles: List<EventResponsible>? = null
        ): EventsResponsibleForDialog {
            return EventsResponsibleForDialog().apply {
                arguments = bundleOf(
                    EVENT to eventItem,
                    EVENT_MENU_OPTIONS to singleEventMenuOptions,
                    RESPONSIBLES to responsibles
                )
            }.also { it.show(owner.parentFragmentManager, TAG) }
        }
    }
}
