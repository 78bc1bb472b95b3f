/*
 * Shows the comments for one booked event time and lets the user add or delete them. Role, group
 * id and the BookedMessage come from the arguments. Comments are loaded through EventController
 * into CommentsState, whose flow drives the list and the count header, while a separate loading
 * flow toggles the progress view. New comments arrive as a WriteCommentDialog fragment result, and
 * deletions as an EventDeleteDialog result that archiveComment applies optimistically. On dismiss,
 * a summary result is posted only if a server change succeeded.
 */
package events.screens.bookings.dialogs

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import custom.viewbinding.ViewBindingDialogFragment
import events.models.BookedMessage
import events.models.EventComment
import events.shared.EventDeleteDialog
import events.shared.comments.EventsCommentsAdapter
import events.shared.comments.WriteCommentDialog
import events.shared.controller.EventController
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEventBookedCommentsBinding
import util.ParseResponse
import util.collectOnLifeCycle
import util.getColor
import util.openDropDownMenu
import util.setUpSnackBar

class EventBookingCommentsDialog : ViewBindingDialogFragment<DialogEventBookedCommentsBinding>() {

    companion object {
        fun show(
            owner: EventBookingsOverviewDialog,
            role: UserRole,
            groupId: String,
            comment: BookedMessage
        ): EventBookingCommentsDialog {
            // The dialog is shown on the owner's parentFragmentManager, so it shares that manager
            // with the owner, and the REQUEST_KEY result posted in onDismiss can reach a listener
            // the owner registers through its own setFragmentResultListener.
            return EventBookingCommentsDialog().also {
                it.arguments = bundleOf(ROLE to role, GROUP_ID to groupId, COMMENT to comment)
            }.also {
                it.show(owner.parentFragmentManager, TAG)
            }
        }

        const val TAG = "EventBookingCommentsDialog.TAG"
        const val REQUEST_KEY = "EventBookingCommentsDialog.TAGREQUEST_KEY"
        const val COMMENTS_CHANGED = "EventBookingCommentsDialog.TAGCOMMENTS_CHANGED"
        const val COMMENT_NUMBER = "EventBookingCommentsDialog.TAGCOMMENT_NUMBER"
        const val NEW_VISIBLE_COMMENT = "EventBookingCommentsDialog.TAGNEW_VISIBLE_COMMENT"
        const val ROLE = "EventBookingCommentsDialog.TAGROLE"
        const val GROUP_ID = "EventBookingCommentsDialog.TAGGROUP_ID"
        const val COMMENT = "EventBookingCommentsDialog.TAGCOMMENT"
        const val DELETE_REQUEST_KEY = "EventBookingCommentsDialog.TAGDELETE_REQUEST_KEY"
    }

    /**
     * Set only after a create or delete succeeds on the server, and read in onDismiss to decide
     * whether any result is posted.
     */
    private var changedData = false

    /**
     * Resolved on first access; if the argument is missing or has another type, it throws
     * IllegalArgumentException carrying the key name, so it must not be read before show has set
     * the arguments.
     */
    val role by lazy {
        arguments?.get(ROLE) as? UserRole ?: throw (IllegalArgumentException(ROLE))
    }

    val groupId by lazy {
        arguments?.get(GROUP_ID) as? String ?: throw (IllegalArgumentException(GROUP_ID))
    }

    val comment by lazy {
        arguments?.get(COMMENT) as? BookedMessage ?: throw (IllegalArgumentException(COMMENT))
    }

    val repo = EventController()

    /**
     * Needs a context and registers itself with setUpSnackBar on first use, so the first access
     * has to happen while the fragment is attached.
     */
    val snackbar: SnackBarLiveData by lazy {
        val data = SnackBarLiveData(requireContext())
        setUpSnackBar(data, true)
        data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the theme is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogEventBookedCommentsBinding.inflate(inflater, container, false)
        setSafeBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load coroutine starts before the collectors, but results are not lost because
        // CommentsState keeps the latest list in a StateFlow and the collectors read it once the
        // view reaches RESUMED.
        initViews()
        loadComments()
        initCollectors()

        // Any listener registered under the key is cleared first, then this instance's handler is
        // bound to it.
        clearFragmentResultListener(DELETE_REQUEST_KEY)
        setFragmentResultListener(DELETE_REQUEST_KEY) { requestKey, bundle ->
            handleDeleteResponse(requestKey, bundle)
        }

        // The request key here and the text key read in handleWrittenComment must equal the keys
        // WriteCommentDialog posts its result under.
        clearFragmentResultListener("WriteCommentDialog.TAGrequestKey")
        setFragmentResultListener("WriteCommentDialog.TAGrequestKey") { requestKey, bundle ->
            handleWrittenComment(requestKey, bundle)
        }
    }

