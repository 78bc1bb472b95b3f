package documentation.blog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.parse.ParseException
import java.util.UUID
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import model.BPDocument
import model.BPDocumentMenuOptions
import model.DestType
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.BlogPortLayoutBinding
import user_role.RealmController
import util.FragmentFactory

class BlogPortFragment : Fragment(R.layout.blog_port_layout) {

    val vm by viewModels<BlogPortViewModel>()

    private var _binding: BlogPortLayoutBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BlogPortLayoutBinding.bind(view)
        initObservers()
    }

    private fun initObservers() {
        // Scoped to the view lifecycle, so collection stops before the binding is cleared in
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only changes to the refresh state get through; append and prepend updates alone do
            // not re-run this block.
            blogAdapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .collectLatest { states ->
                    val refresh = states.refresh
                    vm.isLoading.value = refresh is LoadState.Loading
                    if (refresh is LoadState.Error) {
                        // collectLatest cancels this block when a newer refresh state arrives, so
                        // a stale error is not shown.
                        ensureActive()
                        // Errors that are not a ParseException are passed on as null.
                        vm.snackbar.showError(refresh.error as? ParseException)
                    }
                    // empty view only once loading is done and nothing was found
                    binding.emptyView.isVisible =
                        refresh is LoadState.NotLoading && blogAdapter.itemCount == 0
                }
        }
    }

    /**
     * Without a context (fragment detached) no menu is shown.
     */
    private fun handleItemMenu(blogDoc: BPDocument, position: Int, items: List<BPDocumentMenuOptions>) {
        context?.let { ctx ->
            ItemMenuDialog(ctx, items) { i ->
                handleItemOption(blogDoc, position, items[i])
            }.show()
        }
    }

    fun handleItemOption(blogDoc: BPDocument, position: Int, menuItem: BPDocumentMenuOptions) {
        when (menuItem) {
            BPDocumentMenuOptions.EDIT -> {
                // The edit dialog's save callback reads bpController.globalBPDocument, so the
                // document must be set before the dialog opens.
                bpController.setGlobalBPDocument(blogDoc)
                editTextDialog.showHtmlDialog(fetchFileUrl(blogDoc))
            }

            BPDocumentMenuOptions.EDIT_TITLE -> {
                bpController.setGlobalBPDocument(blogDoc)
                editTextDialog.showJustTitleDialog()
            }

            BPDocumentMenuOptions.DELETE -> {
                // Position and document are stored in the view model first so they are still known
                // after the PIN dialog returns.
                vm.setConfirmDeletePosition(position, blogDoc)
                showConfirmDeleteDialog()
            }

            BPDocumentMenuOptions.SHOW_DEPARTMENTS -> vm.showAllocateDepartmentDialog()

            BPDocumentMenuOptions.SHOW_ALLOCATED_KIDS -> {
                vm.setShowAllocatedKidsDocument(blogDoc)
                findNavController().navigate(R.id.action_blog_port_to_show_alloc_kids)
            }

            BPDocumentMenuOptions.NOTIFICATIONS -> {
                val notif = setupPushNotifications(vm.getCurrentRole(), blogDoc)
                splitInstall.installModule(
                    context = requireContext(),
                    findNavController(),
                    moduleName = getString(R.string.push_notification),
                    actionId = R.id.action_blog_port_push_notifications,
                    bundle = notif.bundle)
            }

            BPDocumentMenuOptions.TOGGLE_KID_ROOM -> updateDocWithKidsRoom(blogDoc)
        }
    }

    private fun updateDocWithKidsRoom(doc: BPDocument) {
        // Flips the flag on the shared object in place before saving.
        doc.showInKidsRoom = !doc.showInKidsRoom
        saveBlogDocument(doc)
    }

    private fun saveBlogDocument(bpDocument: BPDocument) {
        // Only documents that already have an objectId get a new title, rebuilt with a fresh
        // random UUID so each save has a distinct title.
        if (bpDocument.objectId != null) { // file exists?
            bpDocument.title = BPDocument.formTitle(
                bpDocument.parseUser.objectId,
                bpDocument.dest,
                "",
                arrayOf(bpDocument.departmentValues),
                bpDocument.presentationDate,
                UUID.randomUUID().toString()
            )

            // Pinned locally under the new title.
            bpDocument.pinInBackground(bpDocument.title)
        }

        // Uses the fragment's scope, not the view's, so the work is tied to the fragment rather
        // than to its current view.
        lifecycleScope.launchWhenCreated {

            if (cannotReachServer(bpDocument)) {
                return@launchWhenCreated
            }

            runCatching {
                // The indefinite popup stays until the upload finishes; on failure the error is
                // shown instead of dismissing it.
                vm.snackbar.infoPopup(R.string.lagrar_filen, indefinite = true)

                bpController.uploadDocument(bpDocument)

                vm.snackbar.dismiss()
            }.onFailure { e ->
                vm.snackbar.showError(e as? ParseException)
            }
        }
    }

    /**
     * Asks for a PIN to confirm the deletion
     */
    private fun showConfirmDeleteDialog() {
        ConfirmPINDialog(requireContext())
            .show(requireActivity().supportFragmentManager, "ConfirmPINDialog")
    }

    /**
     * Created once per fragment instance and kept across view recreation.
     */
    val blogAdapter by lazy {

        BlogPortAdapter(
            ::handleItemMenu,
            { vm.userRole.replayCache.firstOrNull() ?: RealmController.mCurrentUserRole },
            { vm.allDepartmentsSize }
        )
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view is not kept alive through the binding.
        _binding = null
        super.onDestroyView()
    }

    private val editTextDialog : EditTextDialog by lazyNone {
            EditTextDialog(requireContext(), true) {
                // Nothing happens when no global document is set.
                bpController.globalBPDocument?.let { it1 ->
                    vm.updateDocument(it1)
                    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                        vm.pin(it1)
                    }
                }
            }
        }

    companion object {
        /**
         * Bundle keys share a prefix so they do not collide with other argument keys.
         */
        private const val TAG = "BlogFragment.TAG"
        private const val TAGROLE_ID = "BlogFragment.TAGROLE_ID"
        private const val TAGKID_OBJ_ID = "BlogFragment.TAGKID_OBJ_ID"
        private const val TAGDEST_TYPE = "BlogFragment.TAGDEST_TYPE"
        private const val TAGBLOG_TYPE = "BlogFragment.TAGBLOG_TYPE"
        private const val TAGDOC_OBJ_ID = "BlogFragment.TAGDOC_OBJ_ID"

        fun getFactory(role: UserRole?, blog: Boolean): FragmentFactory = object : FragmentFactory {
            override fun createFragment(context: Context): Fragment = BlogPortFragment().apply {
                // A null role stores a null objectId under TAGROLE_ID.
                arguments = bundleOf(TAGROLE_ID to role?.objectId, TAGBLOG_TYPE to blog)
            }

            override fun getTitle(context: Context): String =
                if (blog) context.getString(R.string.tyra_blogg_module)
                else context.getString(R.string.tyra_port_module)

            override val tag: String
                get() = TAG
        }

        fun getFactoryForKid(kidObjId: String, destType: DestType, blog: Boolean): FragmentFactory =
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

        fun getFactoryForNoticePush(
            objectIdOfBlogDoc: String,
            kidObjectId: String,
            destType: DestType,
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
