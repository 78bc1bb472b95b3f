/*
 * Shows a dialog for filtering a list of curriculums. The curriculums and the switchCatalog flag
 * come from the arguments built by newInstance, and they are handed to the view model's factory in
 * onCreate. Each filterState the view model emits is pushed into the adapter. Taps on rows come
 * back through onFilterItemChosen to the view model. Its saveFilter, dismiss and goBackToUpload
 * events close the dialog and notify the target fragment through listener, which is set in
 * setTargetFragment or recovered in onCreate and cleared on detach.
 */
package documentation.curriculums.screens.filter_dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import custom.viewbinding.ViewBindingDialogFragment

import documentation.DividerItemDecoration
import documentation.curriculums.model.FilterStateEnum
import documentation.curriculums.model.FilterWrapper
import documentation.curriculums.model.OnFilterItemChosenListener
import documentation.curriculums.model.OnFilterSaveListener

import model.Curriculum

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.CurriculumsFilterDialogBinding

import util.getViewModel
import util.setUpSnackBar

class CurriculumsFilterDialog : ViewBindingDialogFragment<CurriculumsFilterDialogBinding>(), OnFilterItemChosenListener {

    lateinit var viewModel: CurriculumsFilterDialogViewModel
    lateinit var adapter: CurriculumsFilterDialogAdapter

    /**
     * Observers call this with ?. so events that arrive after onDetach are skipped instead of
     * reaching a detached fragment.
     */
    var listener: OnFilterSaveListener? = null
    lateinit var title: TextView

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target must implement OnFilterSaveListener, otherwise this hard cast throws
        // ClassCastException.
        listener = fragment as OnFilterSaveListener
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the target fragment so the dialog does not keep it alive after
        // detaching.
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? OnFilterSaveListener)?.let { listener = it }
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth)

        // Missing arguments fall back to an empty list and false, so the dialog still opens with
        // nothing to filter.
        val curriculums = arguments?.getParcelableArrayList<Curriculum>("curriculums") ?: arrayListOf()
        val switchCatalog = arguments?.getBoolean("switchCatalog") ?: false

        // The factory is given the values read above, so the view model is built from the same
        // arguments the dialog was created with.
        viewModel = getViewModel(
            CurriculumsFilterDialogViewModel::class.java,
            CurriculumsFilterDialogViewModelFactory(requireContext(), curriculums, switchCatalog)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // this.theme carries the style set in onCreate, which must run before this for the theme
        // to apply.
        return object : Dialog(requireActivity(), this.theme) {
            // Back navigation is handled by the view model instead of closing the dialog directly
            override fun onBackPressed() {
                // super is not called, so the dialog does not close by itself; isCancelable lets
                // the view model decide whether leaving is allowed.
                viewModel.onBackPressed(isCancelable)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.curriculums_filter_dialog, container, false).apply {
            safeBinding = CurriculumsFilterDialogBinding.bind(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The adapter must exist before initObservers, because the filterState observer calls
        // adapter.setData.
        initRecyclerView()
        setListeners()
        initObservers()
    }

    private fun initRecyclerView() {
        adapter = CurriculumsFilterDialogAdapter(this)
        binding.curriculumsFilterRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.curriculumsFilterRecyclerView.addItemDecoration(DividerItemDecoration(context))
        binding.curriculumsFilterRecyclerView.adapter = adapter
    }

    private fun initObservers() {
        viewModel.filterState.observe(viewLifecycleOwner) { filterState ->
            filterState?.run {

                // The title is taken from the first state that has non-empty text and then kept,
                // so deeper filter levels do not rename the dialog.
                if (binding.curriculumsFilterTitle.text.isEmpty()) {
                    binding.curriculumsFilterTitle.text = text
                }

                // The header row text is overridden for the Main and Categories states and passed
                // through unchanged for the others.
                adapter.setData(data, getFilterStateText(text, state))
            }
        }
        viewModel.saveFilter.observe(viewLifecycleOwner) { savedFilter ->
            listener?.onFilterSave(savedFilter)
            dialog?.dismiss()
        }
        viewModel.dismiss.observe(viewLifecycleOwner) {
            dialog?.dismiss()
        }
        viewModel.goBackToUpload.observe(viewLifecycleOwner) {
            dialog?.dismiss()
            listener?.onGoBackToUpload()
        }
        setUpSnackBar(viewModel.snackBar)
    }


    /**
     * For example, Main returns the curriculum_field string whatever text was passed, while any
     * state other than Main or Categories returns filterStateText unchanged, including null.
     */
    private fun getFilterStateText(filterStateText: String?, filterStateEnum: FilterStateEnum): String? {
        var filterStateTextEnum = filterStateText
        when (filterStateEnum) {
            FilterStateEnum.Main -> filterStateTextEnum = this.getString(R.string.curriculum_field)
            FilterStateEnum.Categories -> filterStateTextEnum = this.getString(R.string.curriculum_categories)
            else -> {}
        }
        return filterStateTextEnum
    }


    override fun onFilterItemChosen(wrapper: FilterWrapper) {
        viewModel.onFilterChosen(wrapper)
    }

    private fun setListeners() {

    }

    companion object {
        /**
         * These keys must match the ones read in onCreate, or the dialog falls back to the empty
         * defaults.
         */
        fun newInstance(curriculums: ArrayList<Curriculum>, switchCatalog: Boolean): CurriculumsFilterDialog {
            val args = Bundle()
            args.putParcelableArrayList("curriculums", curriculums)
            args.putBoolean("switchCatalog", switchCatalog)
            return CurriculumsFilterDialog().apply {
                arguments = args
            }
        }
    }

}