    private fun initViews() {
        binding.apply {
            kidNameLabel.text = comment.name
            // When comment.date is null, the safe call yields null and the string template renders
            // the word "null" after the comma.
            timeSlotLabel.text =
                "${comment.startTime} - ${comment.endTime}, ${comment.date?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))}"

            // Only commentButton depends on allowComments; commentButtonInternal is always wired,
            // and both open an empty WriteCommentDialog.
            commentButton.visibility = if (comment.allowComments) View.VISIBLE else View.GONE
            closeButton.setOnClickListener {
                this@EventBookingCommentsDialog.dismiss()
            }
            commentButtonInternal.setOnClickListener {
                WriteCommentDialog.show(this@EventBookingCommentsDialog, null)
            }
            commentButton.setOnClickListener {
                WriteCommentDialog.show(this@EventBookingCommentsDialog, null)
            }
        }
    }

    /**
     * Starts true so the progress view is visible until the first load finishes.
     */
    private val loading = MutableStateFlow(true)

    private fun loadComments() {
        // The coroutine is tied to the view lifecycle, and invokeOnCompletion runs after success,
        // failure or cancellation alike, so the spinner is always cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val response = repo.loadCommentsForEvent(role, groupId, comment.eventTimeId)) {
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                ParseResponse.NoData -> snackbar.showError()
                is ParseResponse.Success -> commentsState.loadDate(response.result)
            }
        }.invokeOnCompletion {
            loading.value = false
        }
    }

    private fun initCollectors() {
        commentsState.state.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { comments ->
            if (comments != null)
                // A non-null list means comments were loaded, so loading also ends here.
                loading.value = false

            // A null state (not loaded yet) shows "0" and an empty list.
            binding.commentsCountHeaderTv.text = comments?.size?.toString() ?: "0"
            commentsAdapter.submitList(comments ?: emptyList())
        }

        loading.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { loading ->
            binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Building the adapter also attaches it and a vertical LinearLayoutManager to the
     * RecyclerView. This happens on the first access, which is the first state emission after
     * RESUMED, when the binding exists.
     */
    private val commentsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val adapter = EventsCommentsAdapter(role.isSuperUser) { v, d ->
            showWriteCommentDialog(v, d)
        }
        binding.commentsRecyclerView.adapter = adapter
        binding.commentsRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.commentsRecyclerView.setHasFixedSize(false)
        return@lazy adapter
    }

    private fun makeComment(text: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // On Failure or NoData the spinner stays on until invokeOnCompletion resets it.
            loading.value = true
            when (val response = repo.makeComment(role, groupId, comment.id, text)) {
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                ParseResponse.NoData -> snackbar.showError()
                is ParseResponse.Success -> {
                    loading.value = false
                    changedData = true

                    commentsState.addNewComment(response.result)

                    // The short delay lets submitList apply the new list before scrolling. The new
                    // comment sits at index 0 because addNewComment prepends it and the list is
                    // newest-first.
                    delay(100)
                    binding.commentsRecyclerView.smoothScrollToPosition(0)
                }
            }
        }.invokeOnCompletion {
            loading.value = false
        }
    }

    /**
     * The parameter shadows the dialog's BookedMessage property. The row is removed before the
     * server call and restored in sorted position if the call fails or returns NoData.
     */
    private fun archiveComment(comment: EventComment) {
        commentsState.removeComment(comment)
        viewLifecycleOwner.lifecycleScope.launch {
            when (val response = repo.deleteCommentToEvent(role, comment.id)) {
                is ParseResponse.Failure -> {
                    snackbar.showError(response.exception)
                    commentsState.reAddComment(comment)
                }
                ParseResponse.NoData -> {
                    snackbar.showError()
                    commentsState.reAddComment(comment)
                }
                is ParseResponse.Success -> changedData = true
            }
        }
    }

    /**
     * Despite the name, this opens a dropdown whose only entry is delete, and it does nothing for
     * a null comment.
     */
    fun showWriteCommentDialog(view: View, comment: EventComment?) {
        if (comment == null) return
        val deleteElem = buildSpannedString {
            color(getColor(R.color.grey_80)) {
                append(" ")
                // The span covers the first space (0 to 1), which is drawn as the trash icon, and
                // the whole text is tinted grey.
                setSpan(
                    ImageSpan(requireContext(), R.drawable.trash_small_red_light),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(" ")
                append(getString(R.string.delete))
            }
        }
        view.openDropDownMenu(listOf(deleteElem)) {
            when (it) {
                // Index 0 is the delete entry, which opens the confirmation dialog that reports
                // back under DELETE_REQUEST_KEY.
                0 -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        EventDeleteDialog.show(
                            owner = this@EventBookingCommentsDialog,
                            requestKey = DELETE_REQUEST_KEY,
                            isComment = true,
                            comment = comment
                        )
                    }
                }
            }
        }
    }

    fun handleWrittenComment(
        key: String,
        args: Bundle
    ) {
        // Despite its name, `image` holds the typed comment text; missing or blank text posts
        // nothing.
        val image = args.getString("WriteCommentDialog.TAGcommentText")
        if (!image.isNullOrBlank()) {
            makeComment(image)
        }
    }

    fun handleDeleteResponse(
        key: String,
        arg: Bundle
    ) {
        val isDelete = arg.getBoolean("EventDeleteDialogdelete", false)
        val isComment = arg.getBoolean("EventDeleteDialogIS_COMMENT", false)
        // A comment is archived only when both the delete flag and the comment flag are true. On
        // API 33 and later the typed getParcelable overload is used, otherwise the deprecated one.
        if (isDelete && isComment) {
            val comment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arg.getParcelable("EventDeleteDialogCOMMENT", EventComment::class.java)
            else
                @Suppress("DEPRECATION")
                arg.getParcelable<EventComment>("EventDeleteDialogCOMMENT")
            if (comment != null) {
                archiveComment(comment)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Example: if 3 comments were loaded, 1 was added and 1 deleted, the result carries
        // COMMENT_NUMBER 3 and the newest comment as NEW_VISIBLE_COMMENT. If nothing changed on
        // the server, no result is posted.
        if (changedData) {
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    COMMENTS_CHANGED to true,
                    COMMENT to comment,
                    NEW_VISIBLE_COMMENT to commentsState.latestComment,
                    COMMENT_NUMBER to commentsState.commentsSize
                )
            )
        }
        super.onDismiss(dialog)
    }

    /**
     * This is a plain property initializer, so it runs when the fragment is constructed, before
     * any lifecycle callback uses it.
     */
    private val commentsState = CommentsState()

    /**
     * A null list means not loaded yet, while an empty list means loaded with no comments.
     */
    class CommentsState(
        private val _state: MutableStateFlow<List<EventComment>?> =
            MutableStateFlow(null)
    ) {

        // Newest comments first
        private val comparator =
            compareByDescending<EventComment> { it.postTime }
        val state: StateFlow<List<EventComment>?>
            get() = _state.asStateFlow()

        fun loadDate(comments: List<EventComment>) {
            _state.value = comments.sortedWith(comparator)
        }

        // The new comment is prepended without re-sorting, on the assumption that it is the
        // newest.
        fun addNewComment(comment: EventComment) {
            _state.update {
                listOf(comment) + (it ?: emptyList())
            }
        }

        // List minus removes only the first element equal to the comment. If the list is still
        // null, it becomes empty, which also ends the loading state.
        fun removeComment(comment: EventComment) {
            _state.update {
                (it ?: emptyList()) - comment
            }
        }

        // The comment is appended and the whole list re-sorted by postTime. For example, restoring
        // the comment posted at 10:00 into [12:00, 9:00] gives [12:00, 10:00, 9:00].
        fun reAddComment(comment: EventComment) {
            _state.update {
                ((it ?: emptyList()) + comment).sortedWith(comparator)
            }
        }

        // This is the first element, which is the newest given the descending postTime order, or
        // null when there are none.
        val latestComment
            get() = _state.value?.firstOrNull()

        val commentsSize
            get() = _state.value?.size ?: 0

    }
}
