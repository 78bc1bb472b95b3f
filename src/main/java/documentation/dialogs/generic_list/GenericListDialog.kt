/*
 * Shows a dialog listing image-and-name pairs, with an optional header and an empty-state label.
 * The companion's show builds it through newInstance, which splits each pair into two string lists
 * stored in the arguments bundle. The lazy properties read these back, and loadData zips them into
 * pairs for GenericListAdapter. onViewCreated wires the close button, attaches the adapter and
 * layout manager, then loads the data.
 */
package documentation.dialogs.generic_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.GenericListViewDialogBinding

class GenericListDialog : ViewBindingDialogFragment<GenericListViewDialogBinding>() {

    /**
     * Each lazy property reads the arguments bundle once, on first access; optional values become
     * null when absent or of another type.
     */
    val onEmptyDrawableRes: Int? by lazy { arguments?.get(EMPTY_VIEW_DRAWABLE_RES) as? Int }
    val onMissingImageDrawableRes: Int? by lazy { arguments?.get(FALLBACK_LIST_IMAGES_RES) as? Int }
    val title: String? by lazy { arguments?.get(TITLE) as? String }
    /**
     * images and names are required: a missing or mistyped entry throws IllegalArgumentException
     * carrying its key, first reached in loadData.
     */
    val images: List<String> by lazy { arguments?.get(IMAGES) as? List<String> ?: throw IllegalArgumentException(IMAGES) }
    val names: List<String> by lazy { arguments?.get(NAMES) as? List<String> ?: throw IllegalArgumentException(NAMES) }
    val adapter: GenericListAdapter by lazy { GenericListAdapter(onMissingImageDrawableRes) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is created, so the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = GenericListViewDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initList()
        loadData()
    }

    private fun loadData() {
        binding.header.text = title
        // The header stays hidden for a null, empty or whitespace-only title.
        binding.header.isVisible = !title.isNullOrBlank() == true

        // zip rebuilds the (image, name) pairs; it stops at the shorter list, though newInstance
        // stores both at equal length.
        val combined = images.zip(names)
        adapter.submitList(combined)
        // The empty label shows only with zero pairs, yet its drawable is set in either case.
        binding.emptyLabel.isGone = combined.isNotEmpty()
        onEmptyDrawableRes?.let { res ->
            AppCompatResources.getDrawable(requireContext(), res)
                ?.let { binding.emptyLabel.setImage(it) }
        }
    }

    private fun initListeners() {
        binding.closeButton.setOnClickListener { dismiss() }
    }

    private fun initList() {
        binding.userList.adapter = adapter
        binding.userList.layoutManager = LinearLayoutManager(requireContext())
    }

    companion object {
        const val TAG = "GenericList.TAG"
        const val NAMES = "$TAG.names"
        const val IMAGES = "$TAG.images"
        const val TITLE = "$TAG.title"
        const val FALLBACK_LIST_IMAGES_RES = "$TAG.fallbackListImageRes"
        const val EMPTY_VIEW_DRAWABLE_RES = "$TAG.emptyViewDrawableRes"

        fun newInstance(display: List<Pair<String, String>>, title: String?, fallbackListImageRes: Int?, emptyViewDrawableRes: Int?): GenericListDialog {
            // Both lists keep display's order, so index i in each comes from the same pair: first
            // is the image, second the name.
            val names = display.map { it.second }
            val images = display.map { it.first }
            return GenericListDialog().apply {
                arguments = bundleOf(NAMES to names, IMAGES to images, TITLE to title, FALLBACK_LIST_IMAGES_RES to fallbackListImageRes, EMPTY_VIEW_DRAWABLE_RES to emptyViewDrawableRes)
            }
        }

        /**
         * The dialog goes on the owner's parentFragmentManager under TAG; the optional arguments
         * default to null.
         */
        fun show(
            owner: Fragment,
            display: List<Pair<String, String>>,
            title: String? = null,
            fallbackListImageRes: Int? = null,
            emptyViewDrawableRes: Int? = null
        ): GenericListDialog = newInstance(display, title, fallbackListImageRes, emptyViewDrawableRes)
            .also { it.show(owner.parentFragmentManager, TAG) }
    }
}
