/*
 * Shows a grid of a school's user roles, fetched from Parse, lets the user tick some and reports
 * the choice through OnUsersSelectedListener. newInstance sets the listener, the preselection and
 * the ignore list; the dialog relies on all three before its view is built. onViewCreated wires
 * the buttons, sets up the grid, then starts the background query. The query result fills the
 * adapter and sets mLoadingDone, which gates the OK button. On a query error the listener gets an
 * empty list with the exception, and the dialog closes.
 */
package dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.adapter.SelectUserAdapter
import custom.viewbinding.ViewBindingDialogFragment
import login.model.UserRoleStatus
import model.User
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogSelectUsersLayoutBinding
import user_role.RealmController
import util.setDialogWindowWidthSize

class SelectUsersDialog : ViewBindingDialogFragment<DialogSelectUsersLayoutBinding>() {

    private lateinit var mListener: OnUsersSelectedListener
    private lateinit var mSelectedUsers: List<User>
    private var mIgnoreUsers: List<User>? = null

    private val mAdapter = SelectUserAdapter()
    /**
     * Stays false until the query succeeds, so OK does nothing while the list is empty or still
     * loading.
     */
    private var mLoadingDone = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_select_users_layout, container)
        safeBinding = DialogSelectUsersLayoutBinding.bind(v)

        getDialog()?.run {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The title feature is requested here, before the dialog receives this view as its
            // content.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system (rotation, process restore), the dialog has no listener or
        // selection, as only newInstance sets them, so it closes.
        if (!::mListener.isInitialized) {
            dismiss()
            return
        }

        binding.cancelButton.setOnClickListener {
            dialog?.dismiss()
        }

        binding.okButton.setOnClickListener {
            // An OK tap before loading finishes is ignored, so the listener never gets a selection
            // taken from an unfilled adapter.
            if (mLoadingDone) {
                mListener.usersSelected(mAdapter.getSelectedUsers())
                dialog?.dismiss()
            }
        }

        initRecycler()
        loadUsers()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume with the 0.95 fraction in WINDOWS_WIDTH.
        setDialogWindowWidthSize(WINDOWS_WIDTH)
    }

    private fun initRecycler() {
        binding.userList.run {
            this.adapter = mAdapter

            val layoutManager = GridLayoutManager(
                requireContext(),
                resources.getInteger(R.integer.select_children_span_count)
            )

            // Header rows take a whole row and users take one cell each. For example, if the span
            // count resource is 3, a header spans 3 cells and each user spans 1.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (mAdapter.isHeader(position))
                        resources.getInteger(R.integer.select_children_span_count) else 1
                }
            }

            this.layoutManager = layoutManager
        }
    }

    private fun loadUsers() {
        val currentUserRole = RealmController.mCurrentUserRole
        // Without a current role there is no school to filter by, so the dialog closes without
        // calling the listener.
        if (currentUserRole == null) {
            dialog?.dismiss()
            return
        }

        val query = ParseQuery<ParseObject>("user_roles")
        query.whereEqualTo("school", currentUserRole.school)
        // Keeps roles whose status is Paused's value or higher, together with the one school and
        // the non-archived filter below.
        query.whereGreaterThanOrEqualTo("status", UserRoleStatus.Paused.value)
        query.whereDoesNotExist("archive_state")
        // Only the first 1000 matching roles are returned, so any further ones never appear.
        query.setLimit(1000)
        // The include calls bring each role's user and that user's schoolPointer back in the same
        // response.
        query.include("user")
        query.include("user.schoolPointer")

        query.findInBackground { objects, e ->
            binding.progressBar.visibility = View.GONE

            // The progress bar is hidden in both branches before the result is handled.
            if (e == null) {
                mAdapter.setUsers(
                    objects as List<UserRole>,
                    mSelectedUsers,
                    mIgnoreUsers
                )

                mLoadingDone = true
            } else {
                // On failure the listener gets an empty list with the exception, instead of a
                // selection.
                mListener.usersSelected(listOf(), e)
                dialog?.dismiss()
            }
        }
    }

    companion object {

        private const val WINDOWS_WIDTH = 0.95

        fun newInstance(
            selectedUsers: List<User>?,
            ignoreUsers: List<User>? = null,
            listener: OnUsersSelectedListener
        ) = SelectUsersDialog().apply {
            // A null preselection becomes an empty list, so the adapter always receives a list.
            this.mSelectedUsers = selectedUsers ?: listOf()
            this.mIgnoreUsers = ignoreUsers
            this.mListener = listener
        }
    }

    interface OnUsersSelectedListener {
        /**
         * e keeps its default null on a normal OK; loadUsers passes it only on a failed load, with
         * an empty list.
         */
        fun usersSelected(selectedUsers: List<User>, e: ParseException? = null)
    }
}
