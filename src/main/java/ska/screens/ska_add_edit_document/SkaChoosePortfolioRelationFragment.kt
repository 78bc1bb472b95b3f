/*
 * Shows a paged list of blog and portfolio documents that the user can pick as relations, filtered
 * by a date range and a kid, and hands the picked set back to the hosting activity through
 * ChooseBlogDocListener. onViewCreated builds the view model, the list, the LiveData observers and
 * the click listeners, then triggers the filter click so the filter dialog opens at once. The
 * dialog's done callback writes the filter into the view model and starts a load, and the
 * observers push the results into the adapter. The adapter owns the selection (mSelected): the
 * done menu item and the unsaved-changes dialog on back press both report it to the host.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import model.KidSubClassKotlin
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaChoosePortfolioRelationBinding
import ska.model.BlogDocTemp
import ska.model.ChooseBlogDocListener
import ska.model.OnChoosePortfolioFilterDialogDoneListener
import ska.model.SkaChooseRelationsBlogPortfolioDialogDoneListener
import ska.model.SkaChooseRelationsBlogPortfolioSelectedChangedListener
import ska.model.SkaUnsavedChangesDialog
import util.getViewModel
import util.initEmptyResultView
import util.setProfileImage
import util.setUpSnackBar

class SkaChoosePortfolioRelationFragment : ViewBindingFragment<FragmentSkaChoosePortfolioRelationBinding>(),
    SkaChooseRelationsBlogPortfolioSelectedChangedListener,
    OnChoosePortfolioFilterDialogDoneListener,
    SkaChooseRelationsBlogPortfolioDialogDoneListener, CustomOnBackPressHandling {

    /**
     * Starts with the "blogDocs" argument as its selection and reports every change through
     * skaChooseRelationsBlogPortfolioSelectedChanged.
     */
    private lateinit var mAdapter: SkaChooseRelationsBlogPortfolioAdapter

    private var mSkaChooseRelationsPortfolioListener: ChooseBlogDocListener? = null
    /**
     * The host activity must implement ChooseBlogDocListener; otherwise attaching throws a
     * ClassCastException naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mSkaChooseRelationsPortfolioListener = try {
            context as ChooseBlogDocListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement mSkaChooseRelationsPortfolioListener")
        }
    }

    /**
     * Cleared so that callbacks arriving after detach do nothing, since every call goes through ?.
     */
    override fun onDetach() {
        super.onDetach()
        mSkaChooseRelationsPortfolioListener = null
    }

    private lateinit var mViewModel: SkaChoosePortfolioRelationViewModel

    /**
     * Medium date style built from only the language of the default locale, so the country part of
     * that locale does not affect the format.
     */
    private val df: DateFormat = DateFormat.getDateInstance(
        DateFormat.MEDIUM,
        Locale(Locale.getDefault().language)
    )

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSkaChoosePortfolioRelationBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = getViewModel(SkaChoosePortfolioRelationViewModel::class.java, SkaChoosePortfolioRelationViewModelFactory(requireContext()))
        binding.skaChoosePortRelEmpty.initEmptyResultView(alpha = 0.6f)
        initRecyclerView()
        initObservers()
        initListeners()
        // вот это вызов всех данных
        binding.skaChoosePortfolioRelationFilterLay.performClick()
        setHasOptionsMenu(true)
    }

    private fun initRecyclerView() {
        mAdapter = SkaChooseRelationsBlogPortfolioAdapter(this, isTablet = resources.getBoolean(R.bool.isTablet))
        // Marks the documents passed in through newInstance as selected; a missing argument gives
        // an empty selection.
        mAdapter.setData(chosen = arguments?.getParcelableArrayList("blogDocs") ?: arrayListOf())
        binding.skaChoosePortfolioRelationRecyclerView.adapter = mAdapter
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.skaChoosePortfolioRelationRecyclerView.layoutManager = linearLayoutManager
        binding.skaChoosePortfolioRelationRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // No new page is requested while a load-more is already running.
                if (mViewModel.loading.isUpdating()) return
                // Loads more once the last item is visible. For example, first visible 15 plus 6
                // children is 21, which is at least itemCount 20, so the next page is requested
                // with skip 20.
                if (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.childCount >= linearLayoutManager.itemCount) {
                    // Stops repeated scroll events at the bottom from requesting the same offset
                    // twice; if a page adds nothing, itemCount stays 20 and no further request is
                    // made.
                    if (mViewModel.mPrevTotalCountValue == linearLayoutManager.itemCount) return
                    mViewModel.mPrevTotalCountValue = linearLayoutManager.itemCount
                    mViewModel.getPortfolioItems(init = false, skip = linearLayoutManager.itemCount)
                }
            }
        })
    }



    /**
     * Zero selected disables the button and shows the no-items text; one uses the singular string;
     * more uses the plural string with the count.
     */
    override fun skaChooseRelationsBlogPortfolioSelectedChanged(selected: ArrayList<BlogDocTemp>) {
        when (selected.size) {
            0 -> {
                binding.skaChoosePortfolioRelationChosenButton.isEnabled = false
                binding.skaChoosePortfolioRelationChosenButton.text = getString(R.string.ska_no_items_chosen)
            }
            1 -> {
                binding.skaChoosePortfolioRelationChosenButton.isEnabled = true
                binding.skaChoosePortfolioRelationChosenButton.text = getString(R.string.show_one_chosen, selected.size)
            }
            else -> {
                binding.skaChoosePortfolioRelationChosenButton.isEnabled = true
                binding.skaChoosePortfolioRelationChosenButton.text = getString(R.string.show_chosen, selected.size)
            }
        }
    }

    override fun skaChooseRelationsBlogPortfolioSelectedDetail(item: BlogDocTemp) {
        mSkaChooseRelationsPortfolioListener?.goToPortfolioDetail(item = item)
    }

    private fun initObservers() {
        // An empty but non-null result sets showNoData, and the next observer turns that into the
        // empty view's visibility.
        mViewModel.portfolioItems.observe(viewLifecycleOwner, {
            if (it != null) {
                mViewModel.showNoData.value = it.isEmpty()
                mAdapter.setData(data = it)
            }
        })
        mViewModel.showNoData.observe(viewLifecycleOwner, {
            if (it != null) binding.skaChoosePortRelEmpty.visibility = if (it) View.VISIBLE else View.GONE
        })
        // mainLoading drives the full-screen spinner, while loading drives the small load-more
        // spinner and also gates the scroll listener.
        mViewModel.mainLoading.observe(viewLifecycleOwner, {
            if (it != null) binding.skaChoosePortProgWheel.visibility = if (it.loading) View.VISIBLE else View.GONE
        })
        mViewModel.loading.observe(viewLifecycleOwner, {
            if (it != null) binding.skaChoosePortfolioRelationLoadMoreRelProgWheel.visibility = if (it.updating) View.VISIBLE else View.GONE
        })
        mViewModel.kid.observe(viewLifecycleOwner, {
            if (it != null) {
                binding.skaChoosePortfolioRelationChildrenImage.setProfileImage(it.image)
                // A null fullName shows as empty text.
                binding.skaChoosePortfolioRelationChildrenName.text = it.fullName ?: ""
                binding.skaChoosePortfolioRelationChildrenName.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            }
        })
        mViewModel.dateFrom.observe(viewLifecycleOwner, {
            if (it != null) binding.skaChoosePortfolioRelationTimeFrom.text = df.format(it)
        })
        mViewModel.dateTo.observe(viewLifecycleOwner, {
            if (it != null) binding.skaChoosePortfolioRelationTimeTo.text = df.format(it)
        })
        setUpSnackBar(mViewModel.snackBar)
    }

    private fun initListeners() {
        binding.skaChoosePortfolioRelationChosenButton.setOnClickListener {
            // The dialog gets the current selection, and its edited result comes back through
            // skaChooseRelationsBlogPortfolioDialogDone to this target fragment, under request
            // code 9633345.
            val chosenShowDialog = SkaChooseRelationsBlogPortfolioSelectedDialog.newInstance(mAdapter.mSelected)
            chosenShowDialog.setTargetFragment(this, 9633345)
            chosenShowDialog.isCancelable = true
            chosenShowDialog.show(parentFragmentManager, null)
        }
        binding.skaChoosePortfolioRelationFilterLay.setOnClickListener {
            // Prefilled with the current filter values, which can be null on the first, automatic
            // open.
            @Suppress("RedundantExplicitType") val filterDialog: SkaChoosePortfolioFilterDialog = SkaChoosePortfolioFilterDialog.newInstance(mViewModel.dateFrom.value, mViewModel.dateTo.value, mViewModel.kid.value)
            filterDialog.setTargetFragment(this, SKA_CHOOSE_PORTFOLIO_FILTER_DIALOG)
            // If no fragment manager is available, the click does nothing.
            filterDialog.show(fragmentManager ?: return@setOnClickListener, null)
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ska_add_edit_done_menu, menu)
    }
    /**
     * Every menu item reports the current selection to the host; only the done menu is inflated
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mSkaChooseRelationsPortfolioListener?.doneWithChooseBlogDoc(mAdapter.mSelected, false)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Replaces the adapter's selection with the list edited in the selected-items dialog.
     */
    override fun skaChooseRelationsBlogPortfolioDialogDone(selected: List<BlogDocTemp>) {
        mAdapter.setChosen(chosen = selected)
    }

    /**
     * Stores the new filter before reloading with filterDone = true, then scrolls back to the top
     * of the list.
     */
    override fun onChoosePortfolioFilterDialogDone(dateFrom: Date, dateTo: Date, kid: KidSubClassKotlin) {
        mViewModel.dateFrom.value = dateFrom
        mViewModel.dateTo.value = dateTo
        mViewModel.kid.value = kid
        mViewModel.getPortfolioItems(filterDone = true)
        binding.skaChoosePortfolioRelationRecyclerView.smoothScrollToPosition(0)
    }

    /**
     * Back press is intercepted only when the selection differs from the initial argument list.
     * ArrayList equality compares the elements in order, so the same items in a different order
     * also count as a change.
     */
    override fun isHandlingOnBackPress(): Boolean = arguments?.getParcelableArrayList<BlogDocTemp>("blogDocs") ?: arrayListOf<BlogDocTemp>() != mAdapter.mSelected

    /**
     * Positive keeps the current selection and negative reports null to the host; returning true
     * consumes the back press either way.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(icon = R.drawable.ic_file_user_white)
            .setPositiveActionListener { mSkaChooseRelationsPortfolioListener?.doneWithChooseBlogDoc(mAdapter.mSelected, false) }
            .setNegativeActionListener { mSkaChooseRelationsPortfolioListener?.doneWithChooseBlogDoc(null, false) }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }

    companion object {

        /**
         * Stores the list under "blogDocs", the key read by initRecyclerView and
         * isHandlingOnBackPress.
         */
        fun newInstance(blogDocs: ArrayList<BlogDocTemp>): Fragment =
            SkaChoosePortfolioRelationFragment().apply { arguments = Bundle().apply { putParcelableArrayList("blogDocs", blogDocs) } }

        /**
         * Request code used for the filter dialog's target fragment.
         */
        private const val SKA_CHOOSE_PORTFOLIO_FILTER_DIALOG = 232456
    }
}
