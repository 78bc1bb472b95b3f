/*
 * Shows the people a document can be shared with, lets the user narrow them by a search text and a
 * parent/staff filter, and passes role taps and the save tap to a view model built from the
 * fragment arguments. Typed text and menu toggles are written into the view model's searchQuery
 * and filter state. Its persons, showProgress and showSaveButton streams are observed and pushed
 * into the list adapter, the progress view and the save button. The view model is created lazily
 * on first use, so the fragment must already be attached and have its arguments set.
 */
package document.screens.share

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import document.models.DocumentFile
import document.screens.share.adapter.SharingAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import live_data.SnackBarLiveData
import model.UserRole
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import push.PDestType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentDocumentSharingBinding
import util.FragmentFactory
import util.initABSearchCursor
import util.setUpSnackBar

class DocumentSharingFragment : ViewBindingFragment<FragmentDocumentSharingBinding>() {
    companion object {
        const val TAG = "DocumentSharingFragment.TAG"
        const val USER_ROLE = "DocumentSharingFragment.USER_ROLE"
        const val DOCUMENT_FILE = "DocumentSharingFragment.DOCUMENT_FILE"

        /**
         * Returns a factory rather than a fragment, so the caller creates the fragment with a
         * Context later; the role and file go into the arguments bundle that the view model
         * factory reads back, and the tab or screen title is the document's name.
         */
        fun newInstance(userRole: UserRole, item: DocumentFile): FragmentFactory = object : FragmentFactory {
            override fun createFragment(context: Context) =
                DocumentSharingFragment().apply {
                    arguments = bundleOf(
                        USER_ROLE to userRole,
                        DOCUMENT_FILE to item
                    )
                }

            override fun getTitle(context: Context) = item.name
            override val tag: String = TAG
        }
    }

    /**
     * Lazily creates or fetches the view model scoped to this fragment, so the view model outlives
     * view recreation and reuses the same snackbar and object version holders.
     */
    val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {

                    val context = requireContext()
                    val snackBarLiveData = SnackBarLiveData(context)
                    val objectVersionLiveData = ObjectVersionLiveData()
                    // A missing argument, or one of the wrong type, fails fast with
                    // IllegalStateException; arguments are only set through newInstance.
                    val role = arguments?.get(USER_ROLE) as? UserRole ?: throw IllegalStateException()
                    val file = arguments?.get(DOCUMENT_FILE) as? DocumentFile
                        ?: throw IllegalStateException()

                    @Suppress("UNCHECKED_CAST")
                    return DocumentSharingViewModel(
                        context,
                        snackBarLiveData,
                        objectVersionLiveData,
                        role,
                        file
                    ) as T
                }
            }).get(DocumentSharingViewModel::class.java)
    }

    private val adapter by lazy {
        // Each tap on a person's role in the list is forwarded unchanged to the view model, which
        // owns the sharing state.
        SharingAdapter(requireContext()) { item, role -> vm.clickedOnUserRole(item, role) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDocumentSharingBinding {
        return FragmentDocumentSharingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initObservers()
        binding.saveButton.setOnClickListener {
            vm.save(true)
        }

        // Without this call the options menu callbacks below are not invoked, so neither search
        // nor filters appear.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clears items already in the menu so that only the search and filter items inflated next
        // are shown.
        menu.clear()
        inflater.inflate(R.menu.search_staff_parent_filter, menu)

        // Set up the SearchView
        val searchMenuItem = menu.findItem(R.id.search_button)
        val searchView = searchMenuItem.actionView as SearchView
        searchView.queryHint = getString(R.string.document_search_hint)
        searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        initABSearchCursor(searchView)

        // Restores an earlier search after the menu is recreated: the view is expanded before the
        // stored query is put back, and setQuery does not submit.
        if (vm.searchQuery.value?.isNotBlank() == true) {
            searchView.isIconified = false
        }
        searchView.setQuery(vm.searchQuery.value, false)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra, because filtering already follows every text change.
            override fun onQueryTextSubmit(query: String?): Boolean = true
            override fun onQueryTextChange(newText: String?): Boolean {
                vm.searchQuery.value = newText
                return true
            }
        })

        // Sets the check marks from the current filter set, e.g. a filter holding only TEACHER
        // leaves parent unchecked and staff checked.
        lifecycleScope.launch {
            val value = vm.filter.value
            menu.findItem(R.id.parent).isChecked = value.contains(PDestType.PARENT)
            menu.findItem(R.id.staff).isChecked = value.contains(PDestType.TEACHER)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.parent -> {
                // Ignores the tap when PARENT is the only type in the filter, so the last active
                // type cannot be switched off. E.g. with {PARENT, TEACHER} a tap gives {TEACHER};
                // with {PARENT} nothing changes. The tap is still reported as handled.
                if (vm.filter.value.singleOrNull() != PDestType.PARENT) {
                    item.isChecked = !item.isChecked
                    if (item.isChecked) {
                        vm.filter.update { it + PDestType.PARENT }
                    } else {
                        vm.filter.update { it - PDestType.PARENT }
                    }
                }
                true
            }

            R.id.staff -> {
                // Same rule as the parent item, applied to TEACHER.
                if (vm.filter.value.singleOrNull() != PDestType.TEACHER) {
                    item.isChecked = !item.isChecked
                    if (item.isChecked) {
                        vm.filter.update { it + PDestType.TEACHER }
                    } else {
                        vm.filter.update { it - PDestType.TEACHER }
                    }
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initAdapter() {
        binding.list.adapter = adapter

        // The span count comes from resources. On tablets, view type 0 fills the whole row and
        // every other item takes one cell; e.g. with 3 spans a type 0 row is 3 wide. Phones keep
        // the default of one cell per item.
        val maxWidth = resources.getInteger(R.integer.phone_tablet_span_count)
        binding.list.layoutManager = GridLayoutManager(requireContext(), maxWidth).apply {
            if (resources.getBoolean(R.bool.isTablet)) {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // View type 0 spans the whole row
                        val itemType = adapter.getItemViewType(position)
                        return if (itemType == 0) maxWidth else 1
                    }
                }
            }
        }
        // Lengthens item change animations to 500 ms.
        binding.list.itemAnimator?.changeDuration = 500L
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersion, this)

        // Null emissions are skipped, so the list keeps its last contents; the observers are tied
        // to the view lifecycle and stop when the view is destroyed.
        vm.persons.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                adapter.submit(it)
            }
        }

        vm.showProgress.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                binding.progress.isGone = !it
            }
        }

        vm.showSaveButton.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                binding.saveButton.isGone = !it
            }
        }
    }
}
