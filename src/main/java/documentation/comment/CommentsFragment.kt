/*
 * Shows the comments of one document in a list and lets the user add, edit and delete comments
 * through a single input field. onCreate reads the document, kid ID and destination type from the
 * arguments. onViewCreated wires the input listeners, the recycler and the ViewModel observers,
 * then starts loading. The adapter is first filled with null placeholders, sized to the document's
 * comment count, once the user's role is known, and is replaced when real comments arrive. The
 * input's compound drawables act as send (right) and cancel-edit (left) buttons, with editMode and
 * the input's tag holding the comment being edited.
 */
package documentation.comment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.parse.ParseUser

import custom.viewbinding.ViewBindingFragment

import dialogs.AreYouSureDelDialog
import dialogs.UpdateDialog

import documentation.blog.BlogPortFragment

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import model.BlogComment
import model.BlogCommunication
import model.DestType
import model.DocumentItem
import model.User
import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentDocumentCommentsBinding

import user_role.RealmController

import util.hideKeyboard
import util.popFragment
import util.setUpSnackBar
import util.showKeyboard

class CommentsFragment : ViewBindingFragment<FragmentDocumentCommentsBinding>() {

    /**
     * Receives the document and the new list size each time the observed comment list changes.
     */
    interface CommentsCallback {
        fun nbrOfComments(document: DocumentItem, nbr: Int)
    }

    interface GoToModule {
        fun goToComments(
            document: DocumentItem,
            kidID: String?,
            destType: DestType?,
            callback: CommentsCallback,
        )

    }

