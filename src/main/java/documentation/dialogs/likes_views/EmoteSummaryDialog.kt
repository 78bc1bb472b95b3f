/*
 * Shows the users who emoted on one document and lets the current user toggle their own emote. The
 * document and role arrive in the arguments bundle. On view creation the dialog wires its buttons,
 * starts collecting the view model's flows while resumed, attaches the list adapter, and then asks
 * the view model to load. Each toggle result is sent back as a fragment result under REQUEST_KEY.
 */
package documentation.dialogs.likes_views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import model.BPDocument
import model.User
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.BlogDocLikeViewDialogBinding
import util.collectOnLifeCycle
import util.setUpSnackBar

class EmoteSummaryDialog : ViewBindingDialogFragment<BlogDocLikeViewDialogBinding>() {

    /**
     * Read lazily from arguments. A missing or wrongly typed value throws IllegalArgumentException
     * with the key as its message, so instances must come from newInstance.
     */
    private val document: BPDocument by lazy {
        arguments?.get(DOCUMENT) as? BPDocument
            ?: throw IllegalArgumentException(DOCUMENT)
    }
    private val role: UserRole by lazy {
        arguments?.get(ROLE) as? UserRole
            ?: throw IllegalArgumentException(ROLE)
    }

    val vm: EmoteSummaryViewModel by viewModels()

    val adapter: EmoteSummaryAdapter by lazy {
        EmoteSummaryAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DeviceDialogTheme);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = BlogDocLikeViewDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initObservers()
        initList()
        // Runs on every view creation, so a recreated view reloads the users for the same document
        // and role.
        vm.loadUsers(document, role)
    }

    private fun initListeners() {
        binding.closeButton.setOnClickListener { dismiss() }
        binding.selfEmoteIcon.setOnClickListener { vm.updateSelfEmoting() }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED, FlowCollector<Boolean> { show ->
            binding.progressBar.isVisible = show
        })

        vm.emotingUsers.collectOnLifeCycle(this, Lifecycle.State.RESUMED, FlowCollector<List<User>> { users ->
            adapter.submitList(users)
            // The header is formatted with the list size, so three users fill the label's
            // placeholder with 3.
            binding.header.text = getString(R.string.blog_like_label, users.size)
            binding.emptyLabel.isVisible = users.isEmpty()
        })

        // Null hides the icon entirely, while true or false picks the on drawable or the heart
        // outline.
        vm.hasSelfEmoted.collectOnLifeCycle(this, Lifecycle.State.RESUMED, FlowCollector<Boolean?> {
            emoted ->
            binding.selfEmoteIcon.apply {
                if (emoted == true) setImageResource(R.drawable.ic_emote_icon_on_24dp)
                else if (emoted == false) setImageResource(R.drawable.heart_regular)
                isVisible = emoted != null
            }
        })

        // Each emission publishes only the document id and the success flag. A listener registered
        // for REQUEST_KEY on the fragment manager that shows this dialog receives it.
        vm.updateSelfEmote.collectOnLifeCycle(this, Lifecycle.State.RESUMED, FlowCollector<Boolean> { success ->
            setFragmentResult(REQUEST_KEY, bundleOf(
                DOCUMENT to document.id,
                EMOTED to success
            ))
        })
    }

    private fun initList() {
        binding.userList.apply {
            adapter = this@EmoteSummaryDialog.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    companion object {

        /**
         * The public keys are prefixed with TAG so they stay distinct from other entries in shared
         * bundles and result keys.
         */
        const val TAG = "EmoteSummaryDialog.2"
        const val REQUEST_KEY = "${TAG}.result_key"
        const val DOCUMENT = "${TAG}.document"
        const val EMOTED = "${TAG}.emoted"

        private const val ROLE = "${TAG}.role"

        fun newInstance(doc: BPDocument, role: UserRole) = EmoteSummaryDialog().apply {
            arguments = bundleOf(
                DOCUMENT to doc,
                ROLE to role
            )
        }

        /**
         * Shows through the owner's parentFragmentManager, so result listeners must be registered
         * on that same manager.
         */
        fun show(owner: Fragment, doc: BPDocument, role: UserRole) = newInstance(doc, role).also {
            it.show(owner.parentFragmentManager, TAG)
        }
    }
}
