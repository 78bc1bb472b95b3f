/*
 * Shows the documents of one SkaType in a list, in one of two modes set by the "parent" argument.
 * In editing mode it has a Published/Draft tab bar, a search menu and an add button; in parent
 * mode it is a plain list locked to the published filter. The view model holds the filtered list,
 * the loading state and the results of saves, and the fragment observes these to fill the adapter.
 * Taps in the adapter come back through the OnSkaDocumentMenuClickedListener methods, and
 * navigation goes to the host activity through the listener taken in onAttach. After a save,
 * updateDocuments selects the tab that matches the document's visibility and scrolls to the
 * document.
 */
package ska.screens.ska_documents

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getColorStateList
import androidx.core.content.ContextCompat.getDrawable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import custom.CircleTransform
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureSkaDialog
import dialogs.UpdateDialog
import model.KidSubClassKotlin
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaDocumentsBinding
import ska.model.OnGoToSkaAddEditListener
import ska.model.OnSkaDocumentMenuClickedListener
import ska.model.SkaDocumentInterface
import ska.model.SkaFilterType
import ska.model.SkaSaveType
import ska.model.SkaTitleType
import ska.model.SkaType
import ska.model.getSkaAddIcon
import ska.model.getSkaFilterBgColor
import ska.model.getSkaRelationType
import ska.model.getSkaTint
import ska.model.getSkaTintToned
import ska.model.isPublish
import util.adjustPan
import util.getDp
import util.getViewModel
import util.hideKeyboard
import util.initABSearchCursor
import util.initEmptyResultView
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar

