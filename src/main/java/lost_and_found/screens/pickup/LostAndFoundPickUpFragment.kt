/*
 * Shows the view model's filtered kids in a grid, lets the user select one, and through the menu's
 * save button marks the passed-in item as retrieved. The item arrives as a Parcelable argument set
 * by newInstance, and onAttach requires the host to implement both GoToModule and
 * ToolBarVisibilityListener. The view model is created in onCreate, then onViewCreated builds the
 * adapter before the observers that use it. Selection, department label, upload result and loading
 * state flow from view-model LiveData into the views, while the options menu supplies a department
 * spinner and the save button.
 */
package lost_and_found.screens.pickup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.recyclerview.widget.GridLayoutManager

import custom.ProgressWheel
import custom.SpinnerAdapter
import custom.viewbinding.ViewBindingFragment

import dialogs.UpdateDialog

import interfaces.ToolBarVisibilityListener

import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.recycler.LostAndFoundPickUpAdapter

import model.LostAndFoundSubClass

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLostAndFoundPickUpBinding

import util.getViewModel
import util.setUpSnackBar

class LostAndFoundPickUpFragment : ViewBindingFragment<FragmentLostAndFoundPickUpBinding>() {

    /**
     * Implemented by the host; called with the uploaded item once uploadFinished emits.
     */
    interface GoToModule {
        fun goBackAfterUploadKotlin(item: LostAndFoundSubClass, mode: EnumLostAndFoundMode)
    }

    var goToModule: GoToModule? = null

    companion object {
        const val NUMBER_OF_COLUMNS = 4
        const val ITEM = "item"
        const val TAG = "LostAndFoundPickUpFragment.tag"

        /**
         * The item is stored under ITEM and read back in onCreate; without it, item stays null and
         * the save button does nothing.
         */
        fun newInstance(item: LostAndFoundSubClass): LostAndFoundPickUpFragment {
            val lostAndFoundPickUpFragment = LostAndFoundPickUpFragment()
            val bundle = Bundle()
            bundle.putParcelable(ITEM, item)
            lostAndFoundPickUpFragment.arguments = bundle
            return lostAndFoundPickUpFragment
        }
    }

    private lateinit var viewModel: LostAndFoundPickUpViewModel
    private var item: LostAndFoundSubClass? = null
    private lateinit var adapter: LostAndFoundPickUpAdapter
    private var mSpinnerItem: MenuItem? = null
    private var mSaveButton: MenuItem? = null
    private var toolbarVisibility: ToolBarVisibilityListener? = null


    /**
     * Tracks whether updatingDialog is on screen, so that show and dismiss calls stay paired.
     */
    private var updatingDialogShown = false

