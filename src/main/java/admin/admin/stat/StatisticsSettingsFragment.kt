/*
 * Shows a searchable grid of user roles from StatisticsSettingsViewModel that the user can tap to
 * change and then save. The fragment keeps no list state of its own. It forwards role taps, search
 * text and the save tap to the view model, and it renders the view model's flows. The persons flow
 * fills the adapter, and two boolean flows show or hide the progress view and the save button.
 * Snackbar messages and the object-version dialog are handed to helper functions along with the
 * view model's state.
 */
package admin.admin.stat

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager

import custom.viewbinding.ViewBindingFragment

import object_version.ObjectVersionUtil

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentDocumentSharingBinding

import util.FragmentFactory
import util.initABSearchCursor
import util.setUpSnackBar

class StatisticsSettingsFragment : ViewBindingFragment<FragmentDocumentSharingBinding>() {

    /**
     * Supplies the tag, the localized title and a new instance, so callers can build this screen
     * without referring to the class directly.
     */
    companion object Factory : FragmentFactory {
        override val tag = "StatisticsSettingsFragment.TAG"

        override fun getTitle(context: Context) = context.getString(R.string.tyra_statistics)

        override fun createFragment(context: Context): Fragment = StatisticsSettingsFragment()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDocumentSharingBinding =
        FragmentDocumentSharingBinding.inflate(inflater, container, false)

    private val vm: StatisticsSettingsViewModel by viewModels()

    /**
     * Lazy so that requireContext() runs only once the view exists; each item tap is passed
     * straight to the view model.
     */
    private val adapter by lazy {
        StatisticsSettingsAdapter(requireContext()) { vm.clickedOnUserRole(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initObservers()
        binding.saveButton.setOnClickListener { vm.saveAction() }

        // Without this call onCreateOptionsMenu is never invoked and no search field appears.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items already in the menu so that only the inflated search items remain.
        menu.clear()
        inflater.inflate(R.menu.search, menu)
        (menu.findItem(com.hbb20.R.id.search_button).actionView as SearchView).apply {
            queryHint = getString(R.string.document_search_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            initABSearchCursor(this)
            // The view model survives configuration changes, so a non-blank query can outlive the
            // view; the search view is expanded so the restored text is visible.
            if (!vm.searchQuery.value.isNullOrBlank()){
                isIconified = false
            }
            setQuery(vm.searchQuery.value, false)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returns true without acting because filtering already happens on every text
                // change.
                override fun onQueryTextSubmit(query: String?): Boolean { return true }
                override fun onQueryTextChange(query: String?): Boolean {
                    vm.searchQuery.value = query
                    return true
                }
            })
        }
    }

    private fun initAdapter() {
        binding.list.adapter = adapter
        // With a span count of 3, view type 0 items take all 3 columns and other items take 1;
        // with 1 the lookup is skipped because every item already fills its row.
        val maxWidth = resources.getInteger(R.integer.phone_tablet_span_count)
        binding.list.layoutManager = GridLayoutManager(requireContext(), maxWidth).apply {
            if (maxWidth > 1){
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // View type 0 spans all columns
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.getItemViewType(position)) {
                            0 -> maxWidth
                            else -> 1
                        }
                    }
                }
            }
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        ObjectVersionUtil.setUpDialog(vm.objectVersioning, this)

        // Observing through viewLifecycleOwner stops updates once the view is destroyed; null
        // emissions are ignored.
        vm.persons.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) adapter.submit(it)
        }
        vm.showProgress.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                binding.progress.apply {
                    visibility =
                        if (it) View.VISIBLE else View.GONE
                }
            }
        }

        vm.showSaveButton.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                binding.saveButton.apply {
                    visibility =
                        if (it) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
