/*
 * Shows and edits the list of relations attached to a card, and in preview mode it hides the add
 * button and inflates no menu. onViewCreated reads its setup from the arguments and builds the
 * view model from the cards model and container int. It then wires the RecyclerView, the add
 * button and the LiveData observers. Sorted relations from the view model drive the adapter, the
 * empty view and the edit item's visibility. Additions leave through a selector dialog to the
 * host, which hands results back via addUpdateBlogDocs or addUpdateDocuments. Deletions and
 * unsaved-change prompts go through confirmation dialogs.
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
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureSkaDialog
import interfaces.CustomOnBackPressHandling
import model.BlogDoc
import model.SkaCardsModel
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaAddEditRelationsBinding
import ska.model.BlogDocTemp
import ska.model.SkaAddEditRelationsListener
import ska.model.SkaAddRelationsDialog
import ska.model.SkaDocumentInterface
import ska.model.SkaPreviewRelationsListener
import ska.model.SkaRelationType
import ska.model.SkaSaveType
import ska.model.SkaTitleType
import ska.model.SkaType
import ska.model.SkaUnsavedChangesDialog
import ska.model.getSkaRelationType
import ska.model.getSkaType
import util.getViewModel
import util.hideKeyboard

/**
 * The hosting context must implement SkaAddEditRelationsListener, and onAttach enforces this,
 * because every navigation and completion step is forwarded to that host.
 */
