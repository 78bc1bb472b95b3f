package events.shared.select_calendar_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import events.models.TimeSpan
import events.shared.EditSelectedTimeSpansAdapter
import events.shared.GroupedTimeSpans
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEditSelectedTimeSpansBinding
import util.collectOnLifeCycle

class EditSelectedTimeSpansDialog : ViewBindingDialogFragment<DialogEditSelectedTimeSpansBinding>() {
    /**
     * Read once, on first access, from the arguments that show() stores; throws
     * IllegalArgumentException naming the key when the value is missing or is not a List.
     */
    private val orgGroupedTimeSpans by lazy {
        arguments?.get(GROUPED_TIME_SPANS) as? List<GroupedTimeSpans>
            ?: throw IllegalArgumentException(GROUPED_TIME_SPANS)
    }

    /**
     * Working copy that the edit and delete callbacks change; the arguments stay untouched, so
     * Back discards every change.
     */
    private val updatedGroupedTimeSpans = MutableStateFlow<List<GroupedTimeSpans>>(emptyList())

    /**
     * The adapter calls back into editTimeSpan and deleteTimeSpan, which both act on
     * updatedGroupedTimeSpans.
     */
    private val adapter by lazy { EditSelectedTimeSpansAdapter(::editTimeSpan, ::deleteTimeSpan) }

    /**
     * Span whose edit dialog is open; set in editTimeSpan and read by the result listener to know
     * which span to replace.
     */
    private var editingTimeSpan: TimeSpan? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setSafeBinding(DialogEditSelectedTimeSpansBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reset from the arguments each time the view is created, so this overwrites any edits
        // made before.
        updatedGroupedTimeSpans.value = orgGroupedTimeSpans

        initList()
        initObservers()
        initListeners()
    }

    private fun initList() {
        adapter.setHasStableIds(true)
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initListeners() {
        binding.backButton.setOnClickListener { dismiss() }
        binding.doneButton.setOnClickListener { doneAction() }
    }

    private fun initObservers() {
        // Sorts by date only for display; the state keeps the argument order, and updates look
        // groups up by date rather than position.
        updatedGroupedTimeSpans
            .collectOnLifeCycle(
                this,
                Lifecycle.State.RESUMED
            ) { gtsList ->
                adapter.submitData(gtsList.sortedBy { it.date })
            }

        // Each time is read as a string and parsed as LocalTime; the new pair replaces
        // editingTimeSpan on the same date.
        setFragmentResultListener(EDIT_TIME_SPAN_REQUEST_KEY) { _, args ->
            val startTime = LocalTime.parse(args.getString(SelectTimeSpanDialog.START_TIME))
            val endTime = LocalTime.parse(args.getString(SelectTimeSpanDialog.END_TIME))
            updateTimeSpan(
                oldTimeSpan = editingTimeSpan,
                newStart = startTime,
                newEnd = endTime
            )
            // Sets current editing to null
            editingTimeSpan = null
        }
    }

    /**
     * The dialog is shown before the span is recorded; the result arrives later through the
     * listener, which reads editingTimeSpan then.
     */
    private fun editTimeSpan(timeSpan: TimeSpan) {
        SelectTimeSpanDialog.show(
            owner = this,
            requestKey = EDIT_TIME_SPAN_REQUEST_KEY,
            existingTimeSpan = timeSpan
        )

        editingTimeSpan = timeSpan
    }

    private fun updateTimeSpan(
        oldTimeSpan: TimeSpan?,
        newStart: LocalTime,
        newEnd: LocalTime) {
        // No span is being edited, so the result has nothing to replace and is dropped.
        if (oldTimeSpan == null) return
        val newTimeSpan = TimeSpan(
            date = oldTimeSpan.date,
            start = newStart,
            end = newEnd
        )
        updatedGroupedTimeSpans.update { currentList ->
            val gtsIndex = currentList.indexOfFirst { it.date == oldTimeSpan.date }
            // No group has this date, so the list is returned as it was.
            val gTimeSpans = currentList.getOrNull(gtsIndex) ?: return@update currentList

            val mutableList = currentList.toMutableList()
            // Removing and re-adding at gtsIndex keeps the group in the same position in the list.
            mutableList.removeAt(gtsIndex)

            // Minus drops the first equal span and the new one is appended before sorting, e.g.
            // [09:00-10:00, 13:00-14:00] with the second edited to 08:00-09:00 gives [08:00-09:00,
            // 09:00-10:00]; if the old span is not found, the new one is still added.
            val updatedTimeSpans = (gTimeSpans.times - oldTimeSpan + newTimeSpan).sortedBy { it.start }

            mutableList.add(gtsIndex, gTimeSpans.copy(times = updatedTimeSpans))

            return@update mutableList.toList()
        }
    }

    /**
     * Removes the first span equal to timeSpan from the group with its date; a group left with no
     * times stays in the list.
     */
    private fun deleteTimeSpan(timeSpan: TimeSpan) {
        updatedGroupedTimeSpans.update { currentList ->
            val index = currentList.indexOfFirst { it.date == timeSpan.date }
            val gTimeSpans = currentList.getOrNull(index) ?: return@update currentList

            val timeToRemove = timeSpan

            val mutableList = currentList.toMutableList()
            mutableList.removeAt(index)
            mutableList.add(index, gTimeSpans.copy(
                times = gTimeSpans.times - timeToRemove
            ))

            return@update mutableList.toList()
        }
    }

    /**
     * Sends the working list as an array under the same key used for the input, then closes the
     * dialog.
     */
    private fun doneAction() {
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                GROUPED_TIME_SPANS to updatedGroupedTimeSpans.value.toTypedArray()
            )
        )
        dismiss()
    }

    companion object {
        const val TAG = "EditSelectedTimeSpansDialog.TAG"

        const val GROUPED_TIME_SPANS = "${TAG}GROUPED_TIME_SPANS"

        const val REQUEST_KEY = "${TAG}REQUEST_KEY"

        /**
         * Private key, used only between this dialog and the SelectTimeSpanDialog it opens for one
         * span.
         */
        private val EDIT_TIME_SPAN_REQUEST_KEY = "${TAG}EDIT_TIME_SPAN"

        /**
         * Shown through the owner's parent fragment manager with TAG; the list is passed as the
         * GROUPED_TIME_SPANS argument.
         */
        fun show(
            owner: Fragment,
            timeSpansToEdit: List<GroupedTimeSpans>) {
            EditSelectedTimeSpansDialog()
                .apply {
                    arguments = bundleOf(
                        GROUPED_TIME_SPANS to timeSpansToEdit
                    )
                }
                .show(owner.parentFragmentManager, TAG)
        }
    }
}
