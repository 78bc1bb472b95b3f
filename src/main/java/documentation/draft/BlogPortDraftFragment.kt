/*
 * Lists drafts through a document adapter, with the chosen tab writing the view model's
 * showMyDraft flag, which selects what the drafts flow delivers. Three flows are collected while
 * the fragment is started: the drafts list, the per-tab counts and the loading flag. The adapter
 * reports taps through the BPDocumentCallback methods: a menu tap opens the option list, edit
 * opens the upload screen, and publish opens the publish-as dialog. The publish-as result comes
 * back through a fragment result listener, which finds the draft by id in the adapter's current
 * list and passes it to the view model.
 */
package documentation.draft

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import custom.viewbinding.ViewBindingFragment
import documentation.blog.ItemMenuDialog
import documentation.blog.bpdocument_adapter.BPDocumentAdapter
import documentation.blog.bpdocument_adapter.BPDocumentCallback
import documentation.blog.bpdocument_adapter.BPDocumentCallbackEnum
import documentation.dialogs.publish_as.PublishAsDialog
import documentation.models.PublishAs
import documentation.models.UploadItem
import documentation.upload.UploadFragment
import enums.BlogDocType
import model.BPDocument
import model.BPDocumentMenuOptions
import model.BlogDoc
import model.IMedia
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentBlogPortDraftBinding
import user_role.RealmController
import util.FragmentFactory
import util.collectOnLifeCycle
import util.openFragment
import util.setUpSnackBar

/**
 * The drafts of the current role: its own ones and those shared with it, on two tabs. A draft can
 * be edited, published, copied or deleted.
 */
class BlogPortDraftFragment : ViewBindingFragment<FragmentBlogPortDraftBinding>(), BPDocumentCallback {

    private val vm by viewModels<BlogPortDraftViewModel>()

    /**
     * The role and the department count are passed as lambdas, so the adapter reads their current
     * values each time it uses them rather than the values at creation.
     */
    private val draftAdapter by lazy {
        BPDocumentAdapter(
            this,
            BlogDocType.DRAFT,
            { vm.getUserRole() ?: RealmController.mCurrentUserRole!! },
            { vm.allDepartmentsSize },
            null,
            lifecycleScope
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBlogPortDraftBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSnackBar(vm.snackbar)
        binding.list.apply {
            adapter = draftAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        binding.draftSelectorTabLayout.apply {
            // The tabs are rebuilt on every view creation, and the one matching showMyDraft is
            // selected. This happens before the listener is added, so the initial selection is not
            // written back.
            removeAllTabs()
            addTab(newTab().setText(R.string.tyra_draft), vm.showMyDraft.value)
            addTab(newTab().setText(R.string.groups_shared_with), !vm.showMyDraft.value)
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Position 0 is the own-drafts tab and any other position is the shared tab.
                    vm.showMyDraft.value = tab.position == 0
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        vm.drafts.collectOnLifeCycle(this, Lifecycle.State.STARTED) { drafts ->
            draftAdapter.submitList(drafts)
            // The empty view reads isLoading at the moment the drafts arrive, so it stays hidden
            // while loading.
            binding.emptyView.isVisible = drafts.isEmpty() && !vm.isLoading.value
        }
        // Each emission is a pair of counts: the own drafts for tab 0 and the shared ones for tab
        // 1.
        vm.counters.collectOnLifeCycle(this, Lifecycle.State.STARTED) { (own, shared) ->
            binding.draftSelectorTabLayout.getTabAt(0)?.text = "${getString(R.string.tyra_draft)} ($own)"
            binding.draftSelectorTabLayout.getTabAt(1)?.text = "${getString(R.string.groups_shared_with)} ($shared)"
        }
        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.STARTED) { loading ->
            binding.isLoading.isVisible = loading
        }
        // The publish-as choice for a draft comes back with the draft's id.
        setFragmentResultListener(PublishAsDialog.REQUEST_KEY) { _, bundle ->
            val documentId = bundle.getString(PublishAsDialog.DOCUMENT_ID)
            // If the draft is no longer in the current list, for example after it was deleted, the
            // result is ignored.
            val document = draftAdapter.currentList.firstOrNull { it.id == documentId } ?: return@setFragmentResultListener
            vm.publishDocument(
                document,
                PublishAs.from(
                    bundle.getString(PublishAsDialog.AS_DEPARTMENT, null),
                    bundle.getBoolean(PublishAsDialog.AS_SCHOOL, false),
                    bundle.getBoolean(PublishAsDialog.AS_ANONYMOUS, false)
                )
            )
        }
    }

    override fun blogClick(
        view: View,
        choice: BPDocumentCallbackEnum,
        position: Int,
        blogDoc: BPDocument?,
        mediaSelected: Int?,
        audioSelected: IMedia?
    ) {
        // A callback without a document does nothing.
        val document = blogDoc ?: return
        when (choice) {
            BPDocumentCallbackEnum.MENU -> {
                // Uses the view model's role and falls back to the global current role; with
                // neither, no menu opens.
                val role = vm.getUserRole() ?: RealmController.mCurrentUserRole ?: return
                // The options depend on the document and the role, and the index returned by the
                // dialog is looked up in this same list.
                val items = BPDocumentMenuOptions.getList(document, role)
                ItemMenuDialog(requireContext(), items) { index ->
                    handleMenuOption(document, position, items[index])
                }.show()
            }
            BPDocumentCallbackEnum.EDIT ->
                openFragment(UploadFragment.edit(document, position, UploadFragment.BlogPortEditAction.DRAFT))
            // Only a BlogDoc can be published from here; any other document type is ignored.
            BPDocumentCallbackEnum.PUBLISH -> (document as? BlogDoc)?.let {
                PublishAsDialog.show(this, false, UploadItem(doc = it), false)
            }
            else -> Unit
        }
    }

    /**
     * COPY opens the editor in COPY_TO mode, which saves a new document, while EDIT opens the same
     * draft editor as the edit callback. Options not listed here do nothing.
     */
    private fun handleMenuOption(document: BPDocument, position: Int, option: BPDocumentMenuOptions) {
        when (option) {
            BPDocumentMenuOptions.COPY ->
                openFragment(UploadFragment.edit(document, position, UploadFragment.BlogPortEditAction.COPY_TO))
            BPDocumentMenuOptions.DELETE -> vm.deleteDocument(document, position, false)
            BPDocumentMenuOptions.EDIT ->
                openFragment(UploadFragment.edit(document, position, UploadFragment.BlogPortEditAction.DRAFT))
            else -> Unit
        }
    }

    /**
     * Supplies the fragment, its title and its tag to code that opens screens through
     * FragmentFactory.
     */
    companion object : FragmentFactory {
        const val TAG = "BlogPortDraftFragment.TAG"

        override fun createFragment(context: Context): Fragment = BlogPortDraftFragment()

        override fun getTitle(context: Context): String = context.getString(R.string.tyra_draft)

        override val tag: String = TAG
    }
}
