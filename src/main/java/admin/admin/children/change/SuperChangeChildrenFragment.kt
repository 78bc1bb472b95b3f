/*
 * Shows a grid of children and lets the user either delete or move a selected set of them, with
 * the mode fixed by a Boolean argument that newInstance stores. The fragment builds its view-model
 * through a custom factory and observes its loading state, kid list and action-visibility
 * LiveData, while the grid adapter reports each selection change back through
 * vm::changeKidSelected. The options menu holds a delete button and a department spinner, and only
 * the one for the current mode is ever shown, once showAction emits true. Deleting needs two
 * confirmations before vm.deleteSelectedKids runs; moving needs one confirmation after a spinner
 * entry other than position 0 is picked.
 */
package admin.admin.children.change

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import custom.SpinnerAdapter
import custom.viewbinding.ViewBindingFragment
import dialogs.UpdateDialog
import live_data.SnackBarLiveData
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SuperChangeChildrenFragmentBinding
import util.initEmptyResultView
import util.setUpSnackBar

/**
 * Fragment where super admin can modify tyra kids belonging to some organisation
 * - can move multiple tyra kids to another department or
 * - delete multiple tyra kids
 */
class SuperChangeChildrenFragment :
    ViewBindingFragment<SuperChangeChildrenFragmentBinding>(),
    AdapterView.OnItemSelectedListener {

    // DELETE OR MOVE MODE
    private val isRemoveState: Boolean by lazy {
        // Throws if the argument is missing or not a Boolean, so the fragment must be created
        // through newInstance; because the value is lazy, the check first runs in onSetupView
        // rather than at construction.
        arguments?.get(REMOVE_KEY) as? Boolean
            ?: throw IllegalArgumentException(REMOVE_KEY)
    }

    /**
     * Assigned in initAdapter, which onViewCreated calls before initObservers, so the kids
     * observer can rely on it.
     */
    private lateinit var adapter: SuperChangeChildrenAdapter
    /**
     * Assigned only in move mode inside onCreateOptionsMenu; openDialog's dismiss listener touches
     * it only when isRemoveState is false, so remove mode never reads the uninitialised property.
     */
    private lateinit var mSpinner: Spinner
    /**
     * Null until onCreateOptionsMenu runs, which is why the showAction observer uses safe calls.
     */
    private var moveToItem: MenuItem? = null
    private var removeItem: MenuItem? = null

    // DIALOG FOR THE REMOVING PROCEDURE
    private val deletingDialog: UpdateDialog by lazy {
        // Built once on first use and reused; shown when the loading state is REMOVING and
        // dismissed on NOT_LOADING.
        UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), "")
    }

    // DIALOG FOR THE MOVING PROCEDURE
    private val movingDialog: UpdateDialog by lazy {
        // Shown when the loading state is MOVING and dismissed on NOT_LOADING in move mode.
        UpdateDialog.newInstance(getString(R.string.tyra_dialog_updating), "")
    }

    /**
     * ViewModelProvider only calls the factory when this fragment's store has no instance yet, so
     * the view-model survives recreation. The factory ignores aClass and always returns a
     * SuperChangeChildrenViewModel, and it passes the application context rather than the
     * fragment's.
     */
    private val vm: SuperChangeChildrenViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    return SuperChangeChildrenViewModel(
                        requireContext().applicationContext,
                        { (activity as? FirstPageActivity)?.callNoticeController() },
                        SnackBarLiveData(requireContext().applicationContext)
                    ) as T
                }
            }
        ).get(SuperChangeChildrenViewModel::class.java)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = SuperChangeChildrenFragmentBinding.inflate(inflater, container, false)

    override fun onSetupView(
        binding: SuperChangeChildrenFragmentBinding,
        savedInstanceState: Bundle?
    ) {
        // The activity title names the current mode.
        if (isRemoveState) {
            requireActivity().apply {
                setTitle(getString(R.string.admin_check_children_todo_remove_kids))
            }
        } else {
            requireActivity().apply {
                setTitle(getString(R.string.admin_edit_children_move_to_other_dep))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initObservers, because the kids observer calls adapter.setData.
        initAdapter()
        initObservers()
        // Requests the options menu, which leads to onCreateOptionsMenu, where the mode-specific
        // menu item is found.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.super_change_kid, menu)
        moveToItem = menu.findItem(R.id.action_deps_spinner) // move to items
        removeItem = menu.findItem(R.id.action_del_kids) // delete button
        // Both items start hidden; the showAction observer later reveals only the one matching the
        // mode.
        removeItem?.isVisible = false
        moveToItem?.isVisible = false
        if (!isRemoveState) {
            // Casting the action view throws if the menu item has no Spinner as its action view.
            mSpinner = moveToItem?.actionView as Spinner
            // Observed with the fragment itself as owner; each emission builds a new
            // SpinnerAdapter from the department names and re-attaches this fragment as the
            // selection listener.
            vm.departmentNames.observe(this) { data ->
                data?.let {
                    SpinnerAdapter(requireContext(), R.layout.my_spinner_header, it, false).apply {
                        setDropDownViewResource(R.layout.spinner_item)
                        mSpinner.adapter = this
                        mSpinner.onItemSelectedListener = this@SuperChangeChildrenFragment
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the delete item is handled here, because move requests arrive through
        // onItemSelected from the spinner.
        return if (item.itemId == R.id.action_del_kids) {
            // the action button for removing kids is pressed, so open dialog where you can confirm that this is what you
            // actually want to do
            openDeleteDialog()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Open first dialog to remove kids.
     */
    private fun openDeleteDialog() {
        val message = getString(R.string.admin_edit_children_are_you_sure_remove_child)
        val negMsg = getString(R.string.manage_users_cant_redo)
        val btnOne = getString(R.string.delete)
        openDialog(message, negMsg, btnOne, R.color.red_check_out_merre_color) {
            // this is the callback, so on positive btn click, open dialog
            openAreYouSureDeleteDialog()
        }
    }

    /**
     * Open second confirm dialog that appears when user wants to remove kids.
     * --> openDeleteDialog(...) --> openAreYouSureDeleteDialog()
     */
    private fun openAreYouSureDeleteDialog() {
        // The selected count is read from the view-model when the dialog opens, so with 4 kids
        // selected the message is formatted with 4.
        val message = getString(
            R.string.admin_edit_children_are_you_sure_remove_child_2,
            vm.getSelectedKids().size
        )
        val negMsg = getString(R.string.manage_users_cant_redo)
        val btnOne = getString(R.string.delete)
        openDialog(
            message,
            negMsg,
            btnOne,
            R.color.red_check_out_merre_color
        ) { // this is the callback, so on positive btn click, remove selected kid
            // Runs only after both confirmations have been accepted.
            vm.deleteSelectedKids()
        }
    }

    private fun initAdapter() {
        // The adapter receives the mode and a callback so that each selection toggle is forwarded
        // to the view-model.
        adapter = SuperChangeChildrenAdapter(isRemoveState, vm::changeKidSelected)
        views.superChangeChildrenGridView.apply {
            adapter = this@SuperChangeChildrenFragment.adapter
            // The column count comes from a resource, so it can differ between device
            // configurations.
            layoutManager = StickyHeaderGridLayoutManager(
                resources.getInteger(R.integer.obs_child_select_span_count)
            )
            setHasFixedSize(true)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        // LOADING shows the progress wheel; MOVING and REMOVING each show a dialog the user cannot
        // cancel; NOT_LOADING hides the wheel and dismisses the dialog that belongs to the current
        // mode.
        vm.loading.observe(viewLifecycleOwner) { state ->
            state?.let {
                when (it) {
                    SuperChangeChildrenViewModel.SuperChangeChildrenLoadingState.LOADING -> {
                        views.superChangeChildrenProgWheel.visibility = View.VISIBLE
                    }
                    SuperChangeChildrenViewModel.SuperChangeChildrenLoadingState.MOVING -> {
                        movingDialog.apply {
                            isCancelable = false
                        }.show(
                            parentFragmentManager, movingDialog.toString()
                        )
                    }
                    SuperChangeChildrenViewModel.SuperChangeChildrenLoadingState.REMOVING -> {
                        deletingDialog.apply {
                            isCancelable = false
                        }.show(
                            parentFragmentManager,
                            deletingDialog.toString()
                        )
                    }
                    SuperChangeChildrenViewModel.SuperChangeChildrenLoadingState.NOT_LOADING -> {
                        views.superChangeChildrenProgWheel.visibility = View.GONE
                        if (isRemoveState) {
                            // The isAdded check prevents dismissing a dialog that was never shown,
                            // for example when the state goes from LOADING straight to
                            // NOT_LOADING.
                            if (deletingDialog.isAdded) {
                                deletingDialog.dismiss()
                            }
                        } else {
                            if (movingDialog.isAdded) {
                                movingDialog.dismiss()
                            }
                        }
                    }
                }
            }
        }
        // Observe LiveData that informs about new kids
        vm.kids.observe(viewLifecycleOwner) { list ->
            list?.let {
                views.superChangeChildrenEmptyView.initEmptyResultView(tintColor = ContextCompat.getColor(requireContext(), R.color.black))
                views.superChangeChildrenEmptyView.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
                adapter.setData(it)
            }
        }
        vm.showAction.observe(viewLifecycleOwner) { show ->
            show?.let {
                // Only the menu item for the current mode is toggled, so the other one stays
                // hidden.
                when (isRemoveState) {
                    true -> {
                        removeItem?.isVisible = it
                    }
                    else -> {
                        moveToItem?.isVisible = it
                    }
                }
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is the default entry and means no department; the guard also makes the
        // setSelection(0) reset after a dialog closes a no-op instead of opening another dialog.
        if (position == 0) return
        val toDepName = parent?.getItemAtPosition(position)?.toString()
        val message = getString(R.string.admin_edit_children_move_kids_to_dep_q, toDepName)
        // The move confirmation has a title but no message body.
        val negMsg = null
        val positive = getString(R.string.tyra_move)
        openDialog(
            message,
            negMsg,
            positive,
            R.color.colorPrimary
        ) { // positive button listener
            // The department name is read again when the button is clicked and passed to the
            // view-model as a string.
            vm.moveSelectKidsTo(parent?.getItemAtPosition(position)?.toString())
        }
    }

    /**
     * Opens either a alert dialog to confirm the decision to delete kids
     * or to confirm the decision to move the kids to another department
     */
    private fun openDialog(
        title: String,
        message: String? = null,
        positiveButton: String,
        positiveButtonColor: Int,
        positiveAction: () -> Unit
    ) {
        // The positive action runs only on a positive click. The dismiss listener runs however the
        // dialog closes, so in move mode the spinner returns to its default entry after confirm,
        // cancel or back.
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { dialog, id ->
                positiveAction()
            }
            // negative is always cancel
            .setNegativeButton(R.string.tyra_cancel) { dialog, id -> dialog.dismiss() }
            .setOnDismissListener {
                // reset spinner to default selection
                if (!isRemoveState) {
                    mSpinner.setSelection(0)
                }
            }
            .create()
            .apply {
                // The buttons exist only after show(), so their text colours can be set only from
                // here on.
                show()
                getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        positiveButtonColor
                    )
                )
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
    }

    /**
     * Nothing happens when the spinner loses its selection.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    companion object {
        /**
         * Bundle key under which newInstance stores the mode and isRemoveState reads it.
         */
        private const val REMOVE_KEY = "SuperChangeChildrenFragment.remove.key"

        @JvmStatic
        fun newInstance(removeState: Boolean) = SuperChangeChildrenFragment().apply {
            // true creates the delete screen and false the move screen.
            arguments = bundleOf(REMOVE_KEY to removeState)
        }
    }
}
