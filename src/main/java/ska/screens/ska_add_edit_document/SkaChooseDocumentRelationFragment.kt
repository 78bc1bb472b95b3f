/*
 * Lets the user pick documents of one SkaType to relate to a document, showing candidates from a
 * view model in a selectable list and handing the final selection to the hosting activity. The
 * host must implement ChooseDocumentListener: the done menu item, detail taps and the
 * unsaved-changes dialog all report through it. Arguments built by newInstance hold the type, the
 * owning document and the already-chosen list, and onViewCreated reads them before it builds the
 * view model and adapter. The adapter's mSelected is the shared selection state, read by the
 * chosen button's dialog, the done action and the back-press check.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import custom.viewbinding.ViewBindingFragment

import interfaces.CustomOnBackPressHandling

import object_version.ObjectVersionUtil

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaChooseDocumentRelationBinding

import ska.model.ChooseDocumentListener
import ska.model.SkaChooseRelationsDocumentDialogDoneListener
import ska.model.SkaChooseRelationsDocumentSelectedChangedListener
import ska.model.SkaDocumentInterface
import ska.model.SkaType
import ska.model.SkaUnsavedChangesDialog
import ska.model.getSkaTint

import util.getViewModel
import util.setUpSnackBar
import util.initEmptyResultView

class SkaChooseDocumentRelationFragment : ViewBindingFragment<FragmentSkaChooseDocumentRelationBinding>(), SkaChooseRelationsDocumentSelectedChangedListener, SkaChooseRelationsDocumentDialogDoneListener, CustomOnBackPressHandling {
    private var mSkaChooseRelationsDocumentListener: ChooseDocumentListener? = null
    private lateinit var mAdapter: SkaChooseRelationsDocumentAdapter
    private lateinit var mViewModel: SkaChooseDocumentRelationViewModel
    private lateinit var mSkaType: SkaType

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the context, rather than later at first use.
            mSkaChooseRelationsDocumentListener = context as ChooseDocumentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ChooseDocumentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()

        // After detach, every listener call below uses a safe call and so does nothing.
        mSkaChooseRelationsDocumentListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaChooseDocumentRelationBinding {
        return FragmentSkaChooseDocumentRelationBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument makes this cast throw, so the fragment has to be created through
        // newInstance.
        mSkaType = arguments?.getSerializable("skaType") as SkaType

        // The related document may be null; it is passed to the factory as it is.
        mViewModel = getViewModel(SkaChooseDocumentRelationViewModel::class.java, SkaChooseDocumentRelationViewModelFactory(requireContext(), mSkaType, arguments?.getParcelable("document")))

        initRecyclerView()
        initObservers()
        initListeners()

        setHasOptionsMenu(true)
    }

    private fun initRecyclerView() {
        mAdapter = SkaChooseRelationsDocumentAdapter(mSkaType, this)

        // The documents passed in are the ones already chosen
        mAdapter.setData(chosen = arguments?.getParcelableArrayList("documents") ?: arrayListOf())

        binding.skaChooseDocumentRelationRecyclerView.adapter = mAdapter
        binding.skaChooseDocumentRelationRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun skaChooseRelationsDocumentSelectedChanged(selected: ArrayList<SkaDocumentInterface>) {
        // The button follows the selection count: 0 disables it with the none-chosen text, 1 uses
        // the singular string, and for example 3 enables it with the plural string formatted with
        // 3.
        if (selected.size == 0) {
            binding.skaChooseDocumentRelationChosenButton.isEnabled = false

            binding.skaChooseDocumentRelationChosenButton.text = getString(R.string.ska_choose_blog_relation_no_document_chosen)
        } else if (selected.size == 1) {
            binding.skaChooseDocumentRelationChosenButton.isEnabled = true

            binding.skaChooseDocumentRelationChosenButton.text = getString(R.string.show_one_chosen, selected.size)
        } else {
            binding.skaChooseDocumentRelationChosenButton.isEnabled = true

            binding.skaChooseDocumentRelationChosenButton.text = getString(R.string.show_chosen, selected.size)
        }
    }

    override fun skaChooseRelationsDocumentSelectedDetail(document: SkaDocumentInterface) {
        // The detail request is forwarded to the host together with the view model's type.
        mSkaChooseRelationsDocumentListener?.goToDocumentDetail(document, mViewModel.skaType)
    }

    private fun initObservers() {
        mViewModel.documents.observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                // An empty result turns on the empty view, and the adapter is still given the
                // list.
                if (it.isEmpty()) {
                    mViewModel.showNoData.value = true
                }

                mAdapter.setData(it)
            }
        })

        mViewModel.showNoData.observe(viewLifecycleOwner, Observer { it?.let { b ->
            binding.skaChooseConnectionsEmpty.initEmptyResultView(ContextCompat.getDrawable(requireContext(), R.drawable.ic_file_solid), ContextCompat.getColor(requireContext(), mSkaType.getSkaTint()), 0.45f)

            binding.skaChooseConnectionsEmpty.visibility = if (b) View.VISIBLE else View.GONE
        } })

        ObjectVersionUtil.setUpDialog(mViewModel.objectVersioning, this)

        setUpSnackBar(mViewModel.snackBar)
    }

    private fun initListeners() {
        binding.skaChooseDocumentRelationChosenButton.setOnClickListener {
            // The dialog opens on the adapter's current selection.
            val skaChooseRelationsDocumentSelectedDialog = SkaChooseRelationsDocumentSelectedDialog.newInstance(mSkaType, mAdapter.mSelected)

            // Registering this fragment as the target lets the dialog reach this fragment's
            // done-listener implementation.
            skaChooseRelationsDocumentSelectedDialog.setTargetFragment(this, REQUEST_CODE)

            skaChooseRelationsDocumentSelectedDialog.isCancelable = true

            skaChooseRelationsDocumentSelectedDialog.show(parentFragmentManager, null)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.ska_add_edit_done_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The item id is not checked, so selecting any option item reports the current selection
        // as finished.
        mSkaChooseRelationsDocumentListener?.doneWithChooseDocument(mAdapter.mSelected, mViewModel.skaType)

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val REQUEST_CODE = 9633345

        fun newInstance(
            items: ArrayList<SkaDocumentInterface>?,
            skaType: SkaType,
            document: SkaDocumentInterface?
        ): Fragment {

            val bundle = Bundle()

            // The document may be null, and items may be null as well; initRecyclerView treats a
            // missing list as empty.
            bundle.putParcelable("document", document)
            bundle.putSerializable("skaType", skaType)
            bundle.putParcelableArrayList("documents", items)

            val fragment = SkaChooseDocumentRelationFragment()

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun skaChooseRelationsDocumentDialogDone(selected: List<SkaDocumentInterface>) {
        // The adapter's chosen set is replaced with the list the dialog returns.
        mAdapter.setChosen(selected)
    }

    // There are unsaved changes when the selection differs from the documents passed in
    override fun isHandlingOnBackPress(): Boolean {
        let {
            // ArrayList equality compares elements in order, so the same documents in a different
            // order also count as changed.
            val documents = arguments?.getParcelableArrayList("documents") ?: arrayListOf<SkaDocumentInterface>()

            return documents != mAdapter.mSelected
        }
    }

    /**
     * Returning true consumes the back press while the dialog is open. Keeping the changes reports
     * the current selection, and discarding them reports null in place of a selection. Both
     * choices report the view model's type.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_file_solid)
            .setPositiveActionListener {
                mSkaChooseRelationsDocumentListener?.doneWithChooseDocument(mAdapter.mSelected, mViewModel.skaType)
            }
            .setNegativeActionListener {
                mSkaChooseRelationsDocumentListener?.doneWithChooseDocument(null, mViewModel.skaType)
            }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")

        return true
    }
}
