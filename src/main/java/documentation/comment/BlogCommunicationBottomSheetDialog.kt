/*
 * Shows a full-height bottom sheet where the comments or reflections of one blog document are
 * listed, added, edited and deleted. It reads the document, type, kid id and destination type from
 * its arguments and hands them to the view model. It then renders what the view model emits: the
 * list, header, title, hint and visibility of the input card. A single input field serves both new
 * messages and edits; editMode and the field's tag together record which communication is being
 * changed. The trailing drawable sends and the leading one cancels an edit, while keyboard and
 * focus listeners keep focus, scrolling and the hidden-user warning in step.
 */
package documentation.comment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.parse.ParseUser

import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import dialogs.DialogAreYouSure

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import model.BPDocument
import model.BlogCommunication
import model.BlogDoc
import model.DestType
import model.User

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogBlogCommunicationBinding

import timber.log.Timber

import user_role.RealmController

import util.collectOnLifeCycle
import util.hideKeyboard
import util.setBottomSheetBehaviourState
import util.setUpSnackBar
import util.showKeyboard

class BlogCommunicationBottomSheetDialog :
        ViewBindingBottomSheetDialogFragment<DialogBlogCommunicationBinding>() {

    /**
     * Takes in the arguments in onViewCreated and is the source of every flow collected in
     * initObservers.
     */
    private val vm by viewModels<BlogCommunicationViewModel>()
    /**
     * True while an existing communication is being edited; the input's tag then holds that
     * communication, and send, focus loss and the keyboard listener all branch on this flag.
     */
    internal var editMode = false
    /**
     * Assigned in initListeners and removed again in onDestroyView, so it must be set before the
     * view is torn down.
     */
    private lateinit var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Kept so that regaining focus while the warning is still open does not stack a second dialog.
     */
    private var hiddenDialog: AlertDialog? = null

    /**
     * Menu actions from a row come back through menuClicked.
     */
    private val adapter = BlogCommunicationAdapter(::menuClicked)

    companion object {
        const val TAG = "BlogCommunicationBottomSheetDialog.TAG"

        private const val DOCUMENT_KEY = "comments_document_key"
        // Built from TAG, unlike the other keys.
        private const val TYPE_KEY = "$TAG.type"

        private const val KID_ID_KEY = "comments_source_key"
        private const val DEST_TYPE = "comments_dest_type"

        fun newInstance(
                document: BPDocument,
                type: BlogCommunicationType,
                kidID: String?,
                destType: DestType?
        ) = BlogCommunicationBottomSheetDialog().apply {
            // The document goes in as a BPDocument, but onViewCreated accepts only a BlogDoc and
            // throws otherwise.
            arguments = bundleOf(
                    DOCUMENT_KEY to document,
                    TYPE_KEY to type,
                    KID_ID_KEY to kidID,
                    DEST_TYPE to destType
            )
        }

        fun show(
                owner: Fragment,
                document: BPDocument,
                type: BlogCommunicationType,
                kidID: String?,
                destType: DestType?
        ) =
                newInstance(document, type, kidID, destType).apply {
                    // Shown in the owner's parent fragment manager, so the sheet sits beside the
                    // owner rather than inside it.
                    this.show(owner.parentFragmentManager, TAG)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ResizeBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
                BottomSheetDialog(requireContext(), theme).apply {
            // The sheet view exists only once the dialog is shown, so full height and the expanded
            // state are applied here; without it the sheet would open at its peek height.
            setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    setupFullHeight(it)

                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = DialogBlogCommunicationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Matches the sheet that setupFullHeight stretched to the whole screen, so the list can
        // fill it.
        binding.root.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
        setBottomSheetBehaviourState()
        // A missing or wrong-typed document or type is a hard error; the kid id and destination
        // type may be null.
        val document = arguments?.get(DOCUMENT_KEY) as? BlogDoc ?: throw IllegalStateException()
        val type = arguments?.get(TYPE_KEY) as? BlogCommunicationType
                ?: throw IllegalStateException()
        val kidId = arguments?.get(KID_ID_KEY) as? String
        val destType = arguments?.get(DEST_TYPE) as? DestType

        vm.loadData(document, type, kidId, destType ?: null)
        initListeners()
        initRecycler()
        initObservers()
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        // Detaches the layout listener so it stops firing for a view that is being destroyed.
        safeBinding?.input?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        vm.communications.collectOnLifeCycle(this) {
            // The callback scrolls to the newest entry once the adapter has taken the list.
            adapter.setList(it) { scrollToBottom() }
        }
        vm.header.collectOnLifeCycle(this) { binding.headerView.loadHeaderData(it) }
        vm.title.collectOnLifeCycle(this) {
            binding.title.text = it
        }

        vm.type.collectOnLifeCycle(this) {
            binding.inputLayout.hint = when(it) {
                BlogCommunicationType.Comment -> getString(R.string.documentation_add_comment)
                BlogCommunicationType.Reflection -> getString(R.string.documentation_add_reflection)
            }
            binding.emptyView.imageView.setImageResource(
                    when (it) {
                        BlogCommunicationType.Comment -> R.drawable.comment_black_solid
                        BlogCommunicationType.Reflection -> R.drawable.thought_bubble_solid
                    }
            )
        }

        vm.updateBlogDoc.collectOnLifeCycle(this) {
            // Tells the fragment result listener which blog document changed, by its objectId.
            setFragmentResult("BlogCommunication.REQUEST_UPDATE_BLOG_DOC", bundleOf("BlogCommunication.KEY_BLOGDOC_ID" to it.objectId))
        }

        vm.hideCommentField.collectOnLifeCycle(this) {
            safeBinding?.cardView?.visibility =
                    if (it) View.GONE
                    else View.VISIBLE
        }
    }

    private fun initRecycler() {
        views.commentsRecycler.apply {
            adapter = this@BlogCommunicationBottomSheetDialog.adapter
            layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        // Show placeholders for the expected number of communications
        lifecycleScope.launch {
            // The empty callback skips scrolling here; the scroll below does it instead. With 0
            // expected items, itemCount - 1 is -1 and is raised to 0.
            adapter.setList(List(vm.getNbrOfCommunications()) { null }) {}
            try {
                views.commentsRecycler.scrollToPosition(
                        (adapter.itemCount - 1).coerceAtLeast(0))
            } catch (ex: Exception) {
                // Rethrows if the coroutine was cancelled, so cancellation is not logged as an
                // ordinary failure.
                ensureActive()
                Timber.w(ex)
            }
        }

    }

    /**
     * Menu items other than EDIT and DELETE are ignored.
     */
    internal fun menuClicked(communication: BlogCommunication, menuItem: BlogCommunicationAdapter.CommentMenuItem) {
        when (menuItem) {
            BlogCommunicationAdapter.CommentMenuItem.EDIT -> editComment(communication)
            BlogCommunicationAdapter.CommentMenuItem.DELETE ->
                DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, getString(R.string.tyra_delete))
                        .apply {
                            setActionListener {
                                // Deletion happens only after the user confirms.
                                vm.deleteComment(communication)
                            }
                        }.show(childFragmentManager, "AreYouSureDialog.TAG")
            else -> Unit
        }
    }

    private fun editComment(communication: BlogCommunication) {
        editMode = true
        views.input.apply {
            // Clearing and then appending leaves the cursor after the old message; the tag is read
            // back when the edit is sent.
            text?.clear()
            append(communication.message)
            tag = communication
            requestFocus()
        }
        showKeyboard()
    }

    private fun initListeners() {
        // isClicked is true for the trailing (send) drawable and false for the leading drawable,
        // which is shown only in edit mode and cancels the edit.
        views.input.makeClickableEditText { commentEditText, isClicked ->
            if (isClicked) {
                if (editMode) {
                    vm.editComment(
                            commentEditText.tag as BlogCommunication,
                            views.input.text.toString())
                    // The edited row turns into a loading row until the view model reports back.
                    adapter.replaceWithLoading(commentEditText.tag as BlogCommunication)
                } else {
                    val text = views.input.text.toString()
                    vm.addComment(text)
                    // A temporary row stands in for the new comment until the list arrives from
                    // the view model.
                    adapter.addTempComment()
                    scrollToBottom()
                }
            } else {
                editMode = false
            }
            // Clearing fires the text watcher. Moving focus to the root then triggers the focus
            // listener, which ends edit mode and drops the tag.
            commentEditText.text.clear()
            commentEditText.setCompoundDrawables(null, null, null, null)
            views.root.requestFocus()
            hideKeyboard(binding.input)
        }

        // Drop the input focus once the keyboard has been closed
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (safeBinding == null) return@OnGlobalLayoutListener

            val isOpen = keyboardShown(views.input.rootView)

            // Focus is kept during an edit, so an edit survives the keyboard being closed.
            if (!isOpen && this.lifecycle.currentState == Lifecycle.State.RESUMED && !editMode) {
                if (views.input.hasFocus()) {
                    views.input.clearFocus()
                }
            }
        }
        views.input.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)

        views.input.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && editMode) {
                editMode = false
                views.input.apply {
                    text?.clear()
                    tag = null
                }
            }
            if (hasFocus && !editMode) {
                lifecycleScope.launch {
                    // Posted so the scroll runs after the layout pass that the keyboard triggers.
                    view.post { scrollToBottom() }
                }

                val user = ParseUser.getCurrentUser() as User
                // A hidden user who tries to comment gets a warning. This applies only when
                // hasParentRealm holds, and not for reflections.
                if(user.isHidden && vm.type.value == BlogCommunicationType.Comment && RealmController.hasParentRealm()) {
                    if(hiddenDialog?.isShowing == true) { return@setOnFocusChangeListener }
                    hiddenDialog = AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                        .setTitle(R.string.user_visibility_hidden)
                        .setMessage(R.string.hidden_user_tries_to_post)
                        .setCancelable(false)
                        .setPositiveButton(R.string.tyra_ok) { _, _ -> }
                        .setNegativeButton(R.string.tyra_cancel) { _, _ ->
                            hideKeyboard(views.input)
                            // Cancel drops focus as well as the keyboard. OK keeps the field
                            // focused, so the user can still type.
                            views.input.clearFocus()
                        }
                        .create()

                    hiddenDialog?.let { dialog ->
                        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
                        // AlertDialog buttons exist only after show, so the colours are set
                        // afterwards.
                        dialog.show()
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
                    }
                }
            }
        }
    }

    internal fun scrollToBottom() {
        // Guards against scrolling to index -1 on an empty list.
        if (adapter.itemCount > 0) {
            safeBinding?.commentsRecycler?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    // Reports a touch on the right (true) or left (false) compound drawable
    private fun EditText.onDrawableClicked(onClicked: (EditText, Boolean) -> Unit) {
        setOnTouchListener { view, event ->
            var hasConsumed = false
            if (view is EditText) {
                // The right drawable occupies the strip inside totalPaddingRight. For example,
                // width 400 and totalPaddingRight 60 make any x of 340 or more a hit, if
                // compoundDrawables[2] is set.
                if (event.x >= view.width - view.totalPaddingRight && view.compoundDrawables[2] != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(this, true)
                    }
                    // Every event in a drawable strip is consumed so the EditText does not react
                    // to it, but onClicked fires only on ACTION_UP.
                    hasConsumed = true
                } else if (event.x <= view.totalPaddingLeft && view.compoundDrawables[0] != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(this, false)
                    }
                    hasConsumed = true
                }
            }
            hasConsumed
        }
    }

    private fun EditText.makeClickableEditText(
            rightDrawable: Drawable? = null,
            leftDrawable: Drawable? = null,
            onClick: (EditText, Boolean) -> Unit
    ) {
        // Both drawables come from the layout's start and end slots of views.input. If either is
        // missing, the function returns without attaching the watcher or the touch listener.
        val left = leftDrawable ?: getCompoundDrawable(views.input, 0) ?: return
        val right = rightDrawable ?: getCompoundDrawable(views.input, 2) ?: return

        // The leading drawable shows only in edit mode, and the trailing one only when there is
        // text to send.
        val updateLeftAndRightDrawable = {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (editMode) left else null,
                    null,
                    if (text.isNullOrEmpty()) null else right,
                    null
            )
        }
        updateLeftAndRightDrawable()
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateLeftAndRightDrawable()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        onDrawableClicked { _, isRight -> onClick(this, isRight) }
    }

    private fun getCompoundDrawable(editText: TextInputEditText?, index: Int): Drawable? {
        if (editText != null) {
            // Index 0 is start and 2 is end in the relative drawable array.
            return editText.compoundDrawablesRelative[index]
        }
        return null
    }

    private fun keyboardShown(rootView: View): Boolean {
        val visibleBounds = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleBounds)
        val displayMetrics = rootView.resources.displayMetrics
        // Treats the keyboard as open when the visible frame ends more than 100dp above the root's
        // bottom. At density 2.75 that is 275px, so a 700px gap counts as open.
        return rootView.bottom - visibleBounds.bottom > 100 * displayMetrics.density
    }
}
