/*
 * Asks the user to confirm deleting an event, a recurring series, a group event or a comment, and
 * reports the choice back through a fragment result. The caller opens it through show, which packs
 * the flags, an optional comment and a request key into the arguments, which the dialog reads
 * lazily. The title is chosen from the flags, and the repeat radio group is shown only for
 * recurring events. Delete posts a result under the request key, echoing the arguments, then
 * dismisses; cancel dismisses without posting anything.
 */
package events.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import events.models.EventComment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEventDeleteBinding

/**
 * Delete event dialog.
 */
class EventDeleteDialog :
    ViewBindingDialogFragment<DialogEventDeleteBinding>(),
    View.OnClickListener {

    private val isRepeat by lazy<Boolean> { arguments?.get(IS_REPEAT) as? Boolean ?: false }
    private val isGroup by lazy<Boolean> { arguments?.get(IS_GROUP) as? Boolean ?: false }
    private val isComment by lazy<Boolean> { arguments?.get(IS_COMMENT) as? Boolean ?: false }
    private val comment by lazy<EventComment?> { arguments?.get(COMMENT) as? EventComment }
    private val requestKey by lazy<String> {
        // Read lazily on the first delete press; a missing key throws IllegalArgumentException
        // with the key name as message.
        requireNotNull(arguments?.get(REQUEST_KEY) as? String) { REQUEST_KEY }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog window is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = DialogEventDeleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Only repeat events.
            repeatGroup.visibility = if (isRepeat) View.VISIBLE else View.GONE

            // Tell user what is deleted.
            title.setText(when {
                // Checked in order, so isRepeat wins when several flags are set: isRepeat and
                // isComment both true gives the recurring title.
                isRepeat -> R.string.delete_recurring_events
                isGroup -> R.string.delete_group_events
                isComment -> R.string.note_delete_comment
                else -> R.string.delete_event_singular
            })

            // Wire click listeners.
            cancelButton.setOnClickListener(this@EventDeleteDialog)
            deleteButton.setOnClickListener(this@EventDeleteDialog)
        }
    }

    /** When a button is pressed. */
    override fun onClick(view: View?) {
        with(binding) {
            when (view) {
                cancelButton -> dismiss()
                deleteButton -> deleteAction()
            }
        }
    }

    /** When delete button is pressed. */
    private fun deleteAction() {
        // A listener registered for requestKey on the fragment manager this dialog was shown in
        // receives the bundle; echoing the arguments lets it act without keeping its own state.
        setFragmentResult(requestKey, bundleOf(
            DELETE to true,
            FUTURE_REPEATS to isFutureEventChecked(),

            // Return arguments too.
            IS_REPEAT to isRepeat,
            IS_GROUP to isGroup,
            IS_COMMENT to isComment,
            COMMENT to comment
        ))
        dismiss()
    }

    /**
     * Always false for non-recurring events, even though the hidden radio group may still hold a
     * checked button.
     */
    private fun isFutureEventChecked(): Boolean = (
        isRepeat &&
        binding.repeatGroup.checkedRadioButtonId == binding.deleteThisAndCommingEvents.id
    )

    companion object {
        /**
         * Listener arguments and bundle result keys.
         */
        const val TAG = "EventDeleteDialog"
        // Private because it is only an argument key and is not returned in the result.
        private const val REQUEST_KEY = TAG + "KEY"
        const val DELETE = TAG + "delete"
        const val FUTURE_REPEATS = TAG + "future_repeats"

        /**
         * Arguments and result.
         */
        const val IS_REPEAT = TAG + "isRepeat"
        const val IS_GROUP = TAG + "IS_GROUP"
        const val IS_COMMENT = TAG + "IS_COMMENT"
        const val COMMENT = TAG + "COMMENT"

        /**
         * Show this dialog.
         */
        fun show(
            owner: Fragment,
            requestKey: String,
            isRepeat: Boolean = false,
            isGroup: Boolean = false,
            isComment: Boolean = false,
            comment: EventComment? = null
        ): EventDeleteDialog {
            return EventDeleteDialog().also {
                // Arguments must be set before show so the lazy properties find them once the
                // dialog is created.
                it.arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    IS_REPEAT to isRepeat,
                    IS_GROUP to isGroup,
                    IS_COMMENT to isComment,
                    COMMENT to comment
                )
                // Shown on the owner's parent fragment manager under TAG.
                it.show(owner.parentFragmentManager, TAG)
            }
        }
    }

}
