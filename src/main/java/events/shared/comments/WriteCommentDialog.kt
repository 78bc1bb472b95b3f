package events.shared.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import events.models.EventComment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsWriteCommentDialogBinding
import util.collectOnLifeCycle
import util.showKeyboard
import util.watchAsFlow

/**
 * Dialog for writing a new comment or editing an existing one; it hands the outcome back to its
 * caller as a fragment result under REQUEST_KEY rather than through a callback.
 */
class WriteCommentDialog :
    ViewBindingDialogFragment<EventsWriteCommentDialogBinding>() {

    /**
     * Latest text seen from the field; it is set from the comment being edited, from the debounced
     * watcher and just before Save reads it.
     */
    private var mutableCommentText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = EventsWriteCommentDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing COMMENT argument, or one of another type, gives null through the safe cast,
        // which puts the dialog in create mode.
        val comment: EventComment? by lazy { arguments?.get(COMMENT) as? EventComment }

        initViews(comment)
        initListeners()
    }

    private fun initViews(comment: EventComment?) = with(binding) {
        val editedComment = comment != null
        // Save starts disabled and is enabled only by updateCommentText when it receives non-blank
        // text.
        saveButton.isEnabled = false

        if (editedComment) {
            commentInputEditText.setText(comment!!.comment)
            // Seeding the text here enables Save right away in edit mode, without waiting for the
            // first watcher emission.
            updateCommentText(comment.comment)

            commentInputLayout.hint =
                getString(R.string.edit_text)
        } else {
            commentInputLayout.hint = getString(R.string.note_write_a_comment)
        }

        commentInputEditText.requestFocus()
        // Give the dialog time to show before opening the keyboard.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            commentInputEditText.showKeyboard()
        }

        // A null commentText tells the result listener that nothing was written, whether editing
        // or creating.
        cancelButton.setOnClickListener {
            // Cancel editing if editedComment, else cancel creating new.
            setDialogResultAndDismiss(
                comment = comment,
                commentText = null,
                isEdited = editedComment,
                delete = false
            )
        }

        saveButton.setOnClickListener {
            // Edit if editedComment, else create and comment.
            updateCommentText(commentInputEditText.text?.toString())
            // Whitespace-only input such as "   " counts as blank, so the dialog stays open and no
            // result is sent.
            if (mutableCommentText.isNullOrBlank()) return@setOnClickListener
            setDialogResultAndDismiss(
                comment = comment,
                commentText = mutableCommentText,
                isEdited = editedComment,
                delete = false
            )
        }
    }

    private fun initListeners() = with(binding) {
        // Save reads the field's live contents; the 100 ms debounce only updates the Save button state.
        // Collection runs only while the dialog is at least resumed.
        commentInputEditText.watchAsFlow()
            .distinctUntilChanged()
            .debounce(100)
            .collectOnLifeCycle(this@WriteCommentDialog, Lifecycle.State.RESUMED) { text ->
                updateCommentText(text)
            }
    }

    /**
     * Keeps the stored text and the Save button state in step, so every path that changes the text
     * goes through here.
     */
    private fun updateCommentText(text: String?) {
        mutableCommentText = text
        binding.saveButton.isEnabled = !text.isNullOrBlank()
    }

    private fun setDialogResultAndDismiss(
        comment: EventComment?,
        commentText: String?,
        isEdited: Boolean,
        delete: Boolean
    ) {
        // Every call in this class passes delete as false, so DELETE_COMMENT is always false in
        // results sent from here.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                COMMENT to comment,
                COMMENT_TEXT to commentText,
                IS_EDITED to isEdited,
                DELETE_COMMENT to delete
            )
        )
        // The result is set before dismissing, so the listener gets it even though the dialog is
        // going away.
        dismiss()
    }

    companion object {
        const val TAG = "WriteCommentDialog.TAG"
        /**
         * Each key is TAG with a suffix added directly after it, with no separator.
         */
        const val REQUEST_KEY = "WriteCommentDialog.TAGrequestKey"
        const val COMMENT = "WriteCommentDialog.TAGcomment"
        const val COMMENT_TEXT = "WriteCommentDialog.TAGcommentText"
        const val IS_EDITED = "WriteCommentDialog.TAGisEdited"
        const val DELETE_COMMENT = "WriteCommentDialog.TAGdeleteComment"

        /**
         * Passing null creates a new comment; a non-null comment opens the dialog in edit mode
         * with its text filled in.
         */
        fun newInstance(comment: EventComment?) = WriteCommentDialog().apply {
            this.arguments = bundleOf(COMMENT to comment)
        }

        fun show(owner: Fragment, comment: EventComment?): WriteCommentDialog {
            val dialog = newInstance(comment)
            // The dialog is shown on the owner's parentFragmentManager. The caller must register
            // its REQUEST_KEY result listener on that same manager to receive the result.
            dialog.show(owner.parentFragmentManager, TAG)
            return dialog
        }
    }
}