class SkaDocumentsFragment : ViewBindingFragment<FragmentSkaDocumentsBinding>(),
    OnSkaDocumentMenuClickedListener {

    private lateinit var mViewModel: SkaDocumentsViewModel
    private lateinit var mAdapter: SkaDocumentsAdapter
    /**
     * Holds the most recently shown progress dialog, so that a later loading state with neither
     * saving nor deleting can dismiss it. Each new saving or deleting state replaces this
     * reference.
     */
    private var mLoadingDialog: UpdateDialog? = null
    /**
     * Set in onAttach and cleared in onDetach, so every navigation call uses ?. and does nothing
     * while the fragment is detached.
     */
    private var mGotoSkaAddEditListener: OnGoToSkaAddEditListener? = null
    /**
     * Read from the arguments in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSkaType: SkaType


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the cast throws, and the exception is
            // rethrown with a message that names the context.
            mGotoSkaAddEditListener = context as OnGoToSkaAddEditListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnGoToSkaAddEditListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mGotoSkaAddEditListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaDocumentsBinding {
        return FragmentSkaDocumentsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // newInstance stores the type under "skaType". Without that argument the value is null,
        // and the cast to the non-null SkaType throws.
        mSkaType = arguments?.getSerializable("skaType") as SkaType
        mViewModel = getViewModel(
                                  SkaDocumentsViewModel::class.java,
                                  SkaDocumentsViewModelFactory(
                                      requireContext(),
                                      mSkaType,
                                      arguments?.getBoolean("parent"))
        )

        // Tabs show only outside parent mode. The add button is hidden in parent mode, or when
        // allowedEdit's current value is false.
        binding.skaDocumentsTabLayout.visibility = if (!mViewModel.parent) VISIBLE else GONE
        binding.skaDocumentsAddButton.visibility =
            if (mViewModel.parent || !mViewModel.allowedEdit.value)
                GONE else VISIBLE
        if (!mViewModel.parent) {
            binding.skaDocumentsAddButton.setImageResource(mSkaType.getSkaAddIcon())
            binding.skaDocumentsAddButton.backgroundTintList =
                getColorStateList(requireContext(), mSkaType.getSkaTintToned())
            binding.skaDocumentsFilterLay.setBackgroundResource(mSkaType.getSkaFilterBgColor())
        }
        if (mViewModel.parent) {
            // In parent mode the stored filter is overwritten with Published's ordinal before it
            // is read below, so parent mode does not reuse a filter saved by editing mode.
            val prefsNoBackup = requireContext().getSharedPreferences("1002", Context.MODE_PRIVATE)
            prefsNoBackup.edit().putInt("ska_documents_filter", SkaFilterType.Published.ordinal).apply()
        }
        val prefsNoBackup = requireContext().getSharedPreferences("1002", Context.MODE_PRIVATE)
        // Selects the tab at the saved index, defaulting to 0. getTabAt returns null for an index
        // out of range, and then nothing is selected. The tab listener is only added later in
        // initListeners, so this selection does not start a search.
        binding.skaDocumentsTabLayout.getTabAt(
            prefsNoBackup.getInt("ska_documents_filter", 0))?.select()

        // The empty view shows the file icon tinted with the type's tint, together with the 0.45f
        // value.
        val drawable: Drawable? = getDrawable(requireContext(), R.drawable.ic_file_solid)
        binding.skaDocumentsEmptyView.initEmptyResultView(
                            drawable,
                            ContextCompat.getColor(requireContext(), mSkaType.getSkaTint()),
                            0.45f)

        // The adapter must exist before initObservers, because the documents observer calls
        // mAdapter.setData.
        initRecyclerView()
        initObservers()
        initListeners()
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        adjustPan()
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!mViewModel.parent) {
            // Any items already in the menu are removed before the search menu is inflated; parent
            // mode gets no menu items from this fragment.
            menu.clear()
            inflater.inflate(R.menu.ska_documents_search_menu, menu)
            val searchView: SearchView =
                menu.findItem(R.id.action_search).actionView as SearchView
            searchView.queryHint = getString(R.string.document_search_hint)
            searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            initABSearchCursor(searchView)
            // A search already held by the view model reopens the search view and refills its text
            // without submitting, for example after the view is recreated.
            if (mViewModel.documents.search.isNotEmpty())
                searchView.isIconified = false
            searchView.setQuery(mViewModel.documents.search, false)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Filters on every change of text, and a null text is passed as an empty
                    // string. Submitting is consumed and does nothing further.
                    mViewModel.documents.search(null, newText ?: "")
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }
            })
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for any item, but only action_filter opens the child chooser,
        // which is given the current kid.
        hideKeyboard()
        if (item.itemId == R.id.action_filter)
            mGotoSkaAddEditListener?.goToChooseKid(mViewModel.documents.kid)
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null kid hides the filter card and clears the filter in the view model. The name is only
     * overwritten when it is non-null. A missing image falls back to the blank avatar; otherwise
     * Picasso loads the image cropped to a circle.
     */
    fun setFilterKid(kid: KidSubClassKotlin?) {
        binding.skaDocumentsFilterCard.visibility = if (kid == null) GONE else VISIBLE
        if (kid?.kidName != null)
            binding.skaDocumentsFilterName.text = kid.kidName
        if (kid?.image == null)
            binding.skaDocumentsFilterPic.setImageResource(R.drawable.blank_user_small_round)
        else Picasso.get().load(kid.image)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(binding.skaDocumentsFilterPic)
        mViewModel.documents.setFilterKid(kid)
    }

    private fun initRecyclerView() {
        if (mViewModel.parent) {
            // In parent mode there is an 8dp top padding, and with clipToPadding off the list
            // still scrolls through that padding.
            binding.skaDocumentsRecyclerView.clipToPadding = false
            binding.skaDocumentsRecyclerView.setPadding(0, getDp(8), 0, 0)
        }
        mAdapter = SkaDocumentsAdapter(mViewModel.parent, this, allowEdit = mViewModel.allowedEdit)
        binding.skaDocumentsRecyclerView.adapter = mAdapter
        // A single-column sticky-header grid.
        binding.skaDocumentsRecyclerView.layoutManager = StickyHeaderGridLayoutManager(1)
        if (!mViewModel.parent)
            binding.skaDocumentsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scrolling down hides the add button. Scrolling up shows it again, but only
                    // if editing is allowed.
                    if (dy > 0) {
                        if (binding.skaDocumentsAddButton.visibility == VISIBLE) binding.skaDocumentsAddButton.hide()
                    }
                    else if (dy < 0) {
                        if (binding.skaDocumentsAddButton.visibility != VISIBLE && mViewModel.allowedEdit.value) binding.skaDocumentsAddButton.show()
                    }
                }
            })
    }

    private fun initObservers() {
        // With a non-empty list, both empty views are hidden. An empty list shows the "no search
        // result" text while a search is set, and the general empty view otherwise.
        mViewModel.documents.observe(this) {
            it?.let {
                binding.skaDocumentsEmptySearchText.visibility =
                    if (it.isEmpty() && mViewModel.documents.search.isNotEmpty()) VISIBLE else GONE
                binding.skaDocumentsEmptyView.visibility =
                    if (it.isEmpty() && mViewModel.documents.search.isEmpty())
                        VISIBLE
                    else GONE
                mAdapter.setData(it)
            }
        }

        mViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.skaDocumentsProgressBar.visibility = if (it.loading) VISIBLE else GONE
                // Saving or deleting shows a dialog that cannot be cancelled, with the copying
                // text when saving and the removing text otherwise. Any other state dismisses the
                // last dialog shown.
                if (it.saving || it.deleting) {
                    mLoadingDialog = UpdateDialog.newInstance(
                        getString(if (it.saving) R.string.tyra_copying else R.string.tyra_dialog_removing), "")
                    mLoadingDialog?.isCancelable = false
                    mLoadingDialog?.show(parentFragmentManager.beginTransaction(),
                                         USER_PROGRESS_SAVING_DIALOG)
                }
                else mLoadingDialog?.dismiss()
            }
        }

        mViewModel.doneWithDocument.observe(viewLifecycleOwner) {
            it?.let {
                // The pair's first value is the SkaSaveType and its second is the document, so the
                // two are swapped when passed to updateDocuments.
                updateDocuments(it.second, it.first)
            }
        }

        ObjectVersionUtil.setUpDialog(mViewModel.objectVersioning, this)
        setUpSnackBar(mViewModel.snackBar)
    }

    private fun initListeners() {
        // Tapping the filter content clears the child filter.
        binding.skaDocumentsFilterContentLay.setOnClickListener { setFilterKid(null) }

        if (!mViewModel.parent)
            binding.skaDocumentsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The button is re-shown because scrolling may have hidden it. Tab 0 searches
                    // Published and tab 1 searches Draft; any other position starts no search.
                    if (mViewModel.allowedEdit.value) binding.skaDocumentsAddButton.show()
                    when (tab.position) {
                        0 -> mViewModel.documents.search(SkaFilterType.Published)
                        1 -> mViewModel.documents.search(SkaFilterType.Draft)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
                override fun onTabUnselected(tab: TabLayout.Tab) {}
            })

        if (!mViewModel.parent)
            binding.skaDocumentsAddButton.setOnClickListener {
                hideKeyboard()
                mGotoSkaAddEditListener?.goToSkaAddEdit(mViewModel.skaType)
            }
    }

    override fun onSkaDocumentClicked(skaDocument: SkaDocumentInterface, edit: Boolean) {
        hideKeyboard()
        // viewMode is true in parent mode or on the Published tab, and the document opens
        // read-only only when viewMode is true and no edit was asked for. For example, on the
        // Draft tab with edit false, viewMode is false, so false is passed.
        val viewMode = mViewModel.parent || binding.skaDocumentsTabLayout.selectedTabPosition == 0
        mGotoSkaAddEditListener?.goToSkaAddEdit(mViewModel.skaType,
                                                skaDocument,
                                                viewMode && !edit)
    }

    override fun onSkaDocumentDelete(skaDocument: SkaDocumentInterface) {
        // The view model deletes the document only after the user confirms in the dialog.
        AreYouSureSkaDialog.newInstance(SkaTitleType.Document,
                                        skaDocument.name,
                                        relationType = skaDocument.getSkaRelationType())
                           .setActionListener { mViewModel.deleteDocument(skaDocument) }
                           .show(parentFragmentManager, "are_you_sure_ska_dialog")
    }

    override fun onSkaDocumentCopy(skaDocument: SkaDocumentInterface) {
        // As with delete, the copy runs only after the user confirms.
        AreYouSureSkaDialog.newInstance(SkaTitleType.Copy,
                                        skaDocument.name,
                                        relationType = skaDocument.getSkaRelationType())
                           .setActionListener { mViewModel.copyDocument(skaDocument) }
                           .show(parentFragmentManager, "are_you_sure_ska_dialog")
    }

    private fun showSaveDialog(show: Boolean) {
        // The dialog is stored in mLoadingDialog, so the loading observer's dismiss closes it as
        // well.
        mLoadingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(parentFragmentManager.beginTransaction(),
                             USER_PROGRESS_SAVING_DIALOG)
    }

    fun updateDocuments(skaDocument: SkaDocumentInterface, skaSaveType: SkaSaveType) {
        // Marks the document for animation in the adapter, and adds it to the full list when it is
        // new.
        mAdapter.animateItem = skaDocument
        if (skaSaveType == SkaSaveType.Add) mViewModel.documents.addToAllDocuments(skaDocument)
        if (skaDocument.visibility.isPublish) {
            // If another tab is selected, selecting tab 0 fires the tab listener, which runs the
            // Published search. If tab 0 is already selected, an Add re-filters and an Edit
            // refreshes the shown list. For example, publishing a new document while on Drafts
            // switches to Published, and the search there includes it.
            if (binding.skaDocumentsTabLayout.selectedTabPosition != 0) {
                binding.skaDocumentsTabLayout.getTabAt(0)?.select()
            }
            else {
                if (skaSaveType == SkaSaveType.Add) mViewModel.documents.filterDocuments(
                    SkaFilterType.Published)
                else mViewModel.documents.updateDocuments()
            }
        }
        else {
            // The same steps as above for drafts, using tab 1 and the Draft filter.
            if (binding.skaDocumentsTabLayout.selectedTabPosition != 1) {
                binding.skaDocumentsTabLayout.getTabAt(1)?.select()
            }
            else {
                if (skaSaveType == SkaSaveType.Add) mViewModel.documents.filterDocuments(
                    SkaFilterType.Draft)
                else mViewModel.documents.updateDocuments()
            }
        }
        // Runs after the list has been refreshed or re-filtered, so the adapter can find the
        // document.
        mAdapter.scrollToDocument(skaDocument)
    }

    companion object {

        /**
         * One tag is shared by every progress dialog this fragment shows.
         */
        const val USER_PROGRESS_SAVING_DIALOG = "user.saving.dialog"

        /**
         * Stores the two arguments under the keys that onViewCreated reads.
         */
        fun newInstance(skaType: SkaType, parent: Boolean): SkaDocumentsFragment {
            val args = Bundle()
            args.putSerializable("skaType", skaType)
            args.putBoolean("parent", parent)
            val fragment = SkaDocumentsFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