class SkaAddEditRelationsFragment : ViewBindingFragment<FragmentSkaAddEditRelationsBinding>(),
        SkaPreviewRelationsListener, CustomOnBackPressHandling {

    // --- Properties --- //
    private var mSkaType: SkaType? = null
    /**
     * When true the view is read-only: the add button is hidden and no menu is inflated.
     */
    private var mPreview: Boolean = true
    /**
     * When true the selector dialog opens as soon as the view is created.
     */
    private var mOpenSelector = false
    /**
     * Only passed on to onGoToChooseDocument, so the chooser receives the document being edited.
     */
    private var mDocument: SkaDocumentInterface? = null

    private lateinit var mViewModel: SkaAddEditRelationsViewModel
    private lateinit var mAdapter: SkaAddEditRelationsAdapter
    /**
     * Assigned in onCreateOptionsMenu, so the relations observer checks isInitialized because data
     * can arrive before the menu exists.
     */
    private lateinit var mMenu: Menu
    /**
     * Set in onAttach and cleared in onDetach; every call uses ?. so it does nothing while
     * detached.
     */
    private var mSkaAddEditRelationBlogListener: SkaAddEditRelationsListener? = null

    companion object {

        /**
         * These argument keys must match the ones read back in onViewCreated; openSelector
         * defaults to false.
         */
        fun newInstance(skaType: SkaType?, document: SkaDocumentInterface?, skaCardsModel: SkaCardsModel?,
                        preview: Boolean, openSelector: Boolean = false, containerInt: Int): Fragment {
            val args = Bundle()
            args.putSerializable("skaType", skaType)
            args.putParcelable("document", document)
            args.putParcelable("skaCardsModel", skaCardsModel)
            args.putBoolean("openSelector", openSelector)
            args.putBoolean("preview", preview)
            args.putInt("containerInt", containerInt)
            return SkaAddEditRelationsFragment().apply { this.arguments = args }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here, and the exception is
            // rethrown with a message naming the context.
            mSkaAddEditRelationBlogListener = context as SkaAddEditRelationsListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement SkaAddEditRelationsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment keeps no reference to the activity after detaching.
        mSkaAddEditRelationBlogListener = null
    }

    // --- Binding and initiations --- //
    override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): FragmentSkaAddEditRelationsBinding =
            FragmentSkaAddEditRelationsBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The as? cast gives null when the key is missing or holds another type.
        mSkaType = arguments?.getSerializable("skaType") as? SkaType
        mOpenSelector = arguments?.getBoolean("openSelector") ?: false
        // getBoolean returns false for a missing key on a non-null bundle, so the true fallback
        // only applies when arguments itself is null.
        mPreview = arguments?.getBoolean("preview") ?: true
        mDocument = arguments?.getParcelable("document")
        binding.skaAddEditRelationsAddButton.visibility =
                if (mPreview) View.GONE else View.VISIBLE

        // The view model must exist before the observers below and before onCreateOptionsMenu
        // reads mRelations; containerInt comes through as 0 if the key is missing.
        mViewModel = getViewModel(SkaAddEditRelationsViewModel::class.java, SkaAddEditRelationsViewModelFactory(
                requireContext(),
                arguments?.getParcelable("skaCardsModel"),
                arguments?.getInt("containerInt")))
        // showNoData is set before its observer is registered; LiveData keeps the value, so the
        // empty view still appears once observation starts.
        if (mOpenSelector) {
            mViewModel.showNoData.value = true
            openSelector()
        }
        initRecyclerView()
        initListeners()
        initObservers()
        setHasOptionsMenu(true)
    }

    private fun initRecyclerView() {
        mAdapter = SkaAddEditRelationsAdapter(this@SkaAddEditRelationsFragment)
        binding.skaAddEditRelationsRecyclerView.adapter = mAdapter
        binding.skaAddEditRelationsRecyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    private fun initListeners() = with(binding) {
        skaAddEditRelationsAddButton.setOnClickListener {
            openSelector()
        }

    }


    private fun initObservers() = with(mViewModel) {

        // The empty view is shown for an empty list and hidden for any other list.
        mSortedRelations.observe(viewLifecycleOwner) { sortedRelations ->
            sortedRelations?.let { cardList ->

                showNoData.value = cardList.isEmpty()

                // For example, three cards make the edit item visible and an empty list hides it;
                // in preview there is no edit item to update.
                if (::mMenu.isInitialized && !mPreview) {
                    mMenu.findItem(R.id.action_edit_cards)?.isVisible = !cardList.isEmpty()
                }

                mAdapter.setData(cardList)
            }
        }

        loading.observe(viewLifecycleOwner) { loadingItem ->
            loadingItem?.let { item ->
                binding.skaAddEditConnectionsProgWheel.visibility =
                        if (item.loading) View.VISIBLE else View.GONE
            }
        }

        showNoData.observe(viewLifecycleOwner) { show ->
            show?.let {
                binding.skaAddEditConnectionsEmpty.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Forwards the three parts of the done value to the host unchanged.
        done.observe(viewLifecycleOwner) { doneTriple ->
            doneTriple?.let {
                mSkaAddEditRelationBlogListener?.doneAddEditingAllRelationsCard(doneTriple.first, doneTriple.second, doneTriple.third)
            }
        }

    }

    // --- Menu --- //
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing drops items added by the activity or other fragments, so in preview the menu
        // stays empty.
        menu.clear()
        if (!mPreview) {
            inflater.inflate(R.menu.ska_add_edit_menu, menu)
            // The save item keeps its action but is relabelled with the done string.
            menu.findItem(R.id.action_save).title = getString(R.string.done)
        }
        mMenu = menu

        // This reads the unsorted mRelations; findItem may return null when the menu was not
        // inflated, hence the ?.
        if (mViewModel.mRelations.value.isNullOrEmpty()) {
            mMenu.findItem(R.id.action_edit_cards)?.isVisible = false
        }
    }

    // --- Handling on menu item clicks --- //
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        when (item.itemId) {
            R.id.action_edit_cards -> {
                // Toggles the adapter between normal rows and rows showing per-item options.
                showOptions(!mAdapter.mShowOptions)
            }
            R.id.action_save -> {
                mViewModel.saveCard()
            }
        }
        // The super result is returned, so the click is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun showOptions(showOptions: Boolean) {
        // Also reached from the adapter through SkaPreviewRelationsListener; the icon shows done
        // while options are visible.
        mMenu.findItem(R.id.action_edit_cards)?.setIcon(
                if (showOptions) R.drawable.ic_done_white else R.drawable.ic_file_edit_solid)
        mAdapter.mShowOptions = showOptions
        // Rebinds every row so each one picks up the new option mode.
        mAdapter.notifyDataSetChanged()
    }

    // --- Open selector to add a new item --- //
    private fun openSelector() {
        // Each relation type picked in the dialog is routed to the matching host navigation, along
        // with the relations of that type already in the list.
        SkaAddRelationsDialog.newInstance(mSkaType)
                .setPositiveActionListener { skaRelationType ->
                    when (skaRelationType) {
                        // Relations are filtered by relationType against the enum value, and
                        // relationTo is cast to SkaDocumentInterface; the as? cast gives null when
                        // mRelations has no value or the mapped list is not an ArrayList.
                        SkaRelationType.OperationsPlanning -> {
                            mSkaAddEditRelationBlogListener?.onGoToChooseDocument(
                                    skaType = SkaType.OperationsPlanning,
                                    items = mViewModel.mRelations.value?.filter { model ->
                                        model.relationType == SkaRelationType.OperationsPlanning.value
                                    }?.map { it.relationTo as SkaDocumentInterface } as? ArrayList<SkaDocumentInterface>,
                                    document = mDocument
                            )
                        }
                        SkaRelationType.ProjectPlanning -> {
                            mSkaAddEditRelationBlogListener?.onGoToChooseDocument(
                                    skaType = SkaType.ProjectPlanning,
                                    items = mViewModel.mRelations.value?.filter { model ->
                                        model.relationType == SkaRelationType.ProjectPlanning.value
                                    }?.map { it.relationTo as SkaDocumentInterface } as? ArrayList<SkaDocumentInterface>,
                                    document = mDocument)
                        }
                        // The Reflection relation type maps to the SkaType named Reflections.
                        SkaRelationType.Reflection -> {
                            mSkaAddEditRelationBlogListener?.onGoToChooseDocument(
                                    skaType = SkaType.Reflections,
                                    items = mViewModel.mRelations.value?.filter { model ->
                                        model.relationType == SkaRelationType.Reflection.value
                                    }?.map { it.relationTo as SkaDocumentInterface } as? ArrayList<SkaDocumentInterface>,
                                    document = mDocument)
                        }
                        SkaRelationType.Blog -> {
                            mSkaAddEditRelationBlogListener?.onGoToChooseBlogs(
                                    blogDocs = mViewModel.mRelations.value?.filter { model ->
                                        model.relationType == SkaRelationType.Blog.value
                                    }?.map { BlogDocTemp(it.relationTo as BlogDoc) } as? ArrayList<BlogDocTemp>)
                        }
                        // Unlike blogs, portfolio entries carry portfolioKid into BlogDocTemp.
                        SkaRelationType.Portfolio -> {
                            mSkaAddEditRelationBlogListener?.onGoToChoosePortfolios(
                                    blogDocs = mViewModel.mRelations.value?.filter { model ->
                                        model.relationType == SkaRelationType.Portfolio.value
                                    }?.map { BlogDocTemp(it.relationTo as BlogDoc, it.portfolioKid) } as? ArrayList<BlogDocTemp>)
                        }
                    }
                }.show(parentFragmentManager, "ska_add_relations_dialog")
    }

    // --- Handle adding result --- //
    fun addUpdateBlogDocs(blogDocs: ArrayList<BlogDocTemp>, blog: Boolean) = mViewModel.addUpdateBlogDocs(blogDocs, blog)
    /**
     * Results chosen through the host come back here and go straight to the view model.
     */
    fun addUpdateDocuments(items: ArrayList<SkaDocumentInterface>, skaType: SkaType) = mViewModel.addUdateDocuments(items, skaType)

    // --- From preview dialog --- //
    override fun skaChooseRelationsBlogDetailClicked(item: BlogDocTemp) {
        // For example, a portfolio with a null kid, or any non-portfolio blog, opens blog detail;
        // only a portfolio with a kid opens portfolio detail.
        if (!item.blogDoc.isPortfolio || item.kid == null) {
            mSkaAddEditRelationBlogListener?.goToBlogDetail(item.blogDoc)
        } else {
            mSkaAddEditRelationBlogListener?.goToPortfolioDetail(item)
        }
    }

    override fun skaChooseRelationsDocumentDetailClicked(item: SkaDocumentInterface) {
        mSkaAddEditRelationBlogListener?.goToDocumentDetail(item, item.getSkaType())
    }

    override fun skaBlogDelete(blogItem: BlogDoc) {
        // The dialog shows the kid's name for a portfolio and the blog text otherwise; a thumbnail
        // is passed only for portfolios.
        AreYouSureSkaDialog.newInstance(
                titleType = SkaTitleType.Relation,
                name = when (blogItem.isPortfolio) {
                    true -> blogItem.kidOwner?.kidName
                    false -> blogItem.bloggDocContent
                },
                thumbNail = if (blogItem.isPortfolio) blogItem.kidOwner?.thumbImage else null,
                relationType = when (blogItem.isPortfolio) {
                    true -> SkaRelationType.Portfolio
                    false -> SkaRelationType.Blog
                }
        ).setActionListener {
            // After confirmation only the first relation whose relationTo equals the blog item is
            // removed; if none matches, nothing changes.
            mViewModel.mRelations.value?.let { relations ->
                relations.firstOrNull {
                    it.relationTo == blogItem
                }?.let { item ->
                    mViewModel.mRelations.removeCard(item)
                }
            }
        }.show(parentFragmentManager, "are_you_sure_ska_dialog")
    }

    override fun skaDocumentDelete(item: SkaDocumentInterface) {
        AreYouSureSkaDialog.newInstance(
                titleType = SkaTitleType.Relation,
                name = item.name,
                relationType = item.getSkaRelationType()
        ).setActionListener {
            // Same removal rule as for blogs: the first relation equal to the item is removed,
            // otherwise nothing happens.
            mViewModel.mRelations.value?.let { relations ->
                relations.firstOrNull {
                    it.relationTo == item
                }?.let { item ->
                    mViewModel.mRelations.removeCard(item)
                }
            }
        }.show(parentFragmentManager, "are_you_sure_ska_dialog")
    }

    // ---- Handle on back pressed ---- //
    override fun isHandlingOnBackPress(): Boolean {
        // Unsaved changes exist when the current relation list differs from the card's saved
        // relationCards; a missing cards model compares as an empty list.
        return  (mViewModel.skaCardsModel?.relationCards ?: ArrayList()) !=
                mViewModel.mRelations.value
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // Choosing save runs the view model's save, while choosing discard reports completion with
        // null and SkaSaveType.Edit without saving.
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_link_white)
                .setPositiveActionListener {
                    mViewModel.saveCard()
                }
                .setNegativeActionListener {
                    mSkaAddEditRelationBlogListener?.doneAddEditingAllRelationsCard(
                            null, SkaSaveType.Edit)
                }.show(parentFragmentManager, "ska_unsaved_changes_dialog")
        // Always consumes the back press; the dialog's choice decides what happens next.
        return true
    }
}
