/*
 * Shows a dialog where admins reorder, delete and archive a list of articles before saving. The
 * articles arrive through the arguments and are loaded into an adapter that supports drag and
 * swipe gestures. The fragment also acts as the adapter's click listener, so delete clicks from
 * rows come back here and are passed to the adapter. Save passes the adapter's current list and
 * its archived list to the listener set through setPositiveActionListener, then closes the dialog.
 * Cancel closes the dialog without calling anything.
 */
package admin.admin.invoice_tracking.dialogs.admin_edit

import admin.admin.invoice_tracking.InvoiceTrackingAdminEditClickListener
import admin.admin.invoice_tracking.dialogs.admin_edit.adapter.InvoiceTrackingAdminEditDialogAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import custom.adapter.dragswipetouchhelper.addDragSwipeItemTouchHelper
import custom.viewbinding.ViewBindingDialogFragment
import model.ItArticle
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminEditDialogFragmentBinding

class InvoiceTrackingAdminEditDialogFragment :
    ViewBindingDialogFragment<InvoiceTrackingAdminEditDialogFragmentBinding>(),
    InvoiceTrackingAdminEditClickListener {

    private lateinit var mAdapter: InvoiceTrackingAdminEditDialogAdapter

    companion object {

        fun newInstance(articles: ArrayList<ItArticle>): InvoiceTrackingAdminEditDialogFragment {
            val fragment = InvoiceTrackingAdminEditDialogFragment()
            val bundle = Bundle()
            // The "items" key must match the one read in onViewCreated.
            bundle.putParcelableArrayList("items", articles)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Left uninitialized until setPositiveActionListener runs. Save checks isInitialized, so
     * without a listener it only dismisses. A recreated dialog loses the listener because it is
     * not stored in the arguments.
     */
    private lateinit var positiveAction: (
        data: List<ItArticle>,
        archived: List<ItArticle>
    ) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        safeBinding = InvoiceTrackingAdminEditDialogFragmentBinding.bind(
            inflater.inflate(
                R.layout.invoice_tracking_admin_edit_dialog_fragment,
                container,
                false
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background lets the layout's own background and shape show instead
        // of the theme's dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Passing this makes the fragment receive the adapter's delete callbacks through
        // onDeleteClicked.
        mAdapter = InvoiceTrackingAdminEditDialogAdapter(this)
        binding.invoiceTrackingAdminEditDialogsRecyclerView.adapter = mAdapter
        binding.invoiceTrackingAdminEditDialogsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.invoiceTrackingAdminEditDialogsRecyclerView.addDragSwipeItemTouchHelper(mAdapter)

        // Missing arguments or a missing list leave the adapter with an empty list instead of
        // failing.
        val items = arguments?.getParcelableArrayList<ItArticle>("items")
        mAdapter.setData(items ?: arrayListOf())

        binding.invoiceTrackingAdminAddEditRecipientCancelBtn.setOnClickListener {
            dialog?.dismiss()
        }

        binding.invoiceTrackingAdminEditDialogsSaveBtn.setOnClickListener {
            if (::positiveAction.isInitialized) {
                // Hands over the adapter's lists as they are at save time, including any
                // reordering or removals made in the dialog.
                positiveAction.invoke(
                    mAdapter.mData,
                    mAdapter.archived
                )
            }
            dialog?.dismiss()
        }
    }

    override fun onDeleteClicked(article: ItArticle) {
        mAdapter.removeArticle(article)
    }

    /**
     * Returns the fragment so the listener can be chained onto newInstance before showing.
     */
    fun setPositiveActionListener(action: (data: List<ItArticle>, archived: List<ItArticle>) -> Unit): InvoiceTrackingAdminEditDialogFragment {
        positiveAction = action
        return this
    }

}
