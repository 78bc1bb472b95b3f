/*
 * Shows a paged list of blog or PORT posts (BPDocument) backed by BlogPortViewModel and a paging
 * adapter. onViewCreated binds the layout, attaches the adapter, asks the view model to load once,
 * and then wires the observers and fragment result listeners. View model flows push paging data,
 * scroll positions, single-row refreshes, back navigation and menu changes into the view. Taps on
 * rows come back through blogClick and are sent to dialogs, the upload screen or the view model.
 * Companion factories build the fragment with the argument bundle that the getters below read.
 */
package documentation.blog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.parse.ParseException
import documentation.Action
import documentation.MediaDisplayItem
import documentation.PlayAudioDialog
import documentation.blog.bpdocument_adapter.BPDocumentCallback
import documentation.blog.bpdocument_adapter.BPDocumentCallbackEnum
import documentation.blog.bpdocument_adapter.BPDocumentPagingAdapter
import documentation.comment.BlogCommunicationBottomSheetDialog
import documentation.comment.BlogCommunicationType
import documentation.curriculums.screens.curriculums.CurriculumShowDialog
import documentation.export.BlogPortExportSelectionAction
import documentation.export.BlogPortExportSelectionDialog
import documentation.filter.BlogFilterDialogFragment
import documentation.filter.BlogFilterModel
import documentation.upload.UploadFragment
import enums.BlogDocType
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import model.BPDocument
import model.BPDocumentMenuOptions
import model.DestType
import model.IMedia
import model.Media
import model.UserRole
import se.weltalor.android.tyra.ImageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.BlogPortLayoutBinding
import user_role.RealmController
import util.FragmentFactory
import util.collectOnLifeCycle
import util.openFragment
import util.popFragment
import util.setUpSnackBar

class BlogPortFragment : Fragment(R.layout.blog_port_layout), BPDocumentCallback {

    /**
     * Scoped to the fragment, so it survives view recreation and is shared by the observers and
     * the adapter's provider lambdas.
     */
    val vm by viewModels<BlogPortViewModel>()

    private var _binding: BlogPortLayoutBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    private val isBlog get() = arguments?.getBoolean(TAGBLOG_TYPE, true) ?: true
    private val kidId get() = arguments?.getString(TAGKID_OBJ_ID)
    /**
     * The bundle value is untyped; the safe cast yields null when the key is missing or holds
     * another type.
     */
    private val destType get() = arguments?.get(TAGDEST_TYPE) as? DestType

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BlogPortLayoutBinding.bind(view)
        // Without this the menu callbacks below are never invoked.
        setHasOptionsMenu(true)
        setUpSnackBar(vm.snackbar)
        binding.list.apply {
            // The first access here creates the lazy adapter.
            adapter = blogAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        // The view model outlives a recreated view, so the data is loaded once.
        if (savedInstanceState == null) {
            // The role id is set only by getFactory, and the document id only by
            // getFactoryForNoticePush; unset keys arrive as null.
            vm.loadData(
                isBlog,
                arguments?.getString(TAGROLE_ID),
                kidId,
                arguments?.getString(TAGDOC_OBJ_ID),
                destType
            )
        }
        // Observers start after the adapter is attached, so submitted paging data has a list to
        // render into.
        initObservers()
        initResultListeners()
    }

