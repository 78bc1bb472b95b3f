/*
 * Loads tags grouped by event type through TagsListViewModel and shows them in a RecyclerView,
 * opening a details screen when a group is tapped. onViewCreated hides the list, registers the
 * details result listener, attaches the adapter, starts collecting the ViewModel's flows and only
 * then requests the tags. The list becomes visible once a non-empty list arrives. When the details
 * screen reports an update through the fragment result, the tags are requested again.
 */
package admin.admin.events.tags

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import events.models.EventType
import kotlinx.coroutines.flow.debounce
import model.TagData
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.TagsListFragmentBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.openFragment
import util.setUpSnackBar

/**
 * Fragment for displaying a list of tags
 */
class TagsListFragment : ViewBindingFragment<TagsListFragmentBinding>() {
    companion object {
        const val TAG = "TagsListFragment.TAG"

        /**
         * Each createFragment call returns a new TagsListFragment, while tag and title stay the
         * same.
         */
        @JvmStatic
        fun getFragmentFactory() = object : FragmentFactory {
            override val tag: String get() {
                return TAG
            }

            override fun getTitle(context: Context): String {
                return context.getString(R.string.admin_port_tags)
            }

            override fun createFragment(context: Context): Fragment {
                return TagsListFragment()
            }
        }
    }

    // ViewModel for the fragment
    private val tagsListViewModel: TagsListViewModel by lazy {
        // The factory ignores aClass and always builds a TagsListViewModel with the application
        // context, so the unchecked cast only holds because get asks for that class.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return TagsListViewModel(requireContext().applicationContext) as T
            }
        }).get(TagsListViewModel::class.java)
    }

    // Adapter for the RecyclerView
    private val tagsListAdapter: TagsListAdapter by lazy {
        TagsListAdapter {
            onListItemClicked(it)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TagsListFragmentBinding =
        TagsListFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initRecycler()
        // Observers are registered before getTags is called in updateList.
        initObservers()
        updateList()
    }

    /**
     * This function is used to get the List of TagData
     */
    private fun updateList() {
        tagsListViewModel.getTags()
    }

    /**
     * This function initializes the views for the fragment
     */
    private fun initViews() {
        // The list stays hidden until the first non-empty list is collected, so an empty result
        // leaves it hidden.
        binding.tagsRecyclerView.visibility = View.GONE
        // This key must match the one the details screen uses when it sets its result, otherwise
        // updates are never received.
        setFragmentResultListener("TagsDetailsFragment.TAGrequestKey") { requestKey, bundle ->
            handleDetailsFragmentResult(requestKey, bundle)
        }
    }

    /**
     * This function initializes the observers for the flows
     * which will be collected from the ViewModel
     */
    fun initObservers() {
        setUpSnackBar(tagsListViewModel.snackBar)

        // debounce drops loading states replaced within 300 ms, for example true followed by false
        // 200 ms later never shows the progress bar.
        tagsListViewModel.isLoading.debounce(300L).collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        tagsListViewModel.getTagItems().collectOnLifeCycle(this, Lifecycle.State.RESUMED) { list ->
            if (list.isNotEmpty()) {
                binding.tagsRecyclerView.visibility = View.VISIBLE
                tagsListAdapter.submitList(list)
            }
        }
    }

    /**
     * This function initializes the RecyclerView for the fragment
     */
    private fun initRecycler() {
        binding.tagsRecyclerView.setHasFixedSize(false)
        binding.tagsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.tagsRecyclerView.adapter = tagsListAdapter
    }

    /**
     * This function handles the result from the TAGs Details Fragment
     */
    internal fun handleDetailsFragmentResult(requestKey: String, bundle: Bundle) {
        // The flag defaults to false when it is absent, so only an explicit true triggers a
        // reload.
        if (bundle.getBoolean("TagsDetailsFragment.TAGtoAnUpdate", false)) {
            updateList()
        }
    }

    /**
     * This function handles the click event for a list item
     */
    internal fun onListItemClicked(itemPair: Pair<EventType, List<TagData>>){
        // Only the event type is passed on, and the tag list in the pair is not used here.
        openFragment(TagsDetailsFragment.getFragmentFactory(itemPair.first))
    }
}
