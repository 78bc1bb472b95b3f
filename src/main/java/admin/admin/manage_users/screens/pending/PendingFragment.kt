/*
 * Drives the admin screen that lists pending user invites, letting the admin approve or remove
 * each one. The view model feeds a filtered list, a loading state, snackbar messages and a
 * run-validator event through observers; the fragment renders these and forwards user actions back
 * to it. A segmented control switches the filter between staff and other users, and the search box
 * narrows the adapter's rows locally. Approve and delete both go through a confirmation alert
 * before the view model is called.
 */
package admin.admin.manage_users.screens.pending

import admin.admin.manage_users.model.AdapterType
import admin.admin.manage_users.model.ManageAlertUtil
import admin.admin.manage_users.model.ManageUsersAdapter
import admin.admin.manage_users.model.ManageUsersModel
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import interfaces.OnRunValidatorNoPin
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentPendingBinding
import util.getSchoolName
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus
import util.setSearchViewTypeFace
import util.setUpSnackBar

class PendingFragment : ViewBindingFragment<FragmentPendingBinding>(),
    ManageUsersAdapter.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Stays null when the host activity does not implement OnRunValidatorNoPin; the cast failure
     * is only printed, and validator events are then ignored.
     */
    private var runValidatorNoPin: OnRunValidatorNoPin? = null
    private val USER_PROGRESS_DELETING_DIALOG: String = "user.deleting.dialog"
    val mViewModel by viewModels<PendingViewModel>()
    private var mLoadingDialog: UpdateDialog? = null
    /**
     * Assigned in setAdapter, which onViewCreated calls after the observers and listeners are set
     * up, so code reading it must run after that point.
     */
    lateinit var mAdapter: ManageUsersAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            runValidatorNoPin = context as OnRunValidatorNoPin
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        runValidatorNoPin = null
    }

    override fun inflateBinding(inflater: LayoutInflater,container: ViewGroup?,): FragmentPendingBinding = FragmentPendingBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View,savedInstanceState: Bundle?,) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        setObservers()
        setListeners()
        setAdapter()

        setHideKeyboardOnTouchAndClearFocus(view = binding.root)
    }

    override fun onQueryTextSubmit(newText: String?): Boolean {
        hideKeyboard()
        return true
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // Filtering happens in the adapter on every keystroke; a null query is treated as an empty
        // one.
        mAdapter.filterSearch(query.orEmpty())
        return true
    }

    private fun initUi() {
        binding.pendingSearchView.setOnQueryTextListener(this)
        binding.pendingSegmentCtrl.setTintColor(
            ContextCompat.getColor(requireContext(), R.color.ab_blue),
            ContextCompat.getColor(requireContext(), R.color.white)
        )

        // A stored flag picks the segment checked at start, defaulting to staff. If the context is
        // null, no segment is checked. The change listener is added later in setListeners, so this
        // initial check does not call showStaff or showOthers.
        context?.getSharedPreferences("1002", Context.MODE_PRIVATE)?.let {
            if (it.getBoolean("manage_users_show_staff", true))
                binding.pendingSegmentStaff
            else
                binding.pendingSegmentOther
        }?.isChecked = true
        setSearchViewTypeFace(activity, binding.pendingSearchView)
    }

    private fun setObservers() {
        mViewModel.mFilter.observe(viewLifecycleOwner) { list ->
            list?.let {
                mAdapter.setFilterData(it)
                // Swaps the list for the empty view whenever the filtered result has no rows.
                setEmptyVisibility(it.isEmpty())
            }
        }
        mViewModel.mRunAppController.observe(viewLifecycleOwner) {
            runValidatorNoPin?.runValidatorNoPin()
        }
        mViewModel.mLoading.observe(viewLifecycleOwner) {
            it?.let {
                // The order sets priority: if deleting and loading are both true, only the
                // removing dialog is shown and the progress wheel is left unchanged.
                when {
                    it.deleting -> showDialog(getString(R.string.tyra_dialog_removing))
                    it.updating -> showDialog(getString(R.string.tyra_saving))
                    it.loading -> binding.progWheel.visibility = View.VISIBLE
                    else -> {
                        // When no flag is set, a visible dialog is dismissed and the wheel is left
                        // as it was; the wheel is hidden only when no dialog is showing.
                        if (mLoadingDialog != null && mLoadingDialog?.isVisible == true) {
                            mLoadingDialog?.dismiss()
                        } else {
                            binding.progWheel.visibility = View.GONE
                        }
                    }
                }
            }
        }
        setUpSnackBar(mViewModel.mSnackBar)
    }

    private fun setListeners() {
        // Checked ids other than the two segments fall through and leave the filter unchanged.
        binding.pendingSegmentCtrl.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.pendingSegmentStaff.id -> mViewModel.mFilter.showStaff()
                binding.pendingSegmentOther.id -> mViewModel.mFilter.showOthers()
            }
        }
    }

    /**
     * The approval is sent only when the admin confirms with the positive button; dismissing the
     * alert does nothing.
     */
    override fun onClickAction(manageUsersModel: ManageUsersModel) {
        ManageAlertUtil.showActivateAcceptAlert(
            requireContext(),
            manageUsersModel.userRole,
            getSchoolName(requireContext(), manageUsersModel.userRole.school),
            false,
        )
            .setPositiveButton(getString(R.string.manage_users_approve)) { _, _ ->
                mViewModel.acceptInvite(manageUsersModel.userRole)
            }.show()
    }

    /**
     * Removal is sent to the view model only after the admin confirms the delete alert.
     */
    override fun onClickedDelete(userRole: UserRole) {
        ManageAlertUtil.showDeleteAlert(
            requireContext(),
            userRole,
            getSchoolName(requireContext(), userRole.school)
        )
            .setPositiveButton(requireContext().getString(R.string.manage_users_remove)) { _, _ ->
                mViewModel.delete(userRole)
            }.show()
    }

    private fun setAdapter() {
        mAdapter = ManageUsersAdapter(this, AdapterType.WAITING)
        binding.pendingRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.pendingRecyclerView.adapter = mAdapter
    }

    private fun setEmptyVisibility(isListEmpty: Boolean) {
        binding.pendingEmptyView.visibility = if (isListEmpty) View.VISIBLE else View.GONE
        binding.pendingRecyclerView.visibility = if (isListEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Each call builds a new dialog and keeps only the newest one in mLoadingDialog, which the
     * loading observer later dismisses. It cannot be cancelled, so it stays until the loading
     * state clears.
     */
    fun showDialog(msg: String) {
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(
            parentFragmentManager.beginTransaction(),
            USER_PROGRESS_DELETING_DIALOG
        )
    }
}
