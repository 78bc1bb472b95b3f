/*
 * Shows a searchable list of curriculums in which the user ticks entries, starting from any list
 * passed in the arguments, and hands the chosen set back to the hosting activity. The view model
 * pushes filtered lists through mFilterPair, and the fragment loads each one into the adapter
 * while resetting search and scroll. Button clicks write a pair into mOpenFilter, whose observer
 * opens the picker or filter dialog, each registered with this fragment as its target. A mClick
 * flag, cleared by a delayed runnable, keeps a second dialog from opening in quick succession. On
 * back press the chosen list is compared with the original arguments, and an unsaved-changes
 * dialog decides what is returned.
 */
package documentation.curriculums.screens.curriculums

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import custom.viewbinding.ViewBindingFragment
import documentation.curriculums.model.Filter
import documentation.curriculums.model.OnCurriculumChosenListener
import documentation.curriculums.model.OnCurriculumsChosenDoneListener
import documentation.curriculums.model.OnCurriculumsSearchListener
import documentation.curriculums.model.OnFilterSaveListener
import documentation.curriculums.model.OnGoBackFromCurriculums
import documentation.curriculums.model.WhereFrom
import documentation.curriculums.screens.chosen_dialog.ChosenCurriculumsDialog
import documentation.curriculums.screens.filter_dialog.CurriculumsFilterDialog
import documentation.curriculums.screens.picker_dialog.CurriculumsPickerDialog
import interfaces.CustomOnBackPressHandling
import model.Curriculum
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentCurriculumsBinding
import ska.model.SkaUnsavedChangesDialog
import util.hideKeyboard
import util.removeSearchViewLine
import util.setHideKeyboardOnTouchAndClearFocus
import util.setSearchViewTypeFace
import util.setUpSnackBar

/**
 * Needed because the fragment uses deprecated framework calls such as Handler(),
 * setTargetFragment, setHasOptionsMenu, getSerializable and getParcelableArrayList.
 */
