/*
 * Lets the user pick several invoice recipients from a grid that is filtered by a department
 * spinner, then hands the choice back to the hosting activity. The arguments carry the preselected
 * recipients and the full recipient list. The full list goes to the view model factory and the
 * preselection goes to the adapter. The view model's LiveData drive the grid, spinner, progress
 * wheel and snackbar, while the adapter reports selection changes back so the chosen button and
 * the select-all label stay current. A dialog opened from the chosen button can replace the whole
 * selection through onChooseRecipientDialogDone.
 */
package admin.admin.invoice_tracking.screens.choose_recipient

import admin.admin.invoice_tracking.InvoiceTrackingChooseRecipientsListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientChooseSelectedChangedListener
import admin.admin.invoice_tracking.OnChooseRecipientDialogDoneListener
import admin.admin.invoice_tracking.adapters.create_bill_reciever.InvoiceTrackingCreateBillReceiverAdapter
import admin.admin.invoice_tracking.dialogs.ChooseRecipientSelectedDialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import custom.viewbinding.ViewBindingFragment

import login.model.MyUserRolesDepWrapper
import login.model.MyUserRolesDepsSpinneradapter

import model.Department
import model.ItRecipientModel

import object_version.ObjectVersionUtil

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvoiceTrackingCreateBillChooseRecipientBinding

import ska.model.SelectorType

import util.setUpSnackBar
import util.getViewModel
import util.setProfileImageDepartment

/**
 * Implements both the adapter's selection callback and the dialog's done callback, so every
 * selection change from either source is handled in this class.
 */
class InvoiceTrackingCreateBillChooseRecipientFragment : ViewBindingFragment<FragmentInvoiceTrackingCreateBillChooseRecipientBinding>(), InvoiceTrackingRecipientChooseSelectedChangedListener, OnChooseRecipientDialogDoneListener {

