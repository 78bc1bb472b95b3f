/*
 * Lets the user pick blog documents to relate to a document being added or edited, showing a
 * paged, date-filtered list whose selection starts from the "blogDocs" argument. The view model
 * supplies items, loading flags, filter dates and departments as LiveData that the observers
 * render. The adapter holds the current selection and reports changes back through the
 * selected-changed callback. Two dialogs that target this fragment send their results back: the
 * selected-items dialog replaces the adapter's selection, and the filter dialog updates the view
 * model and refetches. The host activity must implement ChooseBlogDocListener and receives the
 * final selection from the menu or the unsaved-changes dialog.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import custom.viewbinding.ViewBindingFragment

import interfaces.CustomOnBackPressHandling

import java.text.DateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaChooseBlogRelationBinding

import ska.model.BlogDocTemp
import ska.model.ChooseBlogDocListener
import ska.model.OnChooseBlogFilterDialogDoneListener
import ska.model.SkaChooseRelationsBlogPortfolioDialogDoneListener
import ska.model.SkaChooseRelationsBlogPortfolioSelectedChangedListener
import ska.model.SkaUnsavedChangesDialog

import util.getViewModel
import util.setUpSnackBar

class SkaChooseBlogRelationFragment : ViewBindingFragment<FragmentSkaChooseBlogRelationBinding>(),
    SkaChooseRelationsBlogPortfolioSelectedChangedListener,
    SkaChooseRelationsBlogPortfolioDialogDoneListener,
    OnChooseBlogFilterDialogDoneListener, CustomOnBackPressHandling {

    /**
     * Host callback set in onAttach and cleared in onDetach, so every call goes through ?. and is
     * skipped while detached.
     */
    private var mSkaChooseRelationsBlogListener: ChooseBlogDocListener? = null
    private lateinit var mViewModel: SkaChooseBlogRelationViewModel
    private lateinit var mAdapter: SkaChooseRelationsBlogPortfolioAdapter
    /**
     * Medium date format built from only the default locale's language, not its country; used for
     * the from/to labels.
     */
    private val df = java.text.DateFormat
        .getDateInstance(DateFormat.MEDIUM, Locale(Locale.getDefault().language))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting here makes a host without the listener fail on attach rather than at the first
        // callback.
        mSkaChooseRelationsBlogListener = try {
            context as ChooseBlogDocListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaChooseRelationsBlogListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mSkaChooseRelationsBlogListener = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSkaChooseBlogRelationBinding {
        return FragmentSkaChooseBlogRelationBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before the init steps, since the scroll listener and observers
        // read it; initRecyclerView must also run before initObservers because the bloggItems
        // observer writes to mAdapter.
        mViewModel = getViewModel(
            SkaChooseBlogRelationViewModel::class.java,
            SkaChooseBlogRelationViewModelFactory(requireContext())
        )

        initViews()
        initRecyclerView()
        initObservers()
        initListeners()

        // Without this, onCreateOptionsMenu is not called and the done menu never appears.
        setHasOptionsMenu(true)
    }

    private fun initViews() {
        // The department label is only made visible on tablets; on other devices it keeps the
        // layout's visibility.
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            binding.skaChooseBlogDepLabel.visibility = View.VISIBLE
        }
    }

    private fun initRecyclerView() {
        mAdapter = SkaChooseRelationsBlogPortfolioAdapter(
            this,
            isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
        )

        // Pre-selects the documents passed to newInstance; a missing argument gives an empty
        // selection.
        mAdapter.setData(chosen = arguments?.getParcelableArrayList("blogDocs") ?: arrayListOf())

        binding.skaChooseBlogRelationRecyclerView.adapter = mAdapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.skaChooseBlogRelationRecyclerView.layoutManager = layoutManager

        binding.skaChooseBlogRelationRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Skips while a page is already being fetched, so continued scrolling does not
                // fire duplicate requests.
                if (mViewModel.loading.isUpdating()) {
                    return
                }

                // Load the next page once the end of the list is visible
                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.childCount >= layoutManager.itemCount) {
                    val total = layoutManager.itemCount
                    // Example: the first visible position is 20 and there are 10 children, which
                    // reaches an itemCount of 30, so it fetches with skip 30 and records 30. If
                    // that fetch adds no rows, the total stays 30 and this check stops a repeat
                    // request on every later scroll.
                    if (mViewModel.mPrevTotalCountValue == total) {
                        return
                    }

                    mViewModel.mPrevTotalCountValue = layoutManager.itemCount
                    mViewModel.getBlogItems(false, skip = layoutManager.itemCount)
                }
            }
        })
    }

    /**
     * The adapter calls this when the selection changes. Zero items disables the button and shows
     * the no-items text, one uses the singular string, and more uses the plural string with the
     * count.
     */
    override fun skaChooseRelationsBlogPortfolioSelectedChanged(selected: ArrayList<BlogDocTemp>) {
        when (selected.size) {
            0 -> {
                binding.skaChooseBlogRelationChosenButton.isEnabled = false
                binding.skaChooseBlogRelationChosenButton.text =
                    getString(R.string.ska_no_items_chosen)
            }
            1 -> {
                binding.skaChooseBlogRelationChosenButton.isEnabled = true
                binding.skaChooseBlogRelationChosenButton.text =
                    getString(R.string.show_one_chosen, selected.size)
            }
            else -> {
                binding.skaChooseBlogRelationChosenButton.isEnabled = true
                binding.skaChooseBlogRelationChosenButton.text =
                    getString(R.string.show_chosen, selected.size)
            }
        }
    }

    /**
     * Opening a detail view is delegated to the host, which receives the wrapped blog document.
     */
    override fun skaChooseRelationsBlogPortfolioSelectedDetail(item: BlogDocTemp) {
        mSkaChooseRelationsBlogListener?.goToBlogDetail(item.blogDoc)
    }

    private fun initObservers() {
        mViewModel.bloggItems.observe(viewLifecycleOwner, Observer { list ->
            list?.let {
                // The empty-state flag is derived from each new list, so a filter with no results
                // shows the empty view.
                mViewModel.showNoData.value = it.isEmpty()

                mAdapter.setData(it)
            }
        })

        mViewModel.showNoData.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.skaChooseBlogRelEmpty.visibility = if (it) View.VISIBLE else View.GONE
            }
        })

        // mainLoading drives the central progress wheel; the loading observer below drives the
        // smaller load-more wheel used while paging.
        mViewModel.mainLoading.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.skaChooseBlogProgWheel.visibility =
                    if (it.loading) View.VISIBLE else View.GONE
            }
        })

        mViewModel.loading.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.skaChooseBlogRelationLoadMoreRelProgWheel.visibility =
                    if (it.updating) View.VISIBLE else View.GONE
            }
        })

        mViewModel.dateFrom.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.skaChooseBlogRelationFrom.text = df.format(it)
            }
        })

        mViewModel.dateTo.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.skaChooseBlogRelationTo.text = df.format(it)
            }
        })

        mViewModel.depCount.observe(viewLifecycleOwner, Observer {
            it?.let {
                // Shows how many department ids are in the filter, not counting any entry equal to
                // "1337".
                binding.skaChooseBlogDepCount.text = it.filter { dep -> dep != "1337" }.size.toString()
            }
        })

        // Hands the view model's snack bar LiveData to the shared helper so its messages are shown
        // here.
        setUpSnackBar(mViewModel.snackBar)
    }

    private fun initListeners() {
        binding.skaChooseBlogRelationChosenButton.setOnClickListener {
            // Opens with the adapter's current selection; because this fragment is the target, the
            // edited list comes back through skaChooseRelationsBlogPortfolioDialogDone.
            SkaChooseRelationsBlogPortfolioSelectedDialog.newInstance(mAdapter.mSelected)
                .also {
                    it.setTargetFragment(
                        this@SkaChooseBlogRelationFragment,
                        9633345
                    )
                    it.isCancelable = true
                    it.show(parentFragmentManager, null)
                }
        }

        binding.skaChooseBlogRelationFilterLay.setOnClickListener {
            // The dialog opens preset to the current filter dates, and its result returns through
            // onChooseBlogFilterDialogDone.
            SkaChooseBlogFilterDialog.newInstance(
                mViewModel.dateFrom.value,
                mViewModel.dateTo.value
            ).also {
                it.setTargetFragment(
                    this@SkaChooseBlogRelationFragment,
                    SKA_CHOOSE_BLOG_FILTER_DIALOG
                )
                it.show(parentFragmentManager, null)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ska_add_edit_done_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected menu item finishes with the current selection; the only menu inflated here
        // is the done menu.
        mSkaChooseRelationsBlogListener?.doneWithChooseBlogDoc(mAdapter.mSelected, true)
        return super.onOptionsItemSelected(item)
    }

    override fun skaChooseRelationsBlogPortfolioDialogDone(selected: List<BlogDocTemp>) {
        // Replaces the adapter's selection with the list edited in the dialog.
        mAdapter.setChosen(selected)
    }

    /**
     * Storing the values updates the date and department labels through the observers; the items
     * are then requested again with filterDone set.
     */
    override fun onChooseBlogFilterDialogDone(dateFrom: Date, dateTo: Date, depCount: List<String>) {
        mViewModel.dateFrom.value = dateFrom
        mViewModel.dateTo.value = dateTo
        mViewModel.depCount.value = depCount

        mViewModel.getBlogItems(filterDone = true)
    }

    companion object {
        /**
         * Request code for the filter dialog's target; the chosen-items dialog passes its own
         * literal code instead.
         */
        private const val SKA_CHOOSE_BLOG_FILTER_DIALOG = 232456

        /**
         * The initial selection is stored under "blogDocs" and read twice: once for pre-selection
         * and once when deciding whether there are unsaved changes.
         */
        fun newInstance(
            blogDocs: ArrayList<BlogDocTemp>
        ): Fragment {
            val bundle = Bundle().also {
                it.putParcelableArrayList("blogDocs", blogDocs)
            }

            return SkaChooseBlogRelationFragment().also {
                it.arguments = bundle
            }
        }
    }

    override fun isHandlingOnBackPress(): Boolean {
        // Back press is intercepted only when the selection differs from the initial one;
        // ArrayList equality compares elements in order, so a reordered selection also counts as
        // changed.
        val blogDocs = arguments?.getParcelableArrayList("blogDocs") ?: arrayListOf<BlogDocTemp>()

        return blogDocs != mAdapter.mSelected
    }

    /**
     * The positive action returns the current selection and the negative action returns null, both
     * closing via the host; returning true marks the back press as consumed.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_megaphone_white)
            .setPositiveActionListener {
                mSkaChooseRelationsBlogListener?.doneWithChooseBlogDoc(mAdapter.mSelected, true)
            }
            .setNegativeActionListener {
                mSkaChooseRelationsBlogListener?.doneWithChooseBlogDoc(null, true)
            }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")

        return true
    }
}
