/*
 * Shows an invoice overview: a header with the active invoice's school name and binding dates,
 * above a list of invoice module items grouped under sticky headers. View model flows are observed
 * as LiveData bound to the view lifecycle. Tapping an item opens a detail fragment and listens for
 * its result, handing any returned item back to the view model.
 */
package admin.admin.invoice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvoiceOverviewBinding
import util.FragmentFactory
import util.getColor
import util.openFragment
import util.setUpSnackBar

class ManageInvoicesFragment :
	ViewBindingFragment<FragmentInvoiceOverviewBinding>() {

	companion object Factory : FragmentFactory {
		override val tag: String = "ManageInvoicesFragment.TAG"

		override fun createFragment(context: Context): Fragment = ManageInvoicesFragment()

		override fun getTitle(context: Context): String =
			context.getString(R.string.main_module_services)
	}

	val vm by viewModels<ManageInvoicesViewModel>()
	lateinit var adapter: InvoiceAdapter

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInvoiceOverviewBinding =
		FragmentInvoiceOverviewBinding.inflate(inflater, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Order matters: the items observer calls submitList on the lateinit adapter, which
		// initRecycler must assign first.
		initRecycler()
		initObservers()
	}

	private fun initRecycler() {
		adapter = InvoiceAdapter(::openInvoiceModuleItem)

		binding.superInvoiceRecyclerView.apply {
			adapter = this@ManageInvoicesFragment.adapter
			layoutManager = LinearLayoutManager(requireContext())
			// The same adapter instance supplies both the rows and the sticky header views.
			addItemDecoration(StickyRecyclerHeadersDecoration(this@ManageInvoicesFragment.adapter))
		}
	}

	private fun initObservers() {
		setUpSnackBar(vm.snackbar)

		vm.activeInvoice.asLiveData().observe(viewLifecycleOwner) {
			it?.let { loadHeader(it) }
		}
		vm.getItems().asLiveData().observe(viewLifecycleOwner) {
			it?.let {
				// The progress wheel is hidden only once a non-null list arrives; null emissions
				// leave it spinning.
				binding.superInvoiceProgWheel.visibility = View.GONE
				adapter.submitList(it)
			}
		}
	}

	private fun loadHeader(invoice: Invoice) {
		binding.superInvoiceCampaingHeaderLabel.text = invoice.school.displaySchoolName

		val (start, end) = invoice.getBindingDates()

		binding.superInvoiceBindingContentLabel.text = start?.toString() ?: "-"
		// A resigned invoice shows a red resigned label in place of the end date.
		if (invoice.isResigned) {
			binding.superInvoiceEndsContentLabel.setText(R.string.admin_invoice_resigned)
			binding.superInvoiceEndsContentLabel.setTextColor(getColor(R.color.md_red_300))
		} else {
			binding.superInvoiceEndsContentLabel.text = end.toString()
		}
	}

	private fun openInvoiceModuleItem(item: InvoiceModuleItem) {
		val fragment = openFragment(ManageInvoiceDetailFragment.getFactory(item))
		// The safe cast means that if openFragment returns anything other than a detail fragment,
		// no result listener is registered.
		handleDetailCallback(fragment as? ManageInvoiceDetailFragment)
	}

	private fun handleDetailCallback(detailFragment: ManageInvoiceDetailFragment?) {
		// The listener sits on the detail fragment itself. A result bundle lacking the item is
		// ignored.
		detailFragment?.setFragmentResultListener("ManageInvoiceDetailFragment.REQUEST_KEY") { _, args ->
			args.getParcelable<InvoiceModuleItem>("ManageInvoiceDetailFragment.ITEM")?.let { item ->
				vm.updateInvoiceItem(item)
			}
		}
	}
}
