/*
 * Shows manuals in a RecyclerView, narrowed by a search box and by catalog, category or tag
 * choices made in dialogs, and opens a tapped manual as a PDF through the host activity. A lazily
 * built view model supplies LiveData for the list, the filter, snackbars, object versions and
 * whether a catalog must be chosen first, and observers push these into the views. Dialogs report
 * back through OnFilterChosenListener, and each edit of the search text is passed to the view
 * model. The switch and filter buttons get click listeners only after the view model reports its
 * data as loaded.
 */
package settings.screens.manuals

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import custom.viewbinding.ViewBindingFragment
import kotlin.LazyThreadSafetyMode
import model.Manual
import object_version.ObjectVersionUtil
import pdf.OpenPdfViewer
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentManualsBinding
import settings.screens.manuals.adapter.ManualsAdapter
import settings.screens.manuals.dialogs.catalog.ManualCatalogDialog
import settings.screens.manuals.dialogs.filter.ManualFilterDialog
import util.hideKeyboard
import util.popFragment
import util.removeSearchViewLine
import util.setSearchViewTypeFace
import util.setUpSnackBar
import live_data.SnackBarLiveData
import object_version.ObjectVersionLiveData
import repositories.ManualRepository

class ManualsFragment: ViewBindingFragment<FragmentManualsBinding>(),
    SearchView.OnQueryTextListener, OnFilterChosenListener {
    /*
    *   Companion object & newInstance
    * */
    companion object {
        fun newInstance() = ManualsFragment()
    }

    /*
    *    Adapter & variables
    * */
    private lateinit var adapter : ManualsAdapter
    /**
     * Set to the host activity in onAttach and cleared in onDetach, so it is null while the
     * fragment is detached and calls through it are then skipped.
     */
    private var openPdfViewer : OpenPdfViewer? = null

    /*
    *       Viewmodel
    * */
    private val vm : ManualsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Scoped to this fragment, so the same view model survives configuration changes; the
        // factory runs only on first creation, ignores the requested class and casts its result to
        // T.
        ViewModelProvider(this, object  : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return ManualsViewModel(
                    requireContext().getSharedPreferences("1002",
                        Context.MODE_PRIVATE),
                    ManualRepository(requireContext()),
                    SnackBarLiveData(requireContext()),
                    ObjectVersionLiveData()
                ) as T
            }
        })[ManualsViewModel::class.java]
    }

    /*
    *       Set up connection to Open Pdf Listener
    * */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host activity does not implement OpenPdfViewer.
        openPdfViewer = context as OpenPdfViewer
    }

    override fun onDetach() {
        super.onDetach()
        openPdfViewer = null
    }

    /*
    *      Binding
    * */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentManualsBinding =
        FragmentManualsBinding.inflate(inflater, container, false)

    /*
    *      Setup
    * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        initObservers()
        // Set up Filter
        setupSearchView()
    }

    /*
    *        Set Up Manuals
    * */
    private fun initRecyclerView() {
        adapter = ManualsAdapter(::openManual)
        binding.manualsRecyclerView.adapter = adapter
        binding.manualsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (binding.manualsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun initObservers() {
        // SnackBar
        setUpSnackBar(vm.snackbar)
        // Object version
        ObjectVersionUtil.setUpDialog(vm.objectVersion, this)
        // Manuals list
        vm.manuals.observe(this) { list: List<Manual>? ->
            if (list != null) {
                // The empty-result message appears only for an empty non-null list; a null
                // emission changes nothing and leaves the progress bar showing.
                binding.manualsFilterEmptySearchText.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                binding.manualsProgBar.visibility = View.GONE
                adapter.submitList(list)
            }
        }
        // Show catalog button
        vm.showChooseCatalog.observe(this) {
            if (it != null) {
                binding.manualsSwitchButton.visibility = if (it) View.VISIBLE else View.GONE

                if (it) {
                    // When a catalog must be chosen first, the list stays hidden but keeps its
                    // layout until filterChosen makes it visible again.
                    binding.manualsRecyclerView.visibility = View.INVISIBLE

                    openCatalogDialog()
                }
            }
        }
        // Filter text
        vm.filter.observe(this) {
            if (it != null) {
                // toText gives an empty string when all three filter fields are null, which hides
                // the label.
                binding.manualsFilterText.visibility = if (it.toText().isBlank()) View.GONE else View.VISIBLE
                binding.manualsFilterText.text = it.toText()
                binding.manualsFilterText.text = it.toText()
                // Clears any typed search text each time a filter value arrives.
                binding.manualsFilterSearchView.setQuery(null, true)
            }
        }
        // Set listeners
        vm.dataLoaded.observe(this) {
            // Buttons respond only after the data has loaded, so the dialogs receive filled
            // catalog, category and tag lists; a repeated true just replaces the same listeners.
            if (it != null && it) {
                setListeners()
            }
        }
    }

    private fun setListeners() {
        binding.manualsSwitchButton.setOnClickListener {
            openCatalogDialog()
        }
        binding.manualsFilterButton.setOnClickListener {
            openTagDialog()
        }
    }

    private fun openCatalogDialog() {
        // If no filter is set yet, the dialog starts from an empty ManualsFilter.
        val dialog = ManualCatalogDialog.newInstance(vm.filter.value ?: ManualsFilter(), vm.catalogs)
        // Registers this fragment as the dialog's target with request code 65, distinct from the
        // filter dialog's 66.
        dialog.setTargetFragment(this, 65)
        dialog.show(parentFragmentManager, "ManualCatalogDialog.TAG")
    }

    private fun openTagDialog() {
        val dialog = ManualFilterDialog.newInstance(
            vm.filter.value ?: ManualsFilter(), vm.catalogs, vm.categories, vm.tags)
        dialog.setTargetFragment(this, 66)
        dialog.show(parentFragmentManager, "ManualFilterDialog.TAG")
    }

    /*
    *       Set up search filter
    * */
    private fun setupSearchView() {
        // Set typeface
        setSearchViewTypeFace(activity, binding.manualsFilterSearchView)
        removeSearchViewLine(binding.manualsFilterSearchView)
        binding.manualsFilterSearchView.setOnQueryTextListener(this)
    }

    /*
    *      Filter chosen, catalog or tag
    * */
    override fun filterChosen(filter: ManualsFilter) {
        // Reverses the INVISIBLE state set when the catalog dialog was opened automatically.
        if (binding.manualsRecyclerView.visibility == View.INVISIBLE)
            binding.manualsRecyclerView.visibility = View.VISIBLE

        //Remove Keyboard
        hideKeyboard()
        // Moving focus to the root takes it off the search view once the keyboard is hidden.
        binding.root.requestFocus()

        vm.filter(filter)
    }

    /*
    *     Filter cancel
    * */
    override fun filterCanceled() {
        // Popping fragments
        popFragment()
    }

    /*
    *        Open Manual
    * */
    internal fun openManual(manual: Manual) {
        // A manual without a link is passed as an empty string; nothing happens while the fragment
        // is detached.
        openPdfViewer?.openPDF(manual.link.orEmpty(), getString(R.string.tyra_pdf))
    }

    /*
    *      Search Listener
    * */
    override fun onQueryTextSubmit(query: String?): Boolean {
        //Remove Keyboard
        hideKeyboard()
        // Returning true marks the submit as handled, so SearchView skips its default action.
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        vm.searchQuery(newText)
        // Each edit refilters the list, so it scrolls back to the top to show the first match.
        binding.manualsRecyclerView.scrollToPosition(0)
        return true
    }
}