    private fun initObservers() {
        // Only changes of the refresh state matter here; distinctUntilChangedBy ignores emissions
        // where only append or prepend changed.
        viewLifecycleOwner.lifecycleScope.launch {
            blogAdapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .collectLatest { states ->
                    val refresh = states.refresh
                    vm.isLoading.value = refresh is LoadState.Loading
                    if (refresh is LoadState.Error) {
                        // collectLatest cancels this block when a newer state arrives; this check
                        // stops a stale error from still reaching the snackbar.
                        ensureActive()
                        // Errors other than ParseException are passed on as null.
                        vm.snackbar.showError(refresh.error as? ParseException)
                    }
                    // empty view only once loading is done and nothing was found
                    binding.emptyView.isVisible =
                        refresh is LoadState.NotLoading && blogAdapter.itemCount == 0
                }
        }
        // submitData suspends while the data is live; collectLatest cancels the previous
        // submission when the view model emits new PagingData.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.blogItems.collectLatest { blogAdapter.submitData(it) }
        }
        vm.scrollTo.collectOnLifeCycle(this, Lifecycle.State.STARTED) { position ->
            binding.list.scrollToPosition(position)
        }
        // Rebinds just one row instead of reloading the pager.
        vm.updateItem.collectOnLifeCycle(this, Lifecycle.State.STARTED) { position ->
            blogAdapter.notifyItemChanged(position)
        }
        vm.popFragment.collectOnLifeCycle(this, Lifecycle.State.STARTED) {
            popFragment()
        }
        // Makes the activity rebuild the menu, which reruns onCreateOptionsMenu against the new
        // hasMenu value.
        vm.hasMenu.collectOnLifeCycle(this, Lifecycle.State.STARTED) {
            activity?.invalidateOptionsMenu()
        }
    }

    private fun initResultListeners() {
        // A result without a BlogFilterModel under the expected key is ignored.
        setFragmentResultListener(BlogFilterDialogFragment.RESULT_KEY) { _, bundle ->
            (bundle.get(BlogFilterDialogFragment.BLOG_FILTER_MODEL) as? BlogFilterModel)?.let {
                vm.updateFilter(it)
            }
        }
        // An edited post comes back with its position, and only that row is refreshed.
        setFragmentResultListener(UploadFragment.REQUEST_KEY) { _, bundle ->
            val document = bundle.get(UploadFragment.DOCUMENT) as? BPDocument
            // A missing position falls back to 0; with no document at all, the whole list is
            // invalidated instead.
            if (document != null) vm.updateItemWith(document, bundle.getInt(UploadFragment.POSITION, 0))
            else vm.invalidate.tryEmit(Unit)
        }
        // A comment or reflection changes the post's counters.
        setFragmentResultListener("BlogCommunication.REQUEST_UPDATE_BLOG_DOC") { _, bundle ->
            bundle.getString("BlogCommunication.KEY_BLOGDOC_ID")?.let {
                // The loaded snapshot is passed so the view model can find the post by the
                // returned id.
                vm.updateItemWith(it, blogAdapter.snapshot())
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first stops repeated invalidations from stacking duplicate menu items.
        menu.clear()
        // A single opened post has no filter or export.
        if (vm.hasMenu.value) inflater.inflate(R.menu.blog_port_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The department choice is hidden when not in blog mode.
            R.id.filter_button -> BlogFilterDialogFragment.show(
                parentFragmentManager,
                destType,
                vm.filter.value,
                hideDepartment = !isBlog
            )
            // A null selection means there is nothing to export; the click still counts as
            // handled.
            R.id.action_export -> BlogPortExportSelectionDialog.show(
                this,
                vm.getExportSelection(BlogPortExportSelectionAction.PDF) ?: return true
            )
            else -> return super.onOptionsItemSelected(item)
        }
        // Every branch that reaches here has handled the item.
        return true
    }

    /**
     * Refreshes the list, e.g. when a push about a new post arrives while it is shown.
     */
    fun invalidate(document: BPDocument?) {
        // Only the items loaded so far are searched; a null document passes a null id.
        vm.checkIfAndUpdateDoc(document?.id, blogAdapter.snapshot().items)
    }

    override fun blogClick(
        view: View,
        choice: BPDocumentCallbackEnum,
        position: Int,
        blogDoc: BPDocument?,
        mediaSelected: Int?,
        audioSelected: IMedia?
    ) {
        // Clicks without a document are dropped for every choice.
        val document = blogDoc ?: return
        when (choice) {
            BPDocumentCallbackEnum.MENU -> {
                // The options depend on both the post and the role; with no role known, no menu
                // opens.
                val role = currentRole() ?: return
                handleItemMenu(document, position, BPDocumentMenuOptions.getList(document, role))
            }
            BPDocumentCallbackEnum.LIKE -> vm.updateLikeFor(document, position)
            BPDocumentCallbackEnum.COMMENT -> BlogCommunicationBottomSheetDialog.show(
                this, document, BlogCommunicationType.Comment, kidId, destType
            )
            BPDocumentCallbackEnum.REFLECTION -> BlogCommunicationBottomSheetDialog.show(
                this, document, BlogCommunicationType.Reflection, kidId, destType
            )
            BPDocumentCallbackEnum.CURRICULUMS ->
                CurriculumShowDialog.show(this, document.curriculums.orEmpty(), document)
            // With no index given, the gallery starts at the first item.
            BPDocumentCallbackEnum.MEDIA -> openMedia(document, mediaSelected ?: 0)
            // An AUDIO click with no media item does nothing.
            BPDocumentCallbackEnum.AUDIO -> audioSelected?.let { PlayAudioDialog.show(this, document, it) }
            BPDocumentCallbackEnum.TRANSLATION -> vm.translateContent(document)
            BPDocumentCallbackEnum.EDIT -> editDocument(document, position)
            else -> Unit
        }
    }

    /**
     * Prefers the first cached role of the view model flow and falls back to the RealmController
     * value, which can also be null.
     */
    private fun currentRole(): UserRole? = vm.userRole.replayCache.firstOrNull() ?: RealmController.mCurrentUserRole

    /**
     * Opens the post's images and videos full screen, starting at [index].
     */
    private fun openMedia(document: BPDocument, index: Int) {
        // Only Media entries count. For a video, the first value is the video URL; for an image it
        // is the image URL, which is also passed as the second value in both cases.
        val items = document.visualMedia.filterIsInstance<Media>().map {
            MediaDisplayItem(
                if (it.isVideo) it.videoFile?.url else it.image?.url,
                it.image?.url,
                it.isVideo
            )
        }
        // Also guards coerceIn, which throws when the range is 0..-1 for an empty list.
        if (items.isEmpty()) return
        // Index example: with 3 items and index 5, coerceIn(0, 2) opens item 2; a negative index
        // opens item 0.
        val intent = ImageActivity.createLaunchIntent(
            requireContext(),
            ArrayList(items),
            index.coerceIn(0, items.size - 1),
            currentRole()?.isStaff ?: false,
            if (vm.isBlogOrPort == BlogDocType.PORT) Action.PORT else Action.BLOG,
            null
        )
        // SINGLE_TOP reuses the viewer when it is already on top instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun editDocument(document: BPDocument, position: Int) {
        // The edit mode follows the view model's document type: PORT for PORT, BLOG for everything
        // else.
        openFragment(
            UploadFragment.edit(
                document,
                position,
                if (vm.isBlogOrPort == BlogDocType.PORT) UploadFragment.BlogPortEditAction.PORT
                else UploadFragment.BlogPortEditAction.BLOG
            )
        )
    }

    /**
     * No dialog opens when the fragment has no context. The chosen index maps back into the same
     * list the dialog was built from.
     */
    private fun handleItemMenu(blogDoc: BPDocument, position: Int, items: List<BPDocumentMenuOptions>) {
        context?.let { ctx ->
            ItemMenuDialog(ctx, items) { i ->
                handleItemOption(blogDoc, position, items[i])
            }.show()
        }
    }

    /**
     * Each export option returns early when the view model has no selection for that action and
     * post.
     */
    fun handleItemOption(blogDoc: BPDocument, position: Int, menuItem: BPDocumentMenuOptions) {
        when (menuItem) {
            BPDocumentMenuOptions.PRINT -> BlogPortExportSelectionDialog.show(
                this, vm.getExportSelection(BlogPortExportSelectionAction.PRINT_SINGLE, blogDoc) ?: return
            )
            BPDocumentMenuOptions.EXPORT_TO_PDF -> BlogPortExportSelectionDialog.show(
                this, vm.getExportSelection(BlogPortExportSelectionAction.PDF_SINGLE, blogDoc) ?: return
            )
            BPDocumentMenuOptions.EXPORT_TO_FOLDER -> BlogPortExportSelectionDialog.show(
                this, vm.getExportSelection(BlogPortExportSelectionAction.SAVE_MEDIA_TO_FOLDER, blogDoc) ?: return
            )
            BPDocumentMenuOptions.EXPORT_TO_ZIP -> BlogPortExportSelectionDialog.show(
                this, vm.getExportSelection(BlogPortExportSelectionAction.SAVE_MEDIA_TO_ZIP, blogDoc) ?: return
            )
            BPDocumentMenuOptions.SHARE -> vm.shareData(requireContext(), blogDoc)
            BPDocumentMenuOptions.EDIT -> editDocument(blogDoc, position)
            // Copying reuses the edit screen with COPY_TO, passing the post and its position like
            // EDIT does.
            BPDocumentMenuOptions.COPY -> openFragment(
                UploadFragment.edit(blogDoc, position, UploadFragment.BlogPortEditAction.COPY_TO)
            )
            BPDocumentMenuOptions.DELETE -> showConfirmDeleteDialog(blogDoc)
        }
    }

    /**
     * Asks before the post is deleted.
     */
    private fun showConfirmDeleteDialog(blogDoc: BPDocument) {
        // Deletion runs only from the positive button; cancel just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.tyra_delete)
            .setPositiveButton(R.string.tyra_delete) { _, _ -> vm.deleteBlogDoc(blogDoc) }
            .setNegativeButton(R.string.tyra_cancel, null)
            .show()
    }

    /**
     * Lazy, so it is built on first access and then kept across view recreations. It uses the
     * fragment's lifecycleScope, not the view's. The role lambda requires the cached role or
     * RealmController to hold a role whenever the adapter calls it.
     */
    val blogAdapter by lazy {
        BPDocumentPagingAdapter(
            lifecycleScope,
            vm.isBlogOrPort,
            this,
            { vm.userRole.replayCache.firstOrNull() ?: RealmController.mCurrentUserRole!! },
            { vm.allDepartmentsSize },
            null
        )
    }

    /**
     * The binding is released before super so no later code keeps a reference to the destroyed
     * views.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Argument keys shared by the getters and the factories; TAG is the same for every factory.
     */
    companion object {
        private const val TAG = "BlogFragment.TAG"
        private const val TAGROLE_ID = "BlogFragment.TAGROLE_ID"
        private const val TAGKID_OBJ_ID = "BlogFragment.TAGKID_OBJ_ID"
        private const val TAGDEST_TYPE = "BlogFragment.TAGDEST_TYPE"
        private const val TAGBLOG_TYPE = "BlogFragment.TAGBLOG_TYPE"
        private const val TAGDOC_OBJ_ID = "BlogFragment.TAGDOC_OBJ_ID"

        @JvmStatic
        fun getFactory(role: UserRole?, blog: Boolean): FragmentFactory = object : FragmentFactory {
            override fun createFragment(context: Context): Fragment = BlogPortFragment().apply {
                arguments = bundleOf(TAGROLE_ID to role?.objectId, TAGBLOG_TYPE to blog)
            }

            override fun getTitle(context: Context): String =
                if (blog) context.getString(R.string.tyra_blogg_module)
                else context.getString(R.string.tyra_port_module)

            override val tag: String
                get() = TAG
        }

        @JvmStatic
        fun getFactoryForKid(kidObjId: String, destType: DestType?, blog: Boolean): FragmentFactory =
            object : FragmentFactory {
                override fun createFragment(context: Context): Fragment = BlogPortFragment().apply {
                    arguments = bundleOf(
                        TAGKID_OBJ_ID to kidObjId,
                        TAGDEST_TYPE to destType,
                        TAGBLOG_TYPE to blog
                    )
                }

                override fun getTitle(context: Context): String =
                    if (blog) context.getString(R.string.tyra_blogg_module)
                    else context.getString(R.string.tyra_port_module)

                override val tag: String
                    get() = TAG
            }

        @JvmStatic
        fun getFactoryForNoticePush(
            objectIdOfBlogDoc: String,
            kidObjectId: String?,
            destType: DestType?,
            blog: Boolean
        ): FragmentFactory = object : FragmentFactory {
            override fun createFragment(context: Context): Fragment = BlogPortFragment().apply {
                arguments = bundleOf(
                    TAGDOC_OBJ_ID to objectIdOfBlogDoc,
                    TAGKID_OBJ_ID to kidObjectId,
                    TAGDEST_TYPE to destType,
                    TAGBLOG_TYPE to blog
                )
            }

            override fun getTitle(context: Context): String =
                if (blog) context.getString(R.string.tyra_blogg_module)
                else context.getString(R.string.tyra_port_module)

            override val tag: String
                get() = TAG
        }
    }

}
