/*
 * Shows a dialog listing curriculum filter items and passes each tap to
 * CurriculumsPickerDialogViewModel, which decides what happens next. The curriculums come in
 * through the arguments bundle and are handed to the view model factory in onCreate. The view
 * model answers through LiveData. filterState refreshes the adapter, saveFilter hands the filter
 * to the listener and closes the dialog, and dismiss and goBackToUpload also close it. The
 * listener is the target fragment, and it is held only between attach and detach.
 */
package documentation.curriculums.screens.picker_dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import documentation.curriculums.model.OnFilterItemChosenListener
import documentation.curriculums.model.OnFilterSaveListener
import documentation.curriculums.model.FilterWrapper
import model.Curriculum
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentCurriculumsPickerDialogBinding
import util.getColorFilterForIcon
import util.getViewModel

class CurriculumsPickerDialog: ViewBindingDialogFragment<FragmentCurriculumsPickerDialogBinding>(), OnFilterItemChosenListener {
    lateinit var mViewModel: CurriculumsPickerDialogViewModel
    private lateinit var mAdapter: CurriculumsPickerDialogAdapter

    /**
     * Set from the target fragment and cleared in onDetach, so every call on it is null-safe.
     */
    var mListener: OnFilterSaveListener? = null

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment (fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target must implement OnFilterSaveListener, because this unchecked cast throws for
        // any other fragment.
        mListener = fragment as OnFilterSaveListener
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference means no later LiveData event can reach a fragment this dialog
        // has left.
        mListener = null
    }

    companion object {
        /**
         * The list is stored under the "curriculums" key, which onCreate reads back.
         */
        fun newInstance(curriculums: ArrayList<Curriculum>): CurriculumsPickerDialog {
            return CurriculumsPickerDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("curriculums", curriculums)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? OnFilterSaveListener)?.let { mListener = it }
        // This must run before onCreateDialog, which builds the Dialog with the resulting theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth)
        // If the arguments are missing, the view model gets an empty list instead of null.
        val curriculums = arguments?.getParcelableArrayList<Curriculum>("curriculums") ?: arrayListOf()
        mViewModel = getViewModel(CurriculumsPickerDialogViewModel::class.java, CurriculumsFilterDialogViewModelFactory(requireContext(), curriculums))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_curriculums_picker_dialog, container, false)
        // The binding has to exist before onViewCreated, because the init methods read it through
        // binding.
        safeBinding = FragmentCurriculumsPickerDialogBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window lets the layout's own background show as the dialog's look.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The adapter is created before initObservers, since a filterState value can be delivered
        // as soon as it is observed and that observer uses mAdapter.
        initRecyclerView()
        initViews()
        initObservers()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses are handed to the view model instead of closing the dialog directly
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // The view model receives isCancelable and decides whether to close or step back.
                mViewModel.onBackPressed(isCancelable)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog is sized to its content and centred each time it resumes, once its window
        // exists.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    private fun initRecyclerView() {
        mAdapter = CurriculumsPickerDialogAdapter(this)
        binding.curriculumsPickerRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.curriculumsPickerRecyclerView.adapter = mAdapter
    }

    private fun initViews() {
        binding.curriculumsPickerImageView.setColorFilter(getColorFilterForIcon(requireContext(), R.color.ab_blue))
    }

    private fun initObservers() {
        mViewModel.filterState.observe(viewLifecycleOwner, { state ->
            state?.let { mAdapter.setData(it.data, mViewModel.filter.chosenCatalog) }
        })

        mViewModel.saveFilter.observe(viewLifecycleOwner, { filter ->
            mListener?.onFilterSave(filter)
            dialog?.dismiss()
        })

        mViewModel.dismiss.observe(viewLifecycleOwner, {
            dialog?.dismiss()
        })

        mViewModel.goBackToUpload.observe(viewLifecycleOwner, {
            // In this branch the dialog closes first, and only then is the listener told to go
            // back to upload.
            dialog?.dismiss()
            mListener?.onGoBackToUpload()
        })
    }

    override fun onFilterItemChosen(wrapper: FilterWrapper) {
        // Called by the view holders through the adapter when a row is tapped.
        mViewModel.onFilterChosen(wrapper)
    }
}
