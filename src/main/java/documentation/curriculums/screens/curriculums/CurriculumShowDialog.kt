/*
 * Shows a list of curriculums in a full-height bottom sheet, optionally under a blog document
 * header, and can copy their text to the clipboard. Arguments are packed by the companion's show()
 * and read lazily when the view is set up. onViewCreated fills the header, attaches the adapter,
 * and then starts a coroutine that fetches the items and groups them into sections. The copy
 * action fetches the items again and uses the same grouping and sort, so the copied text follows
 * the order of the list on screen.
 */
package documentation.curriculums.screens.curriculums

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import custom.BlogHeaderView
import custom.viewbinding.ViewBindingBottomSheetDialogFragment

import model.BPDocument
import model.Curriculum
import model.SectionItemsWrapper

import kotlinx.coroutines.launch

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogBottomSheetBlogHeaderSingleListHeaderBinding

import util.fetchAsNeeded
import util.trimEmptyLines

class CurriculumShowDialog : ViewBindingBottomSheetDialogFragment<DialogBottomSheetBlogHeaderSingleListHeaderBinding>() {

    /**
     * Lazy, so the arguments are first read in initHeader; a missing value or one that is not a
     * list throws IllegalArgumentException carrying the key name.
     */
    private val curriculums: List<Curriculum> by lazy {
        @Suppress("UNCHECKED_CAST")
        arguments?.get(CURRICULUMS) as? List<Curriculum> ?: throw IllegalArgumentException(CURRICULUMS)
    }

    /**
     * Null when no document was passed, which hides the blog header.
     */
    private val blogDoc: BPDocument? by lazy {
        arguments?.get(BLOG_DOC) as? BPDocument
    }

    private val adapter = CurriculumsPreviewAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    /**
     * When the dialog is shown, the Material sheet container is made full height and set to
     * expanded, so it does not open at its peek height; if the container is not found, the
     * defaults stay.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    setupFullHeight(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = DialogBottomSheetBlogHeaderSingleListHeaderBinding.inflate(inflater, container, false)

        return binding.root
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initList()
        loadList()
        binding.copyButton.setOnClickListener {
            copyToClipboard()
        }
    }

    private fun initHeader() {
        // The count is the size of the argument list, not of the fetched items; with three
        // curriculums the suffix reads " (3)".
        binding.header.text = getString(R.string.blog_port_governing_document) + " (${curriculums.size})"

        if (blogDoc != null) {
            binding.blogHeader.loadHeaderData(
                BlogHeaderView.BlogHeaderData.from(requireContext(), blogDoc!!)
            )
            binding.blogHeader.visibility = View.VISIBLE
        } else {
            binding.blogHeader.visibility = View.GONE
        }
    }

    /**
     * Runs in the view lifecycle scope, so the work is cancelled when the view is destroyed.
     */
    private fun loadList() = viewLifecycleOwner.lifecycleScope.launch {
        val items = curriculums.fetchAsNeeded()

        // Sections keyed by catalog (or category when missing), each sorted by order
        val sections = items.groupBy { it.catalog ?: it.category }
            .toSortedMap(compareBy<String?> { it })
            .map { (key, list) -> SectionItemsWrapper(ArrayList(list.sortedBy { it.order }), key ?: "") }

        // The adapter receives both the grouped sections and the flat list of fetched items.
        adapter.setData(
            ArrayList(sections),
            ArrayList(items)
        )
    }

    private fun initList() {
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun copyToClipboard() = viewLifecycleOwner.lifecycleScope.launch {
        val items = curriculums.fetchAsNeeded()

        // With no items, nothing is copied and no toast is shown.
        if (items.isEmpty()) return@launch

        // Keys are compared with null first, so catalogs "B", "A" and a missing key come out in
        // the order null, "A", "B". This matches the order used in loadList.
        val groups = items.groupBy { it.catalog ?: it.category }
            .toSortedMap(compareBy<String?> { it })
            .map { (_, list) -> list.sortedBy { it.order } }

        val result = StringBuilder()

        groups.forEach { curriculums ->
            curriculums.forEach {
                if (!it.title.isNullOrBlank()) result.append(it.title).appendLine()
                if (!it.content.isNullOrBlank()) result.append(it.content).appendLine()
                // A blank line follows each item, even one with no title and no content; the
                // trimming below collapses these extra lines.
                result.appendLine()
            }
        }

        val content = result.toString().trimEmptyLines().trimEmptyLines()

        // If the clipboard service is unavailable, nothing is copied, but the toast below still
        // appears.
        requireContext().getSystemService<ClipboardManager>()?.setPrimaryClip(
            ClipData.newPlainText(getString(R.string.statistics_curriculum), content)
        )

        Toast.makeText(
            requireContext(),
            R.string.clipboard_copied_text,
            Toast.LENGTH_LONG,
        ).show()
    }


    companion object {
        private const val BLOG_DOC = "CurriculumShowDialog.TAG.BLOGDOC"
        private const val CURRICULUMS = "CurriculumShowDialog.TAG.CURRICULUMS"

        const val TAG = "CurriculumShowDialog.TAG"

        /**
         * The list and the optional document go into the argument bundle under private keys. The
         * dialog is shown on the owner's parent fragment manager under TAG and is returned to the
         * caller.
         */
        fun show(owner: Fragment, curriculums: List<Curriculum>, blogDoc: BPDocument? = null) = CurriculumShowDialog().apply {
            arguments = bundleOf(
                CURRICULUMS to curriculums,
                BLOG_DOC to blogDoc,
            )
        }.also { dialog -> dialog.show(owner.parentFragmentManager, TAG) }
    }
}