    companion object {
        @JvmStatic
        val TAG = "comments_fragment_tag"

        private const val DOCUMENT_KEY = "comments_document_key"
        private const val KID_ID_KEY = "comments_source_key"
        private const val DEST_TYPE = "comments_dest_type"
        private const val COMMENTS_ARE_Y_SURE_DEL_DIALOG = "comments_are_you_sure_del"
        /**
         * Request code passed to setTargetFragment for the delete confirmation dialog.
         */
        private const val COMMENTS_ARE_YOU_SURE_DIALOG_TARGET_VAL = 94512

        private const val COMMENTS_PROGRESS_DELETING_DIALOG = "comments_progress_deleting_dialog"

        fun newInstance(
            document: DocumentItem,
            kidID: String?,
            destType: DestType?,
            callback: CommentsCallback,
        ) = CommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DOCUMENT_KEY, document)
                putString(KID_ID_KEY, kidID)
                putParcelable(DEST_TYPE, destType)
            }
            mCallback = callback
        }
    }

    /**
     * Kept so that focusing the input again while the hidden-user warning is showing does not open
     * a second copy.
     */
    private var hiddenDialog: AlertDialog? = null

    /**
     * True until the first onViewCreated finishes; the keyboard listener does nothing while it is
     * set.
     */
    private var mInit = true

    private lateinit var mInitDocument: DocumentItem

    private var mKidID: String? = null

    private var mDestType: DestType? = null

    private val vm: BlogCommentsViewModel by viewModels()

    /**
     * Assigned in initListeners and removed again in onDestroyView.
     */
    private lateinit var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * The adapter reports comment menu selections back through menuClicked.
     */
    internal val mAdapter = BlogCommunicationAdapter(::menuClicked)

    /**
     * Decides whether a send edits the comment stored in the input's tag or adds a new one, and
     * whether the left drawable is shown.
     */
    internal var editMode = false

    private var mAreYouSurDelDialog: AreYouSureDelDialog? = null
    private var mDeletingDialog: UpdateDialog? = null
    private var mCallback: CommentsCallback? = null

    /**
     * Comment picked from the DELETE menu item, held until onDeleteComment runs.
     */
    private var mDelBlogComment: BlogComment? = null

    /**
     * Stays null until RealmController returns a role; the comments observer then treats the user
     * as non-staff.
     */
    internal var mCurUserRole: UserRole? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            mInitDocument = args.getParcelable(DOCUMENT_KEY)!!
            mKidID = args.getString(KID_ID_KEY)
            mDestType = args.getParcelable(DEST_TYPE)
        }
    }


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDocumentCommentsBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()

        initRecycler()

        initObservers()

        // Together with the invalidate below, this makes onCreateOptionsMenu run, which clears the
        // menu while this screen shows.
        setHasOptionsMenu(true)

        @Suppress("UsePropertyAccessSyntax")
        activity?.invalidateOptionsMenu()

        // Loading starts only after the observers are attached, so the first result reaches them.
        vm.loadData(mInitDocument, mKidID)

        // Cleared last so the keyboard listener starts reacting only after setup.
        mInit = false
    }

    override fun onDestroyView() {
        // keyboardListener is lateinit and is assigned in initListeners, which onViewCreated
        // always calls before this can run.
        safeBinding?.input?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
    }

    private fun initObservers() {

        setUpSnackBar(vm.snackbar)

        vm.comments.observe(viewLifecycleOwner) { list ->
            list?.let {

                // adapter might be a placeholder
                val itemCount = if (mAdapter.isLoadState()) {
                    0
                } else {
                    mAdapter.itemCount
                }

                // The previous count was captured before this replaces the list.
                mAdapter.setList(it) { _ -> mCurUserRole?.isStaff == true }

                mCallback?.nbrOfComments(vm.currentDocument, it.size)

                // only scroll down if we added items
                if (it.size >= itemCount) {
                    scrollToBottom()
                }
            }
        }

        vm.allowedToAddComment.observe(viewLifecycleOwner) { allowed ->
            views.input.isEnabled = allowed ?: true
        }

        vm.mLoading.observe(viewLifecycleOwner) { loading ->
            loading?.let {
                // A deleting state opens the progress dialog; any other state dismisses it only if
                // it is currently visible.
                if (it.deleting) {
                    showDeletingDialog(getString(R.string.tyra_dialog_removing))
                } else if (mDeletingDialog != null && mDeletingDialog!!.isVisible) {
                    mDeletingDialog?.dismiss()
                }
            }
        }


        vm.goBackOnMissingBlog.observe(viewLifecycleOwner) { go ->
            if (go == true) {

                // The snackbar goes on the blog fragment's view because this fragment is popped
                // right after.
                val errorSnack: (Fragment) -> Unit = { blogFragment ->
                    blogFragment.view?.let {
                        Snackbar.make(it, R.string.documentation_blog_missing, Snackbar.LENGTH_LONG).show()
                    }
                }

                // If no BlogPortFragment is in the parent manager, nothing happens and this screen
                // stays open.
                parentFragmentManager.fragments
                    .filterIsInstance<BlogPortFragment>()
                    .lastOrNull()
                    ?.let {
                        errorSnack(it)
                        popFragment()
                    }
            }
        }
    }

    private fun initRecycler() {
        if (!isAdded) return

        views.commentsRecycler.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL, false)
        }

        // On an error or a null result the callback returns early, leaving mCurUserRole null and
        // the list empty.
        RealmController.getCurrent(
            requireContext(),
            mDestType,
            mKidID,
        ) { results, e ->
            if (e != null || results == null) return@getCurrent

            mCurUserRole = results


            // Placeholders are added only if real comments have not arrived yet. For example,
            // commentsCount 3 gives [null, null, null] and a scroll to index 2.
            if (vm.comments.value == null) {
                mAdapter.setList(
                    (0..<mInitDocument.commentsCount).map { null }) { results }
                views.commentsRecycler.scrollToPosition(mAdapter.itemCount - 1)
            }
        }
    }

    private fun menuClicked(
        blogComment: BlogCommunication?,
        commentMenuItem: BlogCommunicationAdapter.CommentMenuItem,
    ) {

        // The casts throw ClassCastException if an EDIT or DELETE item comes from something that
        // is not a BlogComment; any other menu item is ignored.
        when (commentMenuItem) {
            BlogCommunicationAdapter.CommentMenuItem.EDIT -> editComment(blogComment as BlogComment)
            BlogCommunicationAdapter.CommentMenuItem.DELETE -> {
                mDelBlogComment = blogComment as BlogComment
                showDeleteAreYouSureDialog()
            }
            else -> {}
        }
    }

    /**
     * The comment is stored in the input's tag, and the send handler reads it back from there.
     */
    private fun editComment(blogComment: BlogComment) {
        editMode = true
        views.input.apply {
            text?.clear()
            // Changing the text after editMode is set fires the text watcher, which is what shows
            // the left drawable.
            append(blogComment.message)
            tag = blogComment
            requestFocus()
        }
        showKeyboard()
    }

    /**
     * Returns null when no comment was picked for deletion.
     */
    fun onDeleteComment(): Job? = mDelBlogComment?.let { vm.deleteComment(it) }

    private fun initListeners() {

        views.input.makeClickableEditText(onClick = { editText, right ->

            if (right) {
                if (editMode) {
                    vm.editComment(
                        editText.tag as BlogComment,
                        views.input.text.toString()
                    )
                    // The edited row shows as loading until the updated list arrives.
                    mAdapter.replaceWithLoading(editText.tag as BlogComment)
                } else {
                    val message = views.input.text.toString()
                    val doComment = {
                        vm.addComment(message, mKidID, mDestType)
                    }
                    doComment()
                }
            } else {
                // Tapping the left drawable discards the edit without sending anything.
                editMode = false
            }

            editText.text.clear()
            editText.setCompoundDrawables(null, null, null, null)

            views.root.requestFocus()

            hideKeyboard()

        })

        // Runs on every layout pass. If the keyboard has closed, for example through the back key,
        // while the input still has focus outside setup and edit mode, focus is dropped so the
        // input does not stay focused with no keyboard.
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {


            if (safeBinding == null) return@OnGlobalLayoutListener
            if (!views.input.rootView.keyboardShown() && !mInit && !editMode
                && views.input.hasFocus()
            ) {
                views.input.clearFocus()
            }

        }

        views.input.viewTreeObserver
            .addOnGlobalLayoutListener(keyboardListener)

        views.input.setOnFocusChangeListener { focusedView, hasFocus ->
            if (!hasFocus && editMode) {
                editMode = false
                views.input.apply {
                    text?.clear()
                    tag = null

                }
            }

            // Focusing for a new comment scrolls to the bottom and may warn a hidden user.
            if (hasFocus && !editMode) {

                lifecycleScope.launch {
                    // scroll once the focused input has been laid out
                    focusedView.post { scrollToBottom() }
                }

                // The cast throws if the current user is null or is not a User.
                val currentUser = ParseUser.getCurrentUser() as User
                if (currentUser.isHidden && RealmController.hasParentRealm()) {

                    // Returns early so a second copy of the dialog is not opened while one is
                    // showing.
                    if (hiddenDialog != null && hiddenDialog!!.isShowing) return@setOnFocusChangeListener

                    hiddenDialog = AlertDialog
                        .Builder(
                            requireContext(),
                            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
                        )
                        .setTitle(R.string.user_visibility_hidden)
                        .setMessage(R.string.hidden_user_tries_to_post)
                        .setCancelable(false)
                        .setPositiveButton(R.string.tyra_ok) { _, _ ->
                        }
                        .setNegativeButton(R.string.tyra_cancel) { _, _ ->
                            hideKeyboard(views.input)
                            views.input.clearFocus()

                        }
                        .create()

                    hiddenDialog?.apply {

                        val color = ContextCompat.getColor(
                            requireContext(),
                            R.color.colorPrimaryDark
                        )
                        show()

                        // The dialog's buttons only exist after show(), so they are colored after
                        // it.
                        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
                        getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)

                    }
                }
            }
        }
    }

    internal fun scrollToBottom() {
        // Skips the scroll when the adapter is empty, since the target index would be -1.
        if (mAdapter.itemCount > 0) {
            safeBinding?.commentsRecycler?.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun EditText.onDrawableClicked(onClicked: (EditText, isRightDrawable: Boolean) -> Unit) {

        setOnTouchListener { v, event ->
            var hasConsumed = false

            if (v is EditText) {
                // A touch inside the right padding area, where drawable index 2 sits, counts as a
                // right tap, and one inside the left padding area (index 0) counts as a left tap.
                // Every event in either zone is consumed, but the callback fires only on
                // ACTION_UP.
                if (event.x >= v.width - v.totalPaddingRight && v.compoundDrawables[2] != null) {

                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(this, true)
                    }
                    hasConsumed = true
                } else if (event.x <= v.totalPaddingLeft && v.compoundDrawables[0] != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        onClicked(this, false)
                    }
                    hasConsumed = true
                }
            }
            // Touches outside the drawable zones fall through to the EditText's normal handling.
            hasConsumed
        }
    }

    private fun EditText.makeClickableEditText(
        rightDrawable: Drawable? = null,
        leftDrawable: Drawable? = null,
        onClick: (EditText, isRightDrawable: Boolean) -> Unit,
    ) {

        // The drawables are read once from views.input as laid out. If either one is missing, the
        // method returns before any click handling or text watcher is installed.
        val l = leftDrawable ?: getCompoundDrawable(views.input, 0) ?: return
        val r = rightDrawable ?: getCompoundDrawable(views.input, 2) ?: return

        // left drawable while editing, right drawable once there is text
        val updateDrawables = {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (editMode) l else null,
                null,
                if (text.isNullOrEmpty()) null else r,
                null
            )
        }

        // Applied once up front, so the layout's drawables are hidden while the text is empty and
        // editMode is false.
        updateDrawables()

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Drawables refresh only on text changes, so toggling editMode alone does not
                // update them.
                updateDrawables()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        onDrawableClicked { _, isRightDrawable -> onClick(this, isRightDrawable) }
    }

    private fun getCompoundDrawable(editText: TextInputEditText?, i: Int): Drawable? {
        // Relative order: index 0 is start and index 2 is end. The result is null when editText is
        // null.
        return editText?.compoundDrawablesRelative?.get(i)
    }

    private fun showDeleteAreYouSureDialog() {

        mAreYouSurDelDialog = AreYouSureDelDialog.newInstance(
            getString(R.string.documentation_the_comment)
        )

        // The dialog reports back to this fragment under the request code above.
        mAreYouSurDelDialog?.setTargetFragment(
            this,
            COMMENTS_ARE_YOU_SURE_DIALOG_TARGET_VAL
        )

        mAreYouSurDelDialog?.show(
            parentFragmentManager.beginTransaction(),
            COMMENTS_ARE_Y_SURE_DEL_DIALOG
        )
    }

    /*
     * Displays a non-cancelable progress dialog while a comment is being deleted.
     */
    private fun showDeletingDialog(msg: String) {
        // If newInstance returns null, no dialog is shown and mDeletingDialog becomes null.
        mDeletingDialog = UpdateDialog.newInstance(msg, "")
            ?.also { it.isCancelable = false }

        mDeletingDialog?.show(
            parentFragmentManager.beginTransaction(),
            COMMENTS_PROGRESS_DELETING_DIALOG
        )
    }

    /**
     * Called on the root view, so bottom is the root's height. For example, at density 2.75 the
     * threshold is 275 px; a bottom of 2000 and a visible frame bottom of 1200 give 800, so the
     * keyboard counts as shown.
     */
    private fun View.keyboardShown(): Boolean {
        val r = Rect()
        getWindowVisibleDisplayFrame(r)
        val dm = resources.displayMetrics

        return bottom - r.bottom > 100 * dm.density
    }
}
