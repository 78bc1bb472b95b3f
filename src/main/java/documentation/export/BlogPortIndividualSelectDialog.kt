/*
 * A full-screen, non-draggable bottom sheet that lets the user pick individual blog documents for
 * an export selection and returns the choice through the fragment result API. The caller supplies
 * a request key and a starting selection as arguments. onViewCreated loads that selection into the
 * view model, then sets up the buttons, the lists and the observers in that order. The paged list
 * of all documents and the list of chosen ones share one callback, which either toggles a document
 * in the view model or opens its media. Cancel sends an empty bundle under the request key, and
 * Done sends the view model's current selection.
 */
package documentation.export

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFullBottomSheetDialogFragment
import documentation.Action
import documentation.MediaDisplayItem
import documentation.models.MediaFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.BPDocument
import model.BlogDoc
import model.Media
import se.weltalor.android.tyra.ImageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentBlogPortIndividualSelectBinding
import util.DateTimeFormatters
import util.collectOnLifeCycle

class BlogPortIndividualSelectDialog :
    ViewBindingFullBottomSheetDialogFragment<FragmentBlogPortIndividualSelectBinding>() {
    /**
     * The view model is scoped to this fragment, so the selection survives view recreation within
     * the dialog.
     */
    internal val vm by viewModels<BlogPortIndividualSelectViewModel>()

    override val isDraggable = false

    companion object {
        const val TAG = "BlogPortIndividualSelectDialog.TAG"
        const val REQUEST_KEY = "${TAG}.REQUEST_KEY"
        const val SELECTION = "${TAG}.SELECTION"

        /**
         * The dialog goes on the owner's parentFragmentManager, which also becomes the dialog's
         * own parentFragmentManager. The owner must therefore register its result listener for
         * requestKey on that same manager.
         */
        fun show(
            owner: Fragment,
            requestKey: String,
            selection: BlogPortExportSelection
        ) {
            BlogPortIndividualSelectDialog()
                .apply {
                    // bundleOf accepts the selection only if its type is Parcelable or
                    // Serializable; otherwise it throws.
                    arguments = bundleOf(
                        REQUEST_KEY to requestKey,
                        SELECTION to selection
                    )
                }
                .show(owner.parentFragmentManager, TAG)
        }
    }

    internal val requestKey by lazy {
        // A missing or mistyped argument fails on first access, with the key as the error message.
        requireNotNull(arguments?.get(REQUEST_KEY) as? String) { REQUEST_KEY }
    }
    private val orgSelection by lazy {
        requireNotNull(arguments?.get(SELECTION) as? BlogPortExportSelection) { SELECTION }
    }
    private val dateFormatter = DateTimeFormatters.monthDayYearDate
    /**
     * This adapter is lazy because it reads viewLifecycleOwner, which is valid only once the view
     * exists. Its first use is in initLists.
     */
    private val pagingAdapter by lazy {
        BlogPortIndividualSelectPagingAdapter(
            viewLifecycleOwner.lifecycleScope,
            vm.selectedBlogDocs,
            ::callback
        )
    }
    private val selectedAdapter by lazy { BlogPortIndividualSelectAdapter(::callback) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        safeBinding = FragmentBlogPortIndividualSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, so the argument selection is applied again each time.
        vm.loadSelection(orgSelection)

        initListeners()
        initLists()
        initObservers()
    }

    private fun initLists() {
        with(binding.list) {
            adapter = pagingAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        // The empty view changes only once the refresh has finished and no more pages can be
        // appended. For example, a completed load with zero items shows it, and a load with three
        // items hides it.
        pagingAdapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                binding.emptyListView.visibility =
                    if (pagingAdapter.itemCount < 1) View.VISIBLE else View.GONE
            }
        }

        with(binding.listSelected) {
            adapter = selectedAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun initObservers() {
        // Each collector runs only while the dialog is at least RESUMED and stops when it drops
        // below that state.
        vm.list.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
        ) {
            pagingAdapter.submitData(it)
        }
        vm.selection.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
        ) {
            binding.dateSelectionText.text =
                "${dateFormatter.format(it.timeSpanStart)} - ${dateFormatter.format(it.timeSpanEnd)}"
        }
        vm.selectedBlogDocs.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
        ) { docs ->
            selectedAdapter.submitList(docs.map { it to true })
            binding.chosenHeader.text = getString(R.string.tyra_selected_arg, docs.size)
            binding.emptyListSelectedView.visibility =
                if (docs.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun callback(
        d: BlogDoc,
        showDocOnMediaClick: Boolean,
    ) {
        // A true flag means the user tapped a document's media. A false flag means the user tapped
        // the document itself, which updates the selection.
        when (showDocOnMediaClick) {
            true -> openMediaDisplay(d as BPDocument)
            false -> vm.updateSelection(d)
        }
    }

    // Opens the media viewer with the visual media, but only if the document has any non-audio media
    private fun openMediaDisplay(d: BPDocument) {
        d.media.forEach { m ->
            when (m.type) {
                MediaFormat.Audio -> return@forEach
                else -> {
                    // The viewer gets every Media in visualMedia and starts at index 0, whichever
                    // non-audio item triggered the launch.
                    val intent = ImageActivity.createLaunchIntent(
                        requireContext(),
                        d.visualMedia.filterIsInstance<Media>()
                            .map {
                                MediaDisplayItem(
                                    when {
                                        // The item's URL depends on its kind: the video file for
                                        // video, the audio file for audio, and the image
                                        // otherwise. The image URL is always passed as the second
                                        // value.
                                        it.isVideo -> it.videoFile?.url
                                        it.isAudio -> it.audioFile?.url
                                        else -> it.image?.url
                                    },
                                    it.image?.url,
                                    it.isVideo || it.isAudio,
                                )
                            }
                            .toCollection(ArrayList()),
                        startIndex = 0,
                        showSaveButton = false,
                        action = Action.BLOG,
                        null
                    )
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    startActivity(intent)
                    // Returning here stops the loop, so at most one viewer is launched per tap.
                    return
                }
            }
        }
    }

    private fun initListeners() {
        binding.cancelButton.setOnClickListener {
            setFragmentResult(requestKey, Bundle.EMPTY)
            dismiss()
        }
        binding.doneButton.setOnClickListener {
            // Main.immediate runs the body at once when already on the main thread. first()
            // suspends until the selection flow emits, and only then are the result sent and the
            // dialog dismissed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                setFragmentResult(requestKey, bundleOf(SELECTION to vm.selection.first()))
                dismiss()
            }
        }
    }
}
