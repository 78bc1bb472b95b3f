/*
 * Shows the available catalog names as a dialog and reports the one the user picks to a target
 * fragment as a new ManualsFilter. newInstance stores the current filter and the catalog list as
 * arguments, and lazy properties read them back on first use. The listener comes from
 * setTargetFragment or, after recreation, from the restored target in onCreate. A pick calls
 * filterChosen and then dismisses the dialog; cancelling calls filterCanceled only when no catalog
 * was chosen yet. onViewCreated builds the list from the sorted catalogs once the view and its
 * binding exist.
 */
package settings.screens.manuals.dialogs.catalog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentManualsPickerDialogBinding
import settings.screens.manuals.ManualsFilter
import settings.screens.manuals.OnFilterChosenListener
import settings.screens.manuals.dialogs.catalog.adapter.ManualCatalogAdapter
import util.getColorFilterForIcon

class ManualCatalogDialog
    : ViewBindingDialogFragment<FragmentManualsPickerDialogBinding>()
{
    // Read on first use; a missing argument or one of another type throws
    // IllegalArgumentException, with the key as its message.
    private val activeFilter: ManualsFilter by lazy {
        arguments?.get(FILTER)
                as? ManualsFilter
                ?: throw IllegalArgumentException(FILTER)
    }

    private val catalogs: List<String> by lazy {
        arguments?.get(CATALOGS)
                // The cast checks only that the value is a List, because the element type is
                // erased at runtime.
                as? List<String>
                ?: throw IllegalArgumentException(CATALOGS)
    }


    //LIFECYCLE______________________________________________________________________________________
    override fun onCreate(savedInstanceState: Bundle?) =
            super.onCreate(savedInstanceState)
                    .also { setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth) }
                    // The target fragment is restored after recreation, but setTargetFragment is not called again.
                    .also { @Suppress("DEPRECATION") (targetFragment as? OnFilterChosenListener)?.let { listener = it } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater
                    .inflate(R.layout.fragment_manuals_picker_dialog, container, false)
                    .apply { setSafeBinding(FragmentManualsPickerDialogBinding.bind(this)) }

    // listener is assigned here and again from the restored target in onCreate. The caller must set an OnFilterChosenListener target before
    // the dialog is cancelled or a catalog is picked.
    @Suppress("DEPRECATION")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) =
            super.setTargetFragment(fragment, requestCode)
                    .also { listener = fragment as OnFilterChosenListener }

    override fun onResume() {
        super.onResume()
        // Wraps the window to its content and centres it, and this is applied again each time the
        // fragment resumes.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no catalog chosen, or only a blank one, a touch outside cannot close the dialog;
        // back-press cancelling still reaches onCancel.
        if (activeFilter.chosenCatalog.isNullOrBlank()) {
            dialog?.setCanceledOnTouchOutside(false)
        }

        // Replaces the window's default background with a transparent one.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        initRecyclerView()
        initViews()

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Only a null catalog counts as "none chosen" here, while the outside-touch check above
        // also treats an empty or blank string as none.
        if(activeFilter.chosenCatalog == null) listener.filterCanceled()
    }
    //END LIFECYCLE__________________________________________________________________________________

    //METHODS________________________________________________________________________________________
    private fun initViews() {
        // Tints the picker icon with the ab_blue colour.
        binding.manualsPickerImageView.colorFilter =
                getColorFilterForIcon(requireContext(), R.color.ab_blue)
    }

    private fun initRecyclerView() {

        // The sorted copy puts the rows in alphabetical order, and the argument list itself is not
        // changed; each row click calls catalogChosen.
        adapter = ManualCatalogAdapter(activeFilter, catalogs.sorted(), this::catalogChosen)
        binding.manualsPickerRecyclerView.let { rv ->
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
    }

    // The new filter is built from the catalog alone, so the dialog passes back nothing else from
    // activeFilter.
    fun catalogChosen(catalog: String) {
        listener.filterChosen(ManualsFilter(catalog))
        dismiss()
    }
    //END METHODS____________________________________________________________________________________

    //FIELDS_________________________________________________________________________________________
    private lateinit var adapter: ManualCatalogAdapter
    // Read in onCancel and catalogChosen; if neither a target fragment nor a restored target set
    // it, those calls throw UninitializedPropertyAccessException.
    private lateinit var listener: OnFilterChosenListener
    //END FIELDS_____________________________________________________________________________________

    companion object {
        /**
         * Argument keys shared by newInstance and the lazy readers above.
         */
        private const val FILTER = "ManualCatalogDialog.Filter"
        private const val CATALOGS = "ManualCatalogDialog.Catalogs"

        const val TAG = "ManualCatalogDialog.TAG"
        const val REQUEST_CODE = 65

        /**
         * bundleOf throws IllegalArgumentException for values a Bundle cannot hold, so both the
         * filter and the list must be of storable types.
         */
        fun newInstance(filter: ManualsFilter, catalogs: List<String>): ManualCatalogDialog =
                ManualCatalogDialog().also { d -> d.arguments = bundleOf(Pair(FILTER, filter), Pair(CATALOGS, catalogs)) }
    }
    
}
