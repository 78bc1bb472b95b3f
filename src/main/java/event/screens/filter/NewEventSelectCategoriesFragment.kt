/*
 * Shows a one-column list of filter sections under sticky headers and lets the user pick
 * categories and departments before building an event. Taps on rows go from the adapter back to
 * this fragment, which asks the adapter to update its own selection. The toolbar action gives the
 * adapter's current data to the view model. The view model's results return only through LiveData:
 * filter sections refill the adapter, a finished Event is handed to the host activity through
 * GoToModule, and messages appear as snackbars.
 */
package event.screens.filter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType

import custom.adapter.InsetDividerItemDecoration
import custom.viewbinding.ViewBindingFragment

import event.models.Filter
import event.screens.filter.adapter.EventSelectCategoriesAdapter
import event.screens.filter.adapter.EventSelectCategoriesViewModel

import model.Department
import model.Event
import model.SectionItemsWrapper

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventSelectDepNCategoriesBinding

import galrotro.SnackBarMessage

class NewEventSelectCategoriesFragment :
    ViewBindingFragment<EventSelectDepNCategoriesBinding>(),
    EventSelectCategoriesAdapter.ItemClickListener {

    /**
     * Assigned in initAdapter during onViewCreated. The menu handler reads it, and the menu is
     * enabled only after initAdapter runs.
     */
    private lateinit var mAdapter: EventSelectCategoriesAdapter

    /**
     * Holds the host activity only when it implements GoToModule, and is cleared in onDetach.
     * Because calls use ?., navigation is skipped when it is null.
     */
    private var mGoToModule: GoToModule? = null

    /**
     * Built on first use, which happens in setObservers. ViewModelProvider gives back the instance
     * already stored for this fragment, so the factory runs only when none exists yet.
     */
    private val mViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return EventSelectCategoriesViewModel(requireContext()) as T
            }
        })[EventSelectCategoriesViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement GoToModule the cast fails, and the field stays null.
        try {
            mGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mGoToModule = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves only the items from events_select in the menu.
        menu.clear()
        inflater.inflate(R.menu.events_select, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.action_events_select) {
            // The outcome does not come back as a return value. It arrives later through the
            // mEvent or mSnackBarMessage observers.
            mViewModel.checkGoNext(requireContext(), mAdapter.data)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Implemented by the host activity so it can receive the Event that the view model builds.
     */
    interface GoToModule {
        fun goFromEventSelectCategoriesFragment(event: Event)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EventSelectDepNCategoriesBinding {
        // Passing false leaves attaching the view to the fragment framework.
        return EventSelectDepNCategoriesBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAdapter()
        setObservers()
        // Enabled after initAdapter, so the menu action can never reach an uninitialized adapter.
        setHasOptionsMenu(true)
    }

    private fun initAdapter() {
        mAdapter = EventSelectCategoriesAdapter(this)
        binding.eventSelectCategoriesRecyclerView.layoutManager =
            StickyHeaderGridLayoutManager(1)
        binding.eventSelectCategoriesRecyclerView.adapter = mAdapter
        binding.eventSelectCategoriesRecyclerView.addItemDecoration(
            InsetDividerItemDecoration(requireContext(), 50)
        )
    }

    private fun setObservers() {
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch a stale binding.
        mViewModel.mFilters.observe(viewLifecycleOwner) { filters: List<SectionItemsWrapper<Filter>?>? ->
            if (filters != null)
                // Null sections are removed before the list reaches the adapter.
                mAdapter.setData(filters.filterNotNull())
        }
        mViewModel.mEvent.observe(viewLifecycleOwner) { event: Event? ->
            if (event != null)
                mGoToModule?.goFromEventSelectCategoriesFragment(event = event)
        }
        mViewModel.mSnackBarMessage.observe(
            viewLifecycleOwner,
            object : SnackBarMessage.SnackbarObserver {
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
        mViewModel.mDepartments.observe(viewLifecycleOwner) { _: List<Department>? ->
        }
    }

    override fun onItemClicked(filter: Filter, isDep: Int) {
        when (isDep) {
            // isDep 0 changes a single filter's selection, and -1 applies the change across all
            // departments. Any other value is ignored.
            0 -> mAdapter.updateType(context, filter)
            -1 -> mAdapter.updateAllDepartments(context, filter)
        }
    }

    companion object {
        fun newInstance(): Fragment {
            // The fragment takes no arguments, so the bundle stays empty.
            val args = Bundle()
            val fragment = NewEventSelectCategoriesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