@Suppress("DEPRECATION")
class CurriculumsFragment: ViewBindingFragment<FragmentCurriculumsBinding>(), OnCurriculumChosenListener,
    OnCurriculumsChosenDoneListener, OnFilterSaveListener, SearchView.OnQueryTextListener, OnCurriculumsSearchListener,
    CustomOnBackPressHandling {
    
    /**
     * Created lazily on first access, so it must not be touched before the fragment is attached,
     * since the factory calls requireContext().
     */
    private val mViewModel: CurriculumsViewModel by viewModels { CurriculumsViewModelFactory(requireContext()) }
    private lateinit var mAdapter: CurriculumsAdapter
    private lateinit var mWhereFrom: WhereFrom
    private lateinit var mHandler: Handler
    /**
     * Set in onAttach and cleared in onDetach, so every callback that uses it through ?. does
     * nothing once the fragment is detached.
     */
    private var mGoBackModule: OnGoBackFromCurriculums? = null
    /**
     * Stays true until the first filter result arrives, and that result hides the progress bar
     * exactly once.
     */
    private var mInit = true
    /**
     * Debounce flag: while true, further dialog-opening clicks are ignored until clickFalse runs.
     */
    private var mClick = false
    
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCurriculumsBinding =
        FragmentCurriculumsBinding.inflate(inflater, container, false)
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here with a clearer message instead
        // of failing later.
        try {
            mGoBackModule = context as OnGoBackFromCurriculums
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnGoBackFromCurriculums")
        }
    }
    
    override fun onDetach() {
        super.onDetach()
        mGoBackModule = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The cast throws if newInstance was bypassed and "whereFrom" is missing.
        mWhereFrom = requireArguments().getSerializable("whereFrom") as WhereFrom
        initRecyclerView()
        setListeners()
        initObservers()
        setupSearchView()
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here, so clickFalse runs on the UI thread.
        mHandler = Handler()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        // Pan mode shifts the window for the keyboard instead of resizing the list.
        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)
        setHasOptionsMenu(true)
        binding.curriculumsFilterSearchView.setOnQueryTextListener(this)
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items added by the activity or other fragments, so only the
        // confirm menu shows.
        menu.clear()
        inflater.inflate(R.menu.events_filter_conf, menu)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_conf_filter) {
            // The confirm action returns the adapter's current chosen list, and the menu event
            // still propagates through super.
            mGoBackModule?.goBackFromCurriculums(mAdapter.getChosen(), mWhereFrom)
        }
        return super.onOptionsItemSelected(item)
    }
    
    private fun initRecyclerView() {
        // The argument list is copied into a new ArrayList, so adapter changes never alter the
        // original that isHandlingOnBackPress compares against.
        var chosen = arrayListOf<Curriculum>()
        arguments?.getParcelableArrayList<Curriculum>("curriculums")?.let {
            chosen = arrayListOf(*it.toTypedArray())
            // Without a "curriculums" argument, the button keeps its layout text and enabled
            // state.
            binding.curriculumsChosenButton.text = getChosenText(it.size)
        }
        mAdapter = CurriculumsAdapter(this, mChosenList = chosen, searchListener = this)
        binding.curriculumsRecyclerView.apply {
            this.adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }
    
    private fun setListeners() {
        // The pair is (cancellable, catalog): the filter button opens the category dialog, and the
        // switch button opens a cancellable catalog picker.
        binding.curriculumsFilterButton.setOnClickListener { mViewModel.mOpenFilter.value = Pair(true, false) }
        binding.curriculumsSwitchButton.setOnClickListener { mViewModel.mOpenFilter.value = Pair(true, true) }
        binding.curriculumsChosenButton.setOnClickListener {
            if (!mClick) {
                mClick = true
                openChosenCurriculumDialog()
            }
        }
    }
    
    private fun initObservers() {
        // Despite its name, the value is a triple of list, label and filter-enabled flag, and null
        // values are ignored.
        mViewModel.mFilterPair.observe(viewLifecycleOwner) { triple ->
            if (triple != null) {
                val (adapterList, text, notInit) = triple
                binding.curriculumsFilterText.text = text
                mAdapter.setCurriculums(adapterList)
                // The query is cleared without submitting, so old search text does not hide items
                // in the new list.
                binding.curriculumsFilterSearchView.setQuery("", false)
                binding.curriculumsRecyclerView.scrollToPosition(0)
                setFilterState(notInit)
                if (mInit) {
                    binding.curriculumsProgBar.visibility = GONE
                    mInit = false
                }
            }
        }
        mViewModel.mOpenFilter.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                val (cancellable, catalog) = state
                // Dialogs open only once curriculums have loaded and no other dialog open is
                // pending; otherwise the click is dropped.
                if (mViewModel.mCurriculums.isNotEmpty() && !mClick) {
                    mClick = true
                    if (catalog)
                        openCatalogDialog(cancellable)
                    else
                        openCategoryDialog()
                }
            }
        }
        setUpSnackBar(mViewModel.snackBar)
    }
    
    private fun setupSearchView() {
        setSearchViewTypeFace(activity, binding.curriculumsFilterSearchView)
        removeSearchViewLine(binding.curriculumsFilterSearchView)
    }
    
    private fun openCatalogDialog(cancellable: Boolean) {
        val newFragment = CurriculumsPickerDialog.newInstance(mViewModel.mCurriculums)
        newFragment.let {
            it.setTargetFragment(this, SWITCH_CURRICULUM_DIALOG)
            it.isCancelable = cancellable
            it.show(parentFragmentManager, null)
        }
        // After DELAY_VALUE, which is 800 ms, clickFalse resets mClick so dialogs can open again.
        mHandler.postDelayed(clickFalse, DELAY_VALUE)
    }
    
    private fun openCategoryDialog() {
        val newFragment = CurriculumsFilterDialog.newInstance(mViewModel.mCurriculums, false)
        newFragment.let {
            it.setTargetFragment(this, SWITCH_CATEGORY_DIALOG)
            it.isCancelable = true
            it.show(parentFragmentManager, null)
        }
        mHandler.postDelayed(clickFalse, DELAY_VALUE)
    }
    
    private fun openChosenCurriculumDialog() {
        val newFragment = ChosenCurriculumsDialog.newInstance(mAdapter.getChosen())
        newFragment.let {
            it.setTargetFragment(this, CHOSEN_CURRICULUM_DIALOG)
            it.show(parentFragmentManager, null)
        }
        mHandler.postDelayed(clickFalse, DELAY_VALUE)
    }
    
    override fun onFilterSave(filter: Filter) {
        // Only hands the new filter to the view model; the fragment's list updates later through
        // the mFilterPair observer.
        mViewModel.mFilter.value = filter
    }
    
    override fun onGoBackToUpload() {
        // Passing null tells the host that no selection is being returned.
        mGoBackModule?.goBackFromCurriculums(null, mWhereFrom)
    }
    
    override fun onCurriculumChosen(curriculum: Curriculum, add: Boolean) {
        if (add)
            mAdapter.addChosen(curriculum)
        else
            mAdapter.removeChosen(curriculum)
        // The count is taken again from the adapter, so the label always matches the adapter's
        // chosen list after an add or a remove.
        binding.curriculumsChosenButton.text = getChosenText(mAdapter.getChosen().size)
    }
    
    override fun onCurriculumsChosenDone(chosenCurriculums: ArrayList<Curriculum>) {
        // Replaces the whole chosen set with the list from the chosen dialog.
        mAdapter.setAllChosen(chosenCurriculums)
        binding.curriculumsChosenButton.text = getChosenText(chosenCurriculums.size)
    }
    
    /**
     * Besides building the label, it enables or disables the chosen button: a size of 0 disables
     * it, so the chosen dialog can't open empty, while a size of 3 gives show_chosen formatted
     * with 3 and an enabled button.
     */
    private fun getChosenText(size: Int): String {
        return when (size) {
            0 -> {
                binding.curriculumsChosenButton.isEnabled = false
                getString(R.string.curriculum_none_selected)
            }
            1 -> {
                binding.curriculumsChosenButton.isEnabled = true
                getString(R.string.show_one_chosen, size)
            }
            else -> {
                binding.curriculumsChosenButton.isEnabled = true
                getString(R.string.show_chosen, size)
            }
        }
    }
    
    private fun setFilterState(notInit: Boolean) {
        // The filter button is usable only when the view model marks the result as not initial.
        binding.curriculumsFilterButton.isEnabled = notInit
    }
    
    override fun onQueryTextSubmit(query: String?): Boolean {
        hideKeyboard()
        return true
    }
    
    override fun onQueryTextChange(query: String?): Boolean {
        // A null query is treated as empty, and the list scrolls back to the top after each
        // change.
        mAdapter.search(query ?: "")
        binding.curriculumsRecyclerView.scrollToPosition(0)
        return true
    }
    
    override fun onSearch(isEmpty: Boolean) {
        // Called from the adapter with whether the search matched nothing, and it toggles the
        // empty-result message.
        binding.curriculumsFilterEmptySearchText.root.visibility = if (isEmpty) VISIBLE else GONE
    }
    
    // Allows clicks again once the debounce delay after opening a dialog has passed
    private val clickFalse = Runnable { mClick = false }
    
    companion object {
        /**
         * The request codes only tell the three target dialogs apart when they are registered with
         * setTargetFragment.
         */
        private const val CHOSEN_CURRICULUM_DIALOG = 224543
        private const val SWITCH_CATEGORY_DIALOG = 11322
        private const val SWITCH_CURRICULUM_DIALOG = 116443
        private const val DELAY_VALUE: Long = 800
        
        /**
         * A null list is allowed, and initRecyclerView then starts with nothing chosen.
         */
        fun newInstance(curriculums: ArrayList<Curriculum>?, whereFrom: WhereFrom) = CurriculumsFragment().apply {
            arguments = Bundle().also {
                it.putParcelableArrayList("curriculums", curriculums)
                it.putSerializable("whereFrom", whereFrom)
            }
        }
    }
    
    override fun isHandlingOnBackPress(): Boolean {
        // ArrayList equality compares element by element in order, using Curriculum's equals, so
        // [A, B] against [B, A] counts as a change and triggers the dialog.
        val oldDocs = arguments?.getParcelableArrayList<Curriculum>("curriculums") ?: arrayListOf<Curriculum>()
        return oldDocs != mAdapter.getChosen()
    }
    
    /**
     * Returning true consumes the back press: the positive action returns the chosen list, and the
     * negative action returns null to discard changes.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog
            .newInstance(R.drawable.ic_book_open_solid_white)
            .setPositiveActionListener {
                mGoBackModule?.goBackFromCurriculums(mAdapter.getChosen(), mWhereFrom)
            }
            .setNegativeActionListener {
                mGoBackModule?.goBackFromCurriculums(null, mWhereFrom)
            }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }
}
