/*
 * Shows a grid of recipients for multi-selection and returns the chosen ones. newInstance stores
 * the list in the arguments, and onCreate reads it back and keeps a copy sorted by first name.
 * onViewCreated hands that copy to the adapter and passes the dialog itself as the adapter's
 * listener, so selection changes can update the title count. Save sends the adapter's chosen list
 * to the target fragment and closes the dialog.
 */
package admin.admin.invoice_tracking.dialogs

import admin.admin.invoice_tracking.InvoiceTrackingRecipientChooseSelectedChangedListener
import admin.admin.invoice_tracking.OnChooseRecipientDialogDoneListener
import admin.admin.invoice_tracking.adapters.create_bill_reciever.InvoiceTrackingCreateBillReceiverAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import model.ItRecipientModel
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ChosenRecipientsDialogBinding
import ska.model.SelectorType

class ChooseRecipientSelectedDialog: ViewBindingDialogFragment<ChosenRecipientsDialogBinding>(), InvoiceTrackingRecipientChooseSelectedChangedListener {

    companion object {
        fun newInstance(recipients: ArrayList<ItRecipientModel>) = ChooseRecipientSelectedDialog().apply {
            Bundle().also {
                // This key must match the one read in onCreate, so the dialog only works when it
                // is built through newInstance.
                it.putParcelableArrayList("recipients",recipients)
            }.also { arguments = it }
        }
    }

    lateinit var adapter: InvoiceTrackingCreateBillReceiverAdapter


    private var listener: OnChooseRecipientDialogDoneListener? = null

    var addressables = ArrayList<ItRecipientModel>()
    private var addressablesTemp = ArrayList<ItRecipientModel>()

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The target must implement OnChooseRecipientDialogDoneListener, otherwise this cast
        // throws as soon as the target is set.
        listener = fragment as OnChooseRecipientDialogDoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)

        // The !! throws when the dialog was created without the recipients argument.
        addressables = arguments?.getParcelableArrayList("recipients")!!

        // sortedBy returns a new list, leaving addressables in the caller's order, and it places
        // recipients with a null first name first.
        addressablesTemp.addAll(addressables.sortedBy { it.kidFirstName })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = ChosenRecipientsDialogBinding.bind(
            inflater.inflate(R.layout.chosen_recipients_dialog, container, false)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window makes the white base layout, set below, the only visible
        // background.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        binding.chosenRecipientsUserCheck.visibility = View.VISIBLE

        binding.chosenRecipientsBaseConstraintLay.setBackgroundResource(R.color.white)

        adapter = InvoiceTrackingCreateBillReceiverAdapter(SelectorType.Multi, this, false)

        binding.chosenRecipientsRecyclerView.adapter = adapter
        // The span count comes from a resource, so it can differ by screen configuration.
        binding.chosenRecipientsRecyclerView.layoutManager =
            GridLayoutManager(
                activity,
                resources.getInteger(R.integer.select_addressable_dialog_span_count)
            )

        adapter.setData(addressablesTemp,addressablesTemp)


        binding.chosenRecipientsCancelBtn.setOnClickListener {
            dialog?.dismiss()
        }
        binding.chosenRecipientsSaveBtn.setOnClickListener {
            @Suppress("DEPRECATION")
            val target = listener ?: targetFragment as? OnChooseRecipientDialogDoneListener
            target?.onChooseRecipientDialogDone(adapter.chosen)
            dialog?.dismiss()

        }
    }

    override fun invoiceTrackingRecipientChooseSelectedChanged(selected: ArrayList<ItRecipientModel>) {
        // Exactly one selection uses the singular string. Zero and every larger count use the
        // plural one, and both are formatted with the count.
        if(selected.size==1){
            binding.chosenRecipientsTitle.text = getString(R.string.curriculums_one_chosen, selected.size)
        }else{
            binding.chosenRecipientsTitle.text = getString(R.string.curriculums_chosen, selected.size)
        }
    }

}
