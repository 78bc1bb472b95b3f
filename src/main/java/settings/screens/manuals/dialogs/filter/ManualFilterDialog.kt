/*
 * Shows a dialog of sorted categories and tags and reports the chosen one back as a new filter.
 * newInstance packs the filter and three lists into arguments, which the lazy properties read on
 * first use. The listener is the target fragment, set through setTargetFragment and read again in
 * onCreate after recreation. ManualFilterAdapter calls filterChosen on a pick, which builds the
 * filter, hands it to the listener and dismisses the dialog.
 */
package settings.screens.manuals.dialogs.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import settings.screens.manuals.ManualsFilter
import settings.screens.manuals.OnFilterChosenListener
import settings.screens.manuals.dialogs.filter.adapter.ManualFilterAdapter

class ManualFilterDialog : DialogFragment() {
    // Required arguments; a missing or mistyped one fails with its key as message.
    private val activeFilter: ManualsFilter by lazy {
        requireNotNull(arguments?.get(FILTER) as? ManualsFilter) { FILTER }
    }
    @Suppress("UNCHECKED_CAST")
    private val catalogs: List<String> by lazy {
        requireNotNull(arguments?.get(CATALOGS) as? List<String>) { CATALOGS }
    }
    @Suppress("UNCHECKED_CAST")
    private val categories: List<String> by lazy {
        requireNotNull(arguments?.get(CATEGORIES) as? List<String>) { CATEGORIES }
    }
    @Suppress("UNCHECKED_CAST")
    private val tags: List<String> by lazy {
        requireNotNull(arguments?.get(TAGS) as? List<String>) { TAGS }
    }

    private lateinit var adapter: ManualFilterAdapter
    private var filterChosenListener: OnFilterChosenListener? = null

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target must implement OnFilterChosenListener; this hard cast throws otherwise,
        // including when the fragment is null.
        filterChosenListener = fragment as OnFilterChosenListener
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, filterChosen still builds a filter but reports it to nobody.
        filterChosenListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? OnFilterChosenListener)?.let { filterChosenListener = it }
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.manuals_filter_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window's default background so that only the inflated layout draws one.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val filterTitle: TextView = view.findViewById(R.id.manuals_filter_title)
        // With no chosen catalog the title falls back to the first catalog, or to empty text when
        // the list is empty.
        filterTitle.text = activeFilter.chosenCatalog ?: catalogs.firstOrNull()
        initRecyclerView(view)
    }

    private fun initRecyclerView(view: View) {
        // sorted() returns new lists, so the argument lists keep their order.
        adapter = ManualFilterAdapter(categories.sorted(), tags.sorted(), ::filterChosen)
        view.findViewById<RecyclerView>(R.id.manuals_filter_recycler_view).let {
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            it.addItemDecoration(
                DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL)
            )
            it.adapter = adapter
        }
    }

    /**
     * Example: tag "x" gives chosenCategory null and chosenTag "x", while a category pick clears
     * the tag instead, so at most one of them is set. A null or blank selection clears both and
     * keeps the catalog.
     */
    private fun filterChosen(isTag: Boolean, selection: String?) {
        (selection
            ?.takeIf { it.isNotBlank() }
            ?.let {
                if (isTag) activeFilter.copy(chosenCategory = null, chosenTag = it)
                else activeFilter.copy(chosenCategory = it, chosenTag = null)
            }
            ?: activeFilter.copy(chosenCategory = null, chosenTag = null))
            .also {
                filterChosenListener?.filterChosen(it)
                dismiss()
            }
    }

    companion object {
        const val TAG = "ManualFilterDialog.TAG"
        const val REQUEST_CODE = 66

        /**
         * The lazy properties read these same keys back, and each key is also the message when
         * that argument is missing.
         */
        private const val CATALOGS = "ManualFilterDialog.CATALOGS"
        private const val CATEGORIES = "ManualFilterDialog.CATEGORIES"
        private const val FILTER = "ManualFilterDialog.FILTER"
        private const val TAGS = "ManualFilterDialog.TAGS"

        fun newInstance(
            filter: ManualsFilter,
            catalogs: List<String>,
            categories: List<String>,
            tags: List<String>
        ): ManualFilterDialog = ManualFilterDialog()
            .apply {
                // bundleOf picks the storage by runtime type and throws for values it cannot
                // store, so the filter must be Parcelable or Serializable.
                arguments = bundleOf(
                    FILTER to filter,
                    CATALOGS to catalogs,
                    CATEGORIES to categories,
                    TAGS to tags
                )
            }
    }
}
