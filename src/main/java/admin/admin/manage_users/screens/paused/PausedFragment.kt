/*
 * Shows paused user roles in a searchable list, lets the admin switch between staff and other
 * users, and reactivate or delete a role after confirmation. The view model's LiveData drives the
 * screen: mFilter feeds the adapter and the empty view, mLoading switches between an inline
 * spinner and a modal dialog, mSnackBar shows messages, and mRunAppController asks the host
 * activity to run its validator. User actions flow back through the segment listener, the search
 * view and the adapter click callbacks into view model calls.
 */
package admin.admin.manage_users.screens.paused

import admin.admin.manage_users.model.AdapterType
import admin.admin.manage_users.model.ManageAlertUtil
import admin.admin.manage_users.model.ManageUsersAdapter
import admin.admin.manage_users.model.ManageUsersModel
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import interfaces.OnRunValidatorNoPin
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentPausedBinding
import galrotro.SnackBarMessage
import util.getSchoolName
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus
import util.setSearchViewTypeFace

class PausedFragment : ViewBindingFragment<FragmentPausedBinding>(), ManageUsersAdapter.OnClickListener, SearchView.OnQueryTextListener {

    val mViewModel: PausedViewModel by viewModels()

    private var runValidatorNoPin: OnRunValidatorNoPin? = null
    lateinit var mAdapter: ManageUsersAdapter
    /**
     * Keeps the most recently shown modal dialog so the mLoading observer can dismiss it once the
     * work ends.
     */
    private var mLoadingDialog: UpdateDialog? = null

    /**
     * Fragment transaction tag for both the removing and the saving dialogs.
     */
    private val USER_PROGRESS_DELETING_DIALOG = "user.deleting.dialog"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement OnRunValidatorNoPin, the field stays null and the
            // mRunAppController observer does nothing.
            runValidatorNoPin = context as OnRunValidatorNoPin
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the host so it is not used after detach.
        runValidatorNoPin = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPausedBinding {
        return FragmentPausedBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setObservers runs before setAdapter although its observers use mAdapter; this relies on
        // LiveData delivering values only once the view lifecycle is started, which comes after
        // onViewCreated returns.
        initUi()
        setObservers()
        setListeners()
        setAdapter()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    /**
     * Submitting only hides the keyboard; filtering already happens on every text change.
     */
    override fun onQueryTextSubmit(newText: String?): Boolean {
        hideKeyboard()
        return true
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is treated as an empty search.
        mAdapter.filterSearch(query ?: "")
        return true
    }

    private fun initUi() {
        binding.pausedSegmentCtrl.setTintColor(
            ContextCompat.getColor(requireContext(), R.color.ab_blue),
            ContextCompat.getColor(requireContext(), R.color.white)
        )
        // The stored flag picks the starting segment, defaulting to staff when unset. The change
        // listener is attached later in setListeners, so this initial check does not go through
        // it.
        context?.getSharedPreferences("1002", Context.MODE_PRIVATE)?.let {
            val staff = it.getBoolean("manage_users_show_staff", true)
            if (staff) {
                binding.pausedSegmentStaff.isChecked = true
            } else {
                binding.pausedSegmentOther.isChecked = true
            }
        }
        setSearchViewTypeFace(activity, binding.pausedSearchView)
    }

    private fun setObservers() {
        // Each filter emission replaces the adapter data and shows the empty view when the result
        // has no items.
        mViewModel.mFilter.observe(viewLifecycleOwner) { filter -> filter?.let { f ->
            mAdapter.setFilterData(f)
            setEmptyVisibility(f.isEmpty())
        }}

        mViewModel.mRunAppController.observe(viewLifecycleOwner) {
            runValidatorNoPin?.runValidatorNoPin()
        }

        // The flags are checked in priority order: deleting, then updating, then loading. For
        // example, an item with deleting and loading both true shows only the removing dialog.
        // With all flags false, a visible dialog is dismissed; otherwise the spinner is hidden.
        mViewModel.mLoading.observe(viewLifecycleOwner) { loadingItem ->
            loadingItem?.let { item ->
                if (item.deleting) {
                    showDialog(getString(R.string.tyra_dialog_removing))
                } else if (item.updating) {
                    showDialog(getString(R.string.tyra_saving))
                } else if (item.loading) {
                    binding.progWheel.visibility = View.VISIBLE
                } else {
                    val dialog = mLoadingDialog
                    if (dialog != null && dialog.isVisible) {
                        dialog.dismiss()
                    } else {
                        binding.progWheel.visibility = View.GONE
                    }
                }
            }
        }

        mViewModel.mSnackBar.observe(viewLifecycleOwner, object : SnackBarMessage.SnackbarObserver {
            override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                SnackbarManager.show(
                    Snackbar.with(activity)
                        .text(snackbarMessageResourceId)
                        .textColor(Color.WHITE)
                        .color(color)
                        .type(SnackbarType.MULTI_LINE)
                )
            }
        })
    }

    private fun setListeners() {
        binding.pausedSearchView.setOnQueryTextListener(this)
        // Any checked id other than the two segments is ignored.
        binding.pausedSegmentCtrl.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == binding.pausedSegmentStaff.id) {
                mViewModel.mFilter.showStaff()
            } else if (checkedId == binding.pausedSegmentOther.id) {
                mViewModel.mFilter.showOthers()
            }
        }
    }

    private fun setAdapter() {
        // The fragment is the adapter's click listener, so row actions arrive in onClickAction and
        // onClickedDelete.
        mAdapter = ManageUsersAdapter(this, AdapterType.PAUSED)
        binding.pausedRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.pausedRecyclerView.adapter = mAdapter
    }

    private fun setEmptyVisibility(isEmpty: Boolean) {
        // Exactly one of the empty view and the list is visible at a time.
        binding.pausedEmptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.pausedRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onClickAction(manageUsersModel: ManageUsersModel) {
        val context = requireContext()
        val alertDialog = ManageAlertUtil.showActivateAcceptAlert(
            context,
            manageUsersModel.userRole,
            getSchoolName(requireContext(), manageUsersModel.userRole.school),
            true
        )

        // The role is reactivated only when the admin confirms with the positive button.
        alertDialog.setPositiveButton(getString(R.string.manage_users_paused_activate)) { _, _ ->
            mViewModel.activateUserRole(manageUsersModel.userRole)
        }
        alertDialog.show()
    }

    override fun onClickedDelete(userRole: UserRole) {
        val context = requireContext()

        val builder = ManageAlertUtil.showDeleteAlert(
            context,
            userRole,
            getSchoolName(requireContext(), userRole.school)
        )

        // Deletion goes to the view model only after the admin confirms.
        builder.setPositiveButton(requireContext().getString(R.string.manage_users_remove)) { _, _ ->
            mViewModel.delete(userRole)
        }
        builder.show()
    }

    fun showDialog(msg: String) {
        // Each call creates a new dialog and replaces the stored reference.
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        // The dialog cannot be cancelled by the user, so it stays until the loading observer
        // dismisses it.
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(parentFragmentManager.beginTransaction(), USER_PROGRESS_DELETING_DIALOG)
    }
}
