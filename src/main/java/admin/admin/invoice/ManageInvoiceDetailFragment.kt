/*
 * Shows the detail screen for one invoice module and lets an admin change that module's status.
 * The fragment receives an InvoiceModuleItem in its arguments, fills in the static module texts
 * and icon, and hands the item to ManageInvoiceDetailViewModel. It then renders the
 * status-dependent buttons and labels from the view model's item flow. Both buttons first wait for
 * a non-null item before opening a confirmation dialog whose "yes" calls the view model. When the
 * view model reports a completed update, the host activity's module list is refreshed and the
 * result is published under REQUEST_KEY.
 */
package admin.admin.invoice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInSuperInvoiceBinding
import util.FragmentFactory
import util.getColor
import util.setUpSnackBar

class ManageInvoiceDetailFragment: ViewBindingFragment<FragmentInSuperInvoiceBinding>() {

    val vm: ManageInvoiceDetailViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentInSuperInvoiceBinding {
        return FragmentInSuperInvoiceBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ITEM argument is required; a missing or wrongly typed value throws here. This is why
        // the fragment should be built through getFactory.
        val item = arguments?.get(ITEM) as? InvoiceModuleItem ?: throw IllegalStateException()

        // Title, description and icon come from the module itself and never change, so they are
        // set once here. Status-dependent views are set later by the item observer.
        loadData(item.module)
        vm.loadInvoiceItem(item)
        initObservers()

        binding.inSuperInvoiceActionButton.setOnClickListener {
            openConfirmationDialog()
        }

        binding.extraActionButton.setOnClickListener {
            openConfirmationRemoveDialog()
        }

    }

