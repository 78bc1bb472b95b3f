/*
 * Shows the active user roles in a searchable list that can be switched between staff and other
 * users, and hands deletions and role edits to ActiveViewModel. onViewCreated wires things in a
 * fixed order: initUi, then setObservers, setListeners and setAdapter. The view model's filter,
 * loading state and snack bar messages flow back through the observers into the adapter, a
 * blocking dialog or a progress wheel, and a snack bar. Results from the role editing screens
 * arrive through a fragment result listener and are passed on to the view model.
 */
package admin.admin.manage_users.screens.active

import admin.admin.manage_users.model.AdapterType
import admin.admin.manage_users.model.ManageAlertUtil
import admin.admin.manage_users.model.ManageUsersAdapter
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.screens.manageParentUserRole.ManageParentUserRoleFragment
import admin.admin.manage_users.screens.manageStaffUserRole.ManageStaffUserRoleFragment
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import model.UserRole
import login.model.UserRoleStatus
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentActiveBinding
import galrotro.SnackBarMessage
import util.getSchoolName
import util.hideKeyboard
import util.openFragment
import util.setHideKeyboardOnTouchAndClearFocus
import util.setSearchViewTypeFace

class ActiveFragment : ViewBindingFragment<FragmentActiveBinding>(),
    ManageUsersAdapter.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Assigned only in setAdapter, which runs after the observers are registered. The observers,
     * the search callback and refreshData all use it, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: ManageUsersAdapter
    private var mGoToModule: GoToModule? = null
    /**
     * Holds the most recently shown blocking dialog, so the idle loading state can dismiss it.
     */
    private var mLoadingDialog: UpdateDialog? = null

    @Suppress("unused")
    interface GoToModule {
        fun goToManageStaffUserRole(userRole: UserRole)
    }

    private val mViewModel: ActiveViewModel by viewModels()
    /**
     * Fragment manager tag for the blocking dialog, used for both the deleting and the pausing
     * message.
     */
    private val USER_PROGRESS_DELETING_DIALOG = "user.deleting.dialog"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A non-null host that does not implement GoToModule throws here; the exception is
            // caught and logged, and the field stays null.
            mGoToModule = context as ActiveFragment.GoToModule?
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host after detaching.
        mGoToModule = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentActiveBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        setObservers()
        setListeners()
        setAdapter()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    /**
     * Submitting only hides the keyboard, because filtering already happens on every keystroke in
     * onQueryTextChange.
     */
    override fun onQueryTextSubmit(newText: String?): Boolean {
        hideKeyboard()
        return true
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is passed to the adapter as an empty string.
        mAdapter.filterSearch(query.orEmpty())
        return true
    }

    private fun initUi() {
        views.activeSearchView.setOnQueryTextListener(this)

        views.activeSegmentCtrl.setTintColor(
            ContextCompat.getColor(requireContext(), R.color.ab_blue),
            ContextCompat.getColor(requireContext(), R.color.white))
        // Restores the last chosen segment and falls back to staff when the flag is missing. The
        // segment listener is registered later in setListeners, so checking a button here does not
        // call showStaff or showOthers.
        context?.getSharedPreferences("1002", Context.MODE_PRIVATE)?.let { sharedPref ->
            (if (sharedPref.getBoolean("manage_users_show_staff", true)) views.activeSegmentStaff else views.activeSegmentOther).isChecked = true
        }


        setSearchViewTypeFace(activity, views.activeSearchView)
    }


    private fun setObservers() {
        mViewModel.mFilter.observe(viewLifecycleOwner) {
            it?.let {
                mAdapter.setFilterData(it)
                // An empty filtered list hides the recycler view and shows the empty view instead.
                setEmptyVisibility(it.isEmpty())
            }
        }
        mViewModel.mLoading.observe(viewLifecycleOwner) { loading ->
            loading?.let {
                // The flags are checked in priority order: deleting, then updating, then loading.
                // For example, a state with both deleting and loading set shows only the removing
                // dialog.
                if (it.deleting) {
                    showDialog(getString(R.string.tyra_dialog_removing))
                } else if (it.updating) {
                    showDialog(getString(R.string.pausing))
                }else if (it.loading) {
                    views.progWheel.visibility = View.VISIBLE
                } else {
                    // In the idle state, a visible dialog is dismissed; if none is visible, the
                    // progress wheel is hidden.
                    if (mLoadingDialog?.isVisible == true) {
                        mLoadingDialog?.dismiss()
                    } else {
                        views.progWheel.visibility = View.GONE
                    }
                }
            }
        }
        mViewModel.mSnackBar.observe(viewLifecycleOwner, object : SnackBarMessage.SnackbarObserver {
            override fun onNewMessage(
                snackbarMessageResourceId: String,
                color: Int
            ) {
                // Shows the message as white, multi-line text on the color the view model
                // supplied.
                val snackbar = Snackbar.with(activity as Context?)
                    .text(snackbarMessageResourceId)
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE)
                SnackbarManager.show(snackbar)
            }
        })
    }


    private fun setListeners() {
        views.activeSegmentCtrl.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                views.activeSegmentStaff.id -> mViewModel.mFilter.showStaff()
                views.activeSegmentOther.id -> mViewModel.mFilter.showOthers()
            }
        }
        // Reads the result of the parent role screen. Missing booleans count as false, a missing
        // role array becomes empty, and entries that are not UserRole are dropped before
        // everything goes to updateUserRoles.
        setFragmentResultListener(
            "MangeParentUserRoleFragment.REQUEST_KEY"
        ) { _, bundle ->
            val userRole = bundle.getParcelable<UserRole>("userRole")
            val isDeleted =
                bundle.getBoolean("deleted", false)
            val isUpdatedStatus =
                bundle.getBoolean("paused", false)
            val listOfRoles =
                (bundle.getParcelableArray("listOfRoles")
                    ?: emptyArray()).mapNotNull { it as? UserRole }
            mViewModel.updateUserRoles(
                userRole,
                isDeleted,
                isUpdatedStatus,
                listOfRoles
            )
        }
    }

    /**
     * Staff rows open the staff role editor, and all other rows open the parent role editor.
     */
    override fun onClickAction(manageUsersModel: ManageUsersModel) {
        if (manageUsersModel.isStaff) {
            openFragment(
                ManageStaffUserRoleFragment.getFragmentFactory(
                    manageUsersModel
                )
            )
        } else if (!manageUsersModel.isStaff) {
            openFragment(
                ManageParentUserRoleFragment.getFragmentFactory(
                    manageUsersModel
                )
            )
        }
    }

    override fun onClickedDelete(userRole: UserRole) {
        // Shows a confirmation first; the view model deletes the role only when the remove button
        // is pressed.
        ManageAlertUtil.showDeleteAlert(requireContext(), userRole, getSchoolName(requireContext(), userRole.school))
            .setPositiveButton(requireContext().getString(R.string.manage_users_remove)) { _, _ ->
                mViewModel.delete(userRole)
            }
            .show()
    }

    private fun setAdapter() {
        mAdapter = ManageUsersAdapter(this, AdapterType.ACTIVE)

        with(views.activeRecyclerView) {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            this.adapter = mAdapter
        }
    }

    private fun setEmptyVisibility(isEmpty: Boolean) {
        views.activeEmptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        views.activeRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    fun showDialog(msg: String) {
        // Creates a new dialog on each call and replaces the stored reference. It is not
        // cancelable, so the user cannot close it while the operation runs.
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        mLoadingDialog?.isCancelable = false
            mLoadingDialog?.show(
                parentFragmentManager.beginTransaction(),
                USER_PROGRESS_DELETING_DIALOG
            )
    }

    fun refreshData(userRole: UserRole) {
        // A role whose status is no longer Active is removed from the list through the view model.
        // An Active role stays in the list, and only its rows are redrawn.
        if (userRole.status != UserRoleStatus.Active.value) {
            mViewModel.removeInvited(userRole)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }
}