    /**
     * Created in initRecyclerView; any use before onViewCreated runs throws
     * UninitializedPropertyAccessException. It owns the current chosen set, which the menu handler
     * and the dialog read.
     */
    private lateinit var mAdapter: InvoiceTrackingCreateBillReceiverAdapter
    /**
     * Only non-null between onAttach and onDetach; the safe call in onOptionsItemSelected simply
     * skips delivery when it is null.
     */
    private var mSkaChoseRecipientsListener: InvoiceTrackingChooseRecipientsListener? = null
    /**
     * Assigned in onViewCreated with the factory, so the recipient list from the arguments reaches
     * the view model on creation.
     */
    lateinit var mViewModel: InvoiceTrackingCreateBillChooseRecipientViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement the listener; if it does not, the cast fails and is
            // rethrown with a message naming the context.
            mSkaChoseRecipientsListener = context as InvoiceTrackingChooseRecipientsListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement InvoiceTrackingChooseRecipientsListener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference here keeps the fragment from holding the activity after it
        // detaches.
        mSkaChoseRecipientsListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInvoiceTrackingCreateBillChooseRecipientBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return FragmentInvoiceTrackingCreateBillChooseRecipientBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Null when the argument is absent, including when newInstance received null; the factory
        // gets it as is.
        val allRecipients = arguments?.getParcelableArrayList<ItRecipientModel>("allRecipients")
        mViewModel = getViewModel(InvoiceTrackingCreateBillChooseRecipientViewModel::class.java,
                InvoiceTrackingCreateBillChooseRecipientViewModelFactory(context, allRecipients))
        // The adapter must exist before initObservers and initListeners, because both of them use
        // mAdapter.
        initRecyclerView()
        initObservers()
        initListeners()
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.user_info_save, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Runs for any menu item, not just save. It hands the host fresh ArrayList copies: the
        // chosen recipients sorted by kidFirstName, and the full recipient list whatever department
        // is shown (empty if there is none). Returning super's result still lets the host handle
        // the item.
        mSkaChoseRecipientsListener?.doneAddingRecipients(arrayListOf(*mAdapter.chosen.sortedBy { it.kidFirstName }.toTypedArray()), arrayListOf(*mViewModel.allRecipients.orEmpty().toTypedArray()))
        return super.onOptionsItemSelected(item)
    }

    private fun initRecyclerView() {
        mAdapter = InvoiceTrackingCreateBillReceiverAdapter(SelectorType.Multi, this)
        // A missing key or a value of the wrong type yields null, in which case nothing is
        // preselected.
        val chosenRecipients = arguments?.get("chosenRecipients") as? List<ItRecipientModel>
        chosenRecipients?.let {
            mAdapter.setSelected(chosenRecipients)
        }
        binding.invoiceTrackingCreateBillChooseRecipientRecyclerView.adapter = mAdapter
        // The span count comes from a resource, so the column count can differ by device
        // configuration.
        binding.invoiceTrackingCreateBillChooseRecipientRecyclerView.layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.select_children_span_count))
    }

    override fun invoiceTrackingRecipientChooseSelectedChanged(selected: ArrayList<ItRecipientModel>) {
        // For example, 0 selected disables the button with the "no one" text, 1 uses the singular
        // string, and 3 fills the plural string with 3.
        when (selected.size) {
            0 -> {
                binding.invoiceTrackingCreateBillChooseRecipientChosenButton.isEnabled = false
                binding.invoiceTrackingCreateBillChooseRecipientChosenButton.text = getString(R.string.invoice_tracking_create_bill_choose_recipient_no_one)
            }
            1 -> {
                binding.invoiceTrackingCreateBillChooseRecipientChosenButton.isEnabled = true
                binding.invoiceTrackingCreateBillChooseRecipientChosenButton.text = getString(R.string.show_one_chosen, selected.size)
            }
            else -> {
                binding.invoiceTrackingCreateBillChooseRecipientChosenButton.isEnabled = true
                binding.invoiceTrackingCreateBillChooseRecipientChosenButton.text = getString(R.string.show_chosen, selected.size)
            }
        }

        // Uses the same isAllShownSelected check as the click handler at the bottom, so the label
        // always names the action a tap will perform.
        binding.invoiceTrackingRecipientSelectText.setText(if (mAdapter.isAllShownSelected()) R.string.event_filter_uncheck_all else R.string.event_filter_mark_all)
    }

    private fun initObservers() {
        val objLiveData = mViewModel.objectVersion
        // Hands the view model's object-version LiveData to the shared helper, which shows its
        // dialog on this fragment.
        ObjectVersionUtil.setUpDialog(objLiveData, this)
        mViewModel.recipients.observe(viewLifecycleOwner, object : Observer<List<ItRecipientModel>?> {
            override fun onChanged(recipients: List<ItRecipientModel>?) {
                // Null emissions are ignored. An empty list still clears the grid and shows the
                // empty view.
                if (recipients != null) {
                    mAdapter.setData(recipients)
                    binding.invoiceTrackingCreateBillChooseRecipientEmptyView.visibility = if (recipients.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
        mViewModel.allDepartments.observe(viewLifecycleOwner, object : Observer<List<Department>?> {
            override fun onChanged(depts: List<Department>?) {
                if (depts != null) {
                    // A wrapper with no department is placed first as the prompt entry, so spinner
                    // index n corresponds to depts[n - 1].
                    val deps = arrayListOf(MyUserRolesDepWrapper(null, requireContext().getString(R.string.tyra_choose_dep)))
                    deps.addAll(depts.map { MyUserRolesDepWrapper(it, "") })
                    val spinnerAdapter = MyUserRolesDepsSpinneradapter(requireContext(), R.layout.my_user_roles_spinner_item, deps, R.color.contact_cell_header_color)
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
                    binding.invoiceTrackingRecipientDepSpinner.adapter = spinnerAdapter
                    // A fresh listener replaces the previous one each time the department list is
                    // emitted, so it always indexes the latest depts.
                    binding.invoiceTrackingRecipientDepSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, spinnerPosition: Int, p3: Long) {
                            // Spinner index 0 is the placeholder entry; it maps to the first department as well
                            val position = if (spinnerPosition == 0) spinnerPosition else spinnerPosition - 1
                            // The header image and name are updated before the view model is asked
                            // to filter the grid to that department.
                            binding.invoiceTrackingDepImage.setProfileImageDepartment(depts[position].image)
                            binding.invoiceTrackingRecipientUserName.text = depts[position].depName
                            mViewModel.selectDepartments(depts[position])
                        }

                        override fun onNothingSelected(p0: AdapterView<*>?) {
                        }

                    }
                }
            }
        })
        // Null loading values are skipped; the wheel follows the wrapped loading flag.
        mViewModel.loading.observe(viewLifecycleOwner, Observer { loading -> loading?.let { binding.invoiceTrackingCreateBillChooseRecipientProgWheel.visibility = if (loading.loading) View.VISIBLE else View.GONE } })
        setUpSnackBar(mViewModel.snackBar)
    }

    private fun initListeners() {
        binding.invoiceTrackingCreateBillChooseRecipientChosenButton.setOnClickListener {
            // The dialog receives the adapter's current chosen list. The target fragment lets it
            // call back onChooseRecipientDialogDone here with the request code.
            val filterSelectedDialog = ChooseRecipientSelectedDialog.newInstance(mAdapter.chosen)
            filterSelectedDialog.setTargetFragment(this@InvoiceTrackingCreateBillChooseRecipientFragment, 9223235)
            filterSelectedDialog.isCancelable = true
            filterSelectedDialog.show(parentFragmentManager, null)
        }
        binding.invoiceTrackingRecipientFilterLay.setOnClickListener {
            // Tapping anywhere on the filter row opens the spinner dropdown.
            binding.invoiceTrackingRecipientDepSpinner.performClick()
        }
        binding.invoiceTrackingRecipientSelectText.setOnClickListener {
            // Toggles between selecting and clearing only the recipients currently shown; the
            // adapter's callback then refreshes the button and the label.
            if (mAdapter.isAllShownSelected()) {
                mAdapter.deselectAllShown()
            } else {
                mAdapter.selectAllShown()
            }
        }
    }

    override fun onChooseRecipientDialogDone(selected: List<ItRecipientModel>) {
        // Replaces the adapter's selection with the list edited in the dialog.
        mAdapter.setSelected(selected)
    }

    companion object {

        /**
         * The keys used here must match the ones read in onViewCreated and initRecyclerView;
         * allRecipients may be null and is stored that way.
         */
        fun newInstance(chosenRecipients: ArrayList<ItRecipientModel>, allRecipients: ArrayList<ItRecipientModel>?): Fragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList("chosenRecipients", chosenRecipients)
            bundle.putParcelableArrayList("allRecipients", allRecipients)
            val returnFragment = InvoiceTrackingCreateBillChooseRecipientFragment()
            returnFragment.arguments = bundle
            return returnFragment
        }
    }
}