    /**
     * Created once per fragment on first use and made non-cancelable, so the user cannot close it
     * while an update is running.
     */
    private val updatingDialog: UpdateDialog by lazy {
        UpdateDialog.newInstance(getString(R.string.tyra_dialog_updating), "").apply { isCancelable = false }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Both casts share one try, so a host missing either interface fails here, though the
            // rethrown message names only GoToModule.
            goToModule = context as GoToModule
            toolbarVisibility = context as ToolBarVisibilityListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LostAndFoundFragment.GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached host.
        goToModule = null
        toolbarVisibility = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentLostAndFoundPickUpBinding.inflate(inflater, container, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = requireContext().run {
            getViewModel(LostAndFoundPickUpViewModel::class.java, LostAndFoundPickUpViewModelFactory(this))
        }

        // onAttach has already run, so the listener is set by now.
        toolbarVisibility?.setVisibility(true)
        arguments?.let {
            item = it.getParcelable(ITEM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before subscribeUI, which reads the lateinit adapter and would throw if it
        // were not yet assigned.
        initRecyclerView()
        subscribeUI(adapter, binding.lnfProgWheel)
        observers()
        // Enables onCreateOptionsMenu, which builds the spinner and save button.
        setHasOptionsMenu(true)
    }

    private fun initRecyclerView() {
        adapter = LostAndFoundPickUpAdapter(requireContext(), viewModel)
        binding.lnfPickUpRecyclerview.apply {
            layoutManager = GridLayoutManager(context, NUMBER_OF_COLUMNS)
            adapter = this@LostAndFoundPickUpFragment.adapter
        }
    }

    private fun subscribeUI(adapter: LostAndFoundPickUpAdapter, progWheel: ProgressWheel) {

        // Observed only to keep the department list active for the options menu
        viewModel.allDepartments.observe(this) { }

        // The progress wheel is hidden on the first non-null list and never shown again here.
        viewModel.filteredKids.observe(this) { filteredKids ->
            filteredKids?.let { kids ->
                adapter.setData(kids)
                progWheel.visibility = View.GONE
            }
        }
    }

    private fun observers() {

        setUpSnackBar(viewModel.snackBar)

        viewModel.selectedKid.observe(this) { item ->
            item?.let {
                // The pair holds the new selection first and the previous one second; the save
                // button is visible only while something is selected.
                val selectedKid = item.first
                val previousKid = item.second
                mSaveButton?.isVisible = selectedKid != null
                val selectedIndex = viewModel.filteredKids.value?.indexOf(selectedKid) ?: -1
                val previousIndex = viewModel.filteredKids.value?.indexOf(previousKid) ?: -1
                // Both rows are redrawn so the new selection is highlighted and the old highlight
                // is cleared.
                adapter.notifyItemChanged(selectedIndex)
                adapter.notifyItemChanged(previousIndex)
            }
        }

        viewModel.chosenDep.observe(this) { label ->
            label?.let {
                binding.lostAndFoundOtherDepartmentLabel.text = label ?: getString(R.string.tyra_all_deps_abr)
            }
        }

        viewModel.uploadFinished.observe(this) { item ->
            item?.let {
                // Mode is always FOUND from this screen.
                goToModule?.goBackAfterUploadKotlin(it, EnumLostAndFoundMode.FOUND)
            }
        }

        viewModel.loading.observe(this) { loading ->
            loading?.let {
                // No branch matches when the state equals the flag, so repeated updates cause no
                // extra show or dismiss.
                when {
                    // The shown flag stops the dialog from being shown twice or dismissed
                    // when it is not showing.
                    it.updating && !updatingDialogShown -> fragmentManager?.let { manager ->
                        updatingDialogShown = true
                        updatingDialog.show(manager, "")
                    }
                    !it.updating && updatingDialogShown -> {
                        updatingDialogShown = false
                        updatingDialog.dismiss()
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear() // Avoid possible menu duplication

        inflater.inflate(R.menu.dep_list_save, menu)
        mSpinnerItem = menu.findItem(R.id.dep_spinner_item)
        mSaveButton = menu.findItem(R.id.dep_list_save_button)

        // The spinner is wired only if departments have already loaded, which the empty observer
        // in subscribeUI keeps possible.
        val deps = viewModel.allDepartments.value
        if (deps != null) {
            val spAdapter = SpinnerAdapter(requireContext(), R.layout.my_spinner_header, deps, true)
            spAdapter.setDropDownViewResource(R.layout.spinner_item)
            val spinner = mSpinnerItem?.actionView as Spinner
            spinner.adapter = spAdapter
            // Preselects the current department, e.g. if chosenDep holds the label at position 2,
            // the spinner opens on it.
            spinner.setSelection(spAdapter.getPosition(viewModel.chosenDep.value))
            spinner.onItemSelectedListener = viewModel.departmentSelectionListener
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Only the save button is handled; with no item argument it does nothing.
            R.id.dep_list_save_button -> item?.let { viewModel.setItemRetrieved(requireContext(), it) }
        }
        // Always defers to the superclass result, even after handling save.
        return super.onOptionsItemSelected(menuItem)
    }
}
