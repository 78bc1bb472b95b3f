/*
 * Shows the invited users in a list that can be narrowed by a staff/others segment control and by
 * a text search. The ViewModel's LiveData streams drive the screen: the filtered user list, the
 * loading and dialog states, snackbar messages, and a signal that tells the host activity to run
 * its validator. setAdapter must run before setObservers, because the filter observer and the
 * search callback both use the lateinit mAdapter. A delete asks the user to confirm first, then
 * hands off to the ViewModel.
 */
package admin.admin.manage_users.screens.invited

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
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import interfaces.OnRunValidatorNoPin
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvitedBinding
import galrotro.SnackBarMessage
import util.getSchoolName
import util.hideKeyboard
import util.setHideKeyboardOnTouchAndClearFocus
import util.setSearchViewTypeFace

class InvitedFragment : ViewBindingFragment<FragmentInvitedBinding>(), ManageUsersAdapter.OnClickListener,
    SearchView.OnQueryTextListener {

    /**
     * Scoped to this fragment, so it lives as long as the fragment instance.
     */
    val mViewModel: InvitedViewModel by viewModels()
    private var mLoadingDialog: UpdateDialog? = null

    /**
     * Set only when the host context implements the interface. Otherwise it stays null and
     * validator signals are ignored.
     */
    private var runValidatorNoPin: OnRunValidatorNoPin? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast fails, the error is only logged and the fragment keeps working without
            // the callback.
            runValidatorNoPin = context as OnRunValidatorNoPin
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment does not keep a reference to the activity after detaching.
        runValidatorNoPin = null
    }

    /**
     * Tag for the blocking UpdateDialog, used for both the removing and the reminder messages.
     */
    private val USER_PROGRESS_DELETING_DIALOG = "user.deleting.dialog"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInvitedBinding {
        // attachToParent is false because the fragment manager adds the root view itself.
        return FragmentInvitedBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        // Creates mAdapter, which is lateinit. Any read of it before this line throws.
        setAdapter()
        setObservers()
        setListeners()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initUi() {
        binding.invitedSearchView.setOnQueryTextListener(this)
        binding.invitedSegmentCtrl.setTintColor(ContextCompat.getColor(requireContext(), R.color.ab_blue),
            ContextCompat.getColor(requireContext(), R.color.white))
        // Restore the last chosen segment (staff or others)
        context?.getSharedPreferences("1002", Context.MODE_PRIVATE)?.let { prefs ->
            if (prefs.getBoolean("manage_users_show_staff", true)) {
                binding.invitedSegmentStaff.setChecked(true)
            } else {
                binding.invitedSegmentOther.setChecked(true)
            }
        }
        setSearchViewTypeFace(activity, binding.invitedSearchView)
    }

    private fun setObservers() {
        /* Observers */

        mViewModel.mFilter.observe(viewLifecycleOwner) {
            it?.let { users ->
                this.mAdapter.setFilterData(users)
                // An empty result swaps the list for the empty-state view.
                setEmptyVisibility(users.isEmpty())
            }
        }

        mViewModel.mRunAppController.observe(viewLifecycleOwner) {
            runValidatorNoPin?.runValidatorNoPin()
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                // Flags are checked in priority order: deleting, then updating, then loading. Only
                // the first set flag takes effect.
                if (it.deleting) {
                    val string = getString(R.string.tyra_dialog_removing)
                    showDialog(string)
                } else if (it.updating){
                    val string = getString(R.string.sending_reminder)
                    showDialog(string)
                } else if (it.loading) {
                    binding.progWheel.isVisible = true
                } else {
                    // When every flag is false, a visible dialog is dismissed. Only when no dialog
                    // is visible is the progress wheel hidden.
                    if (mLoadingDialog?.isVisible == true) mLoadingDialog?.dismiss() else binding.progWheel.isVisible = false
                }
            }
        }

        mViewModel.mSnackBar.observe(viewLifecycleOwner, object : SnackBarMessage.SnackbarObserver {
            // The message arrives as ready text plus a background colour, shown multi-line with
            // white text.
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
        /* Listeners */

        binding.invitedSegmentCtrl.setOnCheckedChangeListener { _, idx ->
            when (idx) {
                // idx is the id of the checked segment, matched against the two segment view ids.
                binding.invitedSegmentStaff.id -> mViewModel.mFilter.showStaff()
                binding.invitedSegmentOther.id -> mViewModel.mFilter.showOthers()
            }
        }
    }

    lateinit var mAdapter: ManageUsersAdapter

    fun setAdapter() {
        mAdapter = ManageUsersAdapter(this, AdapterType.INVITED)
        binding.invitedRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submit only hides the keyboard, because filtering already happens on every text change.
        hideKeyboard()
        return true
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is treated as an empty string.
        mAdapter.filterSearch(query.orEmpty())
        return true
    }

    private fun setEmptyVisibility(isEmpty: Boolean) {
        binding.invitedEmptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.invitedRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onClickedDelete(userRole: UserRole) {
        // The ViewModel delete runs only when the user taps the approve button.
        ManageAlertUtil.showDeleteAlert(requireContext(), userRole, getSchoolName(requireContext(), userRole.school))
            .setPositiveButton(requireContext().getString(R.string.manage_users_approve)) { _, _ ->
                mViewModel.delete(userRole)
            }
            .show()
    }

    override fun onClickAction(manageUsersModel: ManageUsersModel) {

    }

    fun showDialog(msg: String) {
        mLoadingDialog = UpdateDialog.newInstance(msg, "")
        // Not cancelable, so the user cannot close it. It goes away only when the loading state
        // clears both flags.
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(parentFragmentManager.beginTransaction(), USER_PROGRESS_DELETING_DIALOG)
    }
}