    private fun openConfirmationDialog() {
        lifecycleScope.launch {
            // Suspends until the view model holds a non-null item, so a tap made before loading
            // finishes opens the dialog once the item arrives.
            val item = vm.item.filterNotNull().first()
            MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(checkStatus(item))
                .apply {
                    // The extra explanatory message appears only when a paid module is being
                    // discontinued. Free modules and other statuses get a title only.
                    if(item.status == ModuleStatus.Active && !item.module.isFree) {
                        setMessage(R.string.admin_invoice_discontinue_message)
                    }
                }
                .setPositiveButton(R.string.tyra_yes) { _, _ -> vm.updateModuleStatus(requireContext()) }
                .setNegativeButton(R.string.tyra_no) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    private fun openConfirmationRemoveDialog() {
        lifecycleScope.launch {
            MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(checkStatus(vm.item.filterNotNull().first(), true))
                .setMessage(R.string.admin_invoice_discontinue_and_remove_message)
                .setPositiveButton(R.string.tyra_yes) { _, _ -> vm.updateModuleStatus(requireContext(), true) }
                .setNegativeButton(R.string.tyra_no) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // The observer is tied to the view lifecycle, so binding is only touched while the view
        // exists. Null emissions are ignored.
        vm.item.asLiveData().observe(viewLifecycleOwner) {
            if(it != null)
                loadStatus(it)
        }

        vm.updateHomeScreen.asLiveData().observe(viewLifecycleOwner) {
            if(it != null) {
                updateHomeScreen()
                // The value emitted by updateHomeScreen is forwarded unchanged under the ITEM key,
                // so the listener for REQUEST_KEY receives it.
                setFragmentResult(REQUEST_KEY, bundleOf(ITEM to it))
            }
        }

        // With debounce, only a value that stays unchanged for 300 ms reaches the progress bar.
        // For example, true followed by false 100 ms later shows nothing.
        vm.showProgress.debounce(300).asLiveData().observe(viewLifecycleOwner) {
            if (it != null)
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    private fun updateHomeScreen() {
        try {
            (requireContext() as FirstPageActivity).updateModulesFromBuy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadData(card: Module) {
        binding.apply {
            inSuperInvoiceHeaderLabel.setText(card.titleRes)
            inSuperInvoiceContentLabel.setText(card.descriptionRes)
            inSuperInvoiceModuleBaseImageView.setImageResource(card.iconRes)
        }
    }

    private fun loadStatus(item: InvoiceModuleItem) {
        binding.inSuperInvoiceModuleBaseStatusLabel.text = item.getStatusString(requireContext(), true)
        // This observer can run many times, so the extra button is hidden first. Only the paid
        // Active branch shows it again.
        binding.extraActionButton.visibility = View.GONE

        when(item.status) {
            // Included modules get a disabled, transparent button whose text is the short status
            // string, so no action can be started.
            ModuleStatus.Included -> {
                binding.inSuperInvoiceActionButton.apply {
                    text = item.getStatusString(requireContext(), false)
                    isEnabled = false
                    setBackgroundColor(getColor(R.color.transparent))
                    setTextColor(getColor(R.color.ab_blue))
                }
                binding.inSuperInvoiceAgreementInfoLabel.apply {
                    setText(R.string.admin_invoice_agreement_info)
                    setTextColor(getColor(R.color.text_dark))
                }
            }
            ModuleStatus.Active -> {
                if(item.module.isFree){
                    binding.inSuperInvoiceActionButton.apply {
                        setText(R.string.admin_invoice_inactivate_label)
                        setBackgroundColor(getColor(R.color.md_grey_700))
                    }
                    // Free modules show no agreement text, so the label is set to a single space
                    // instead of the agreement info.
                    binding.inSuperInvoiceAgreementInfoLabel.text = " "

                } else {
                    binding.inSuperInvoiceActionButton.apply {
                        setText(R.string.admin_invoice_discontinue)
                        setBackgroundColor(getColor(R.color.md_grey_700))
                    }
                    binding.inSuperInvoiceAgreementInfoLabel.apply {
                        setText(R.string.admin_invoice_agreement_info)
                        setTextColor(getColor(R.color.black))
                    }
                    binding.extraActionButton.visibility = View.VISIBLE
                }
            }
            ModuleStatus.Inactive -> {
                if(item.module.isFree){
                    binding.inSuperInvoiceActionButton.apply {
                        setText(R.string.admin_invoice_activate_label)
                        setBackgroundColor(getColor(R.color.md_green_300))
                    }
                    binding.inSuperInvoiceAgreementInfoLabel.text = " "

                } else {
                    binding.inSuperInvoiceActionButton.apply {
                        setText(R.string.admin_invoice_add_label)
                        setBackgroundColor(getColor(R.color.md_green_300))
                    }
                    binding.inSuperInvoiceAgreementInfoLabel.apply {
                        setText(R.string.admin_invoice_agreement_info)
                        setTextColor(getColor(R.color.black))
                    }
                }
            }
            // Cancelled is treated the same for free and paid modules here. The title built by
            // checkStatus still tells them apart.
            ModuleStatus.Cancelled -> {
                binding.inSuperInvoiceActionButton.apply {
                    setText(R.string.admin_invoice_regret_disc)
                    setBackgroundColor(getColor(R.color.md_green_300))
                }
                binding.inSuperInvoiceAgreementInfoLabel.apply {
                    setText(R.string.admin_invoice_discontinued_agreement_label)
                    setTextColor(getColor(R.color.md_red_300))
                }
            }
        }
    }


    // Builds the confirmation dialog title for the module's current status
    private fun checkStatus(item: InvoiceModuleItem, remove: Boolean = false) : String {
        // Branches are checked in order, and free modules are handled first, so remove is ignored
        // for them. For example, a free Inactive module gets "<activate label> <title>?", while a
        // paid Active module with remove=true gets the discontinue-and-deactivate text. A paid
        // Included module falls through to the final discontinue question.
        return when {
            item.module.isFree -> {
                when(item.status) {
                    ModuleStatus.Inactive -> "${getString(R.string.admin_invoice_activate_label)} ${getString(item.module.titleRes)}?"
                    else -> getString(R.string.admin_invoice_discontinue_question, getString(item.module.titleRes))
                }
            }
            item.status == ModuleStatus.Inactive -> {
                getString(R.string.admin_invoice_add_label_question, getString(item.module.titleRes))
            }
            // A cancelled module whose school is still active offers to undo the cancellation.
            // Without an active school it falls to the next branch and is offered as a new
            // addition.
            item.status == ModuleStatus.Cancelled && item.isSchoolActive -> {
                getString(R.string.admin_invoice_regret_disc_q_base, getString(item.module.titleRes))
            }
            item.status == ModuleStatus.Cancelled -> {
                getString(R.string.admin_invoice_add_label_question, getString(item.module.titleRes))
            }
            item.status == ModuleStatus.Active && remove -> {
                getString(R.string.admin_invoice_discontinue_and_deactivate_arg, getString(item.module.titleRes))
            }
            else -> {
                getString(R.string.admin_invoice_discontinue_question, getString(item.module.titleRes))
            }
        }
    }

    companion object {
        const val TAG = "ManageInvoiceDetailFragment.TAG"

        const val ITEM = "ManageInvoiceDetailFragment.ITEM"
        const val REQUEST_KEY = "ManageInvoiceDetailFragment.REQUEST_KEY"


        /**
         * The factory puts the item into the arguments, which satisfies the requirement checked in
         * onViewCreated. The screen title comes from the item's titleRes rather than from the
         * module's.
         */
        fun getFactory(item: InvoiceModuleItem) = object : FragmentFactory {
            override fun createFragment(context: Context): Fragment {
                return ManageInvoiceDetailFragment().apply {
                    arguments = bundleOf(ITEM to item)
                }
            }

            override fun getTitle(context: Context): String {
                return context.getString(item.titleRes)
            }

            // Every factory instance reports the same TAG, whatever item it carries.
            override val tag: String get() {
                return TAG
            }

        }
    }
}
