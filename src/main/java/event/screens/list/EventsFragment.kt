/*
 * Shows the user's events in a RecyclerView with sticky date headers and dividers, loads them page
 * by page through EventsViewModel, and sends navigation to the host activity through GoToModule.
 * Data flows one way: requestAllEventsAndShowLoader asks the view model to fetch, and the events
 * observer pushes the result into the adapter, restores the scroll position and clears
 * vm.isLoading. vm.isLoading, mInit, mCheckForUpdate and mPrevTotalCountValue together decide when
 * scrolling up to the top requests another page. onAttach must run before any navigation call, and
 * onViewCreated builds the recycler before observing and before the first request.
 */
package event.screens.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import custom.adapter.InsetDividerItemDecoration
import custom.viewbinding.ViewBindingFragment
import event.EventRepository
import event.getPositionFromDate
import event.models.Action
import event.models.Filter
import event.screens.list.adapter.EventsAdapter
import java.util.Date
import live_data.SnackBarLiveData
import model.Event
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentEventsModuleBinding
import util.SnackColor
import util.createSnackData
import util.showSnackBar

class EventsFragment : ViewBindingFragment<FragmentEventsModuleBinding>(),
    EventsAdapter.ItemClick {

    /**
     * Created lazily because requireContext only works once attached; ViewModelProvider calls the
     * factory only when this owner has no EventsViewModel yet, so a recreated view reuses the same
     * instance.
     */
    val vm: EventsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return EventsViewModel(requireContext(), SnackBarLiveData(requireContext())) as T
            }
        }).get(EventsViewModel::class.java)
    }

    private var mAdapter: EventsAdapter? = null
    /**
     * Set only after the first request in onViewCreated, so that initial request does not toggle
     * the progress wheel and list visibility itself.
     */
    private var mViewCreated = false

    /**
     * Item count at the time of the last "load more" request; the request is not
     * repeated while the count stays the same.
     * **/
    private var mPrevTotalCountValue = 0
    /**
     * Cleared when the first load returns fewer than 50 events and set again after an add or
     * filter; while false, scrolling never requests more.
     */
    private var mCheckForUpdate = true
    /**
     * Stays true until the first non-empty result arrives, so scrolling cannot page before
     * anything is shown.
     */
    private var mInit = true

    /**
     * Paging happens at the top of the list: on an upward scroll with position 0 fully visible.
     * Example: 50 items, mPrevTotalCountValue 0, so it becomes 50 and a page is requested; if the
     * count is still 50 afterwards, no further request is made.
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (vm.showAddEvent.value == true) {
                if (dy > 0 && binding.addEventButton.visibility == View.VISIBLE) {
                    binding.addEventButton.hide()
                } else if (dy < 0 && binding.addEventButton.visibility != View.VISIBLE)
                    binding.addEventButton.show()
            }
            if (dy < 0) {
                if (!mInit) {
                    if (!vm.isLoading && mAdapter != null && mCheckForUpdate) {
                        val totalItemCount: Int = binding.list.layoutManager?.itemCount ?: 0
                        val firstVisibleItem: Int =
                            (binding.list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        if (firstVisibleItem == 0) { //User reached the end of the search result
                            if (mPrevTotalCountValue != totalItemCount) { //Item count changed since the last request
                                mPrevTotalCountValue = totalItemCount
                                requestAllEventsAndShowLoader(vm.dateOfLastItem, false)
                            }
                        }
                    }
                }
            }
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement GoToModule; any other host fails here with a
        // RuntimeException.
        mGoToModule = try {
            context as GoToModule
        } catch (ClassCastException: ClassCastException) {
            throw RuntimeException("$context must implement GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach; the !! calls below assume the fragment is still attached.
        mGoToModule = null
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items added by other menus so only this fragment's menu is shown.
        menu.clear()
        inflater.inflate(R.menu.events_mod, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_events_filter) {
            // Passes the current filters, which may be null before any are loaded.
            mGoToModule!!.goToFilter(vm.filters.value)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEventsModuleBinding {
        return FragmentEventsModuleBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        initObservers()
        requestAllEventsAndShowLoader(null, false)
        mViewCreated = true
        setHasOptionsMenu(true)
    }

    private fun initRecycler() {
        // Starts from events the view model already holds, for example after a configuration
        // change, or from an empty list.
        val events = vm.events.value?.events ?: emptyList<Event>()
        mAdapter = EventsAdapter(events).also {
            it.setItemClickListener(this)
        }
        binding.list.setHasFixedSize(false)
        binding.list.layoutManager = LinearLayoutManager(activity)
        binding.list.adapter = mAdapter
        binding.list.addItemDecoration(
            InsetDividerItemDecoration(
                requireContext(),
                90
            )
        )
        val headersDecoration = StickyRecyclerHeadersDecoration(mAdapter as StickyRecyclerHeadersAdapter<*>?)
        binding.list.addItemDecoration(headersDecoration)
        // Sticky headers are cached by the decoration, so they are rebuilt on each full data
        // change; only onChanged is handled.
        mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecoration.invalidateHeaders()
            }
        })
        binding.list.addOnScrollListener(mScrollListener)
    }

    fun initObservers() {

        // showAddEvent is a flow converted to LiveData; true only wires the click handler, while
        // the scroll listener shows or hides the button.
        vm.showAddEvent.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                val showAddEvent = it as Boolean
                if(showAddEvent) {
                    binding.addEventButton.setOnClickListener {
                        mGoToModule!!.goToCreateNewEvent()
                    }
                } else {
                    binding.addEventButton.hide()
                }
            }
        }

        vm.events.observe(viewLifecycleOwner) {
            it?.let {
                if (it.events.isNotEmpty()) {
                    binding.loadingMoreLabel.visibility = View.GONE
                    mAdapter?.updateList(it.events)
                    // Scrolls only when the adapter holds at least scrollToPosition items.
                    if (mAdapter!!.itemCount >= it.scrollToPosition) {
                        val dateOfLastItem = vm.dateOfLastItem
                        // Initial loads, adds, filters and the first result jump to
                        // scrollToPosition aligned to the top; after a page load, it scrolls to
                        // the position getPositionFromDate gives for the previous first-item date.
                        if (it.initMode || it.addOrFilter || dateOfLastItem == null) {
                            (binding.list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                it.scrollToPosition,
                                0
                            )
                        } else {
                            binding.list.layoutManager!!.scrollToPosition(
                                getPositionFromDate(
                                    it.events,
                                    dateOfLastItem
                                )
                            )
                        }
                    }
                    // The first item's date becomes the cursor for the next page request.
                    vm.dateOfLastItem = it.events[0].date

                    // Example: an initial load of 30 events is below 50, so paging stops.
                    if (it.initMode && it.events.size < 50) mCheckForUpdate = false
                    if (it.addOrFilter) mCheckForUpdate = true
                    binding.emptyResult.visibility = View.INVISIBLE
                    binding.list.visibility = View.VISIBLE
                    binding.progressWheel.visibility = View.INVISIBLE
                    mInit = false
                } else {
                    // An empty result hides the wheel and the list and shows the empty label.
                    binding.progressWheel.visibility = View.GONE
                    binding.emptyResult.visibility = View.VISIBLE
                    if (binding.list.visibility == View.VISIBLE) binding.list.visibility =
                        View.GONE
                }

                // Cleared on every non-null result, allowing the next request.
                vm.isLoading = false
                // For non-initial results the empty label is hidden even when the list came back
                // empty.
                if (!it.initMode) safeBinding?.emptyResult?.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing while a request is running. A null date or an add/filter is a full reload: the
     * paging count resets and the wheel replaces the list. Other requests only show the
     * loading-more label.
     */
    fun requestAllEventsAndShowLoader(dateOfLastItem: Date?, addedItemOrFilter: Boolean) {
        if (!vm.isLoading) {
            vm.isLoading = true
            try {
                if (dateOfLastItem == null || addedItemOrFilter) {
                    mPrevTotalCountValue = 0
                    if (mViewCreated) {
                        binding.progressWheel.visibility = View.VISIBLE
                        binding.list.visibility = View.GONE
                    }
                }
                if (!addedItemOrFilter) binding.loadingMoreLabel.visibility = View.VISIBLE
                vm.fetchEvents(requireContext(), dateOfLastItem, addedItemOrFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun itemClicked(position: Int, event : Event) {
        // Opens the event at that position in the view model's list and marks the clicked event as
        // read.
        mGoToModule!!.openInEventFragment(vm.events.value!!.events[position])
        EventRepository.setRead(requireContext(), event)
    }

    /**
     * A full reload, with addedItemOrFilter re-enabling paging.
     */
    fun updateAfterFiltering() {
        requestAllEventsAndShowLoader(null, true)
    }


    /**
     * Picks a snackbar message by action and reloads. CREATED and PUSH reload from scratch;
     * UPDATED and DELETED reload from the current cursor. A null or other action still reloads and
     * shows a green snackbar with an empty message.
     */
    fun updateList(action: Action?) {
        var msg = ""
        var addOrFilter = false
        when (action) {
            Action.CREATED -> {
                addOrFilter = true
                msg = requireActivity().getString(R.string.event_new_event_added_me)
            }
            Action.UPDATED -> {
                msg = getString(R.string.tyra_change_saved)
            }
            Action.DELETED -> {
                msg = getString(R.string.event_deleted_ok)
            }
            Action.PUSH -> {
                addOrFilter = true
                msg = getString(R.string.events_was_updated)
            }
            else -> {}
        }
        requestAllEventsAndShowLoader(if (addOrFilter) null else vm.dateOfLastItem, true)
        showSnackBar(
            createSnackData(requireContext(), SnackColor.Green, msg)
        )
    }


    private var mGoToModule: GoToModule? = null
    /**
     * Navigation the host activity must provide; reached through mGoToModule only while attached.
     */
    interface GoToModule {
        fun openInEventFragment(event: Event)
        fun goToCreateNewEvent()
        fun goToFilter(filters: List<Filter>?)
    }

    companion object {
        /**
         * Creates the fragment without arguments; all state comes from the view model.
         */
        @JvmStatic
        fun newInstance() = EventsFragment()
    }
}
