/*
 * Shows a dialog that collects an invoice article's name, price, optional IVA percentage, discount
 * flag and school-fee flag, then builds an ItArticleModel and passes it to one of two registered
 * callbacks. newInstance stores order and addMulti in the arguments, and onCreate reads them back;
 * callers chain the listener setters before showing the dialog. onViewCreated wires the buttons
 * and calls handlePricing. handlePricing pushes price text, IVA text and the include-IVA switch
 * into three state flows, which are combined to keep a live unit-price label. Save validates the
 * input, computes the stored price, dispatches the article and dismisses the dialog.
 */
package admin.admin.invoice_tracking.dialogs

import admin.admin.invoice_tracking.InvoiceArticleCategory
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import model.ItArticleModel
import util.hideKeyboard
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminAddDialogFragmentBinding

class InvoiceTrackingAdminAddArticleDialogFragment :
    ViewBindingDialogFragment<InvoiceTrackingAdminAddDialogFragmentBinding>() {

    /**
     * Each callback is checked with isInitialized before it is invoked, so if neither is set,
     * saving only dismisses the dialog.
     */
    private lateinit var positiveAction: (article: ItArticleModel) -> Unit
    private lateinit var positiveMultiAction: (article: ItArticleModel) -> Unit
    /**
     * Copied onto every article this dialog builds.
     */
    private var order = 0
    /**
     * When true, the add-to-all group is shown and the multi callback can be chosen on save.
     */
    private var addMulti = false
    /**
     * Holds the IVA fraction that was active when discount was switched on, because clearing
     * ivaInput resets the iva flow to zero.
     */
    private var ivaBeforeDiscount: BigDecimal = BigDecimal.ZERO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        // If the arguments are missing, order falls back to 0 and addMulti to false.
        order = arguments?.getInt("order") ?: 0
        addMulti = arguments?.getBoolean("addMulti") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = InvoiceTrackingAdminAddDialogFragmentBinding.bind(
        inflater.inflate(
            R.layout.invoice_tracking_admin_add_dialog_fragment,
            container,
            false
        )
    ).also { safeBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val binding = binding

        binding.invoiceTrackingAdminAddDiscountBtn.setOnClickListener {

            // Toggles the state and mirrors it onto the price field, so the selected state can
            // style both views.
            val discountSelected = !binding.invoiceTrackingAdminAddDiscountBtn.isSelected
            binding.invoiceTrackingAdminAddPriceEditText.isSelected = discountSelected
            binding.invoiceTrackingAdminAddDiscountBtn.isSelected = discountSelected

            binding.invoiceTrackingAdminAddDiscountSign.visibility =
                if (discountSelected) View.VISIBLE else View.GONE

            binding.ivaHolder.alpha = if (discountSelected) .5f else 1f
            binding.percentLabel.alpha = if (discountSelected) .2f else .5f
            // While discount is on, IVA input and the include switch are disabled, so a discount
            // never carries IVA.
            binding.ivaInput.isEnabled = !discountSelected
            binding.includeIvaSwitch.isEnabled = !discountSelected
            binding.includeIvaLabel.alpha = if (discountSelected) .5f else 1f

            if (discountSelected) {
                // Clearing the text fires ivaInput's watcher, which unchecks the include switch
                // and sets iva back to zero.
                ivaBeforeDiscount = iva.value
                binding.ivaInput.setText(null)
            } else {
                // Restores the remembered fraction as a percentage, e.g. 0.21 is written back as
                // "21" in the default locale's number format; a zero value leaves the field empty.
                if (ivaBeforeDiscount > BigDecimal.ZERO) {
                    binding.ivaInput.setText(NumberFormat.getInstance().format(ivaBeforeDiscount.scaleByPowerOfTen(2)))
                }
            }

            if (discountSelected) {
                // Shake animation that always ends at offset 0, so the sign returns to its resting
                // position.
                ObjectAnimator.ofFloat(
                    binding.invoiceTrackingAdminAddDiscountSign, "translationX",
                    0f, 5f, -5f, 5f, -5f, 1.5f, -1.5f, 3f, -3f, 0f
                )
                    .setDuration(1200).start()
            }
        }

        binding.invoiceTrackingAdminAddEditRecipientCancelBtn.setOnClickListener {
            dialog?.dismiss()
        }

        binding.invoiceTrackingAdminAddEditRecipientSaveButton.setOnClickListener {
            hideKeyboard()
            when {
                // Name is checked before price; the name must be non-empty after trimming and the
                // price must parse as a number.
                binding.invoiceTrackingAdminAddNameEditText.text?.trim().isNullOrEmpty() -> {
                    showSnack(R.string.invoice_tracking_must_fill_name)
                }
                binding.invoiceTrackingAdminAddPriceEditText.text?.toString()?.trim()
                    ?.toBigDecimalOrNull() == null -> {
                    showSnack(R.string.invoice_tracking_must_fill_price)
                }
                else -> {

                    val item = ItArticleModel()
                    val isDiscount = binding.invoiceTrackingAdminAddDiscountBtn.isSelected
                    // Already known to be non-null here because the validation branch above
                    // passed.
                    var price =
                        binding.invoiceTrackingAdminAddPriceEditText.text?.toString()?.trim()
                            ?.toBigDecimalOrNull()
                    // The percentage is converted to a fraction, e.g. "21" becomes 0.21; empty or
                    // unparseable text gives null.
                    val iva =
                        binding.ivaInput.text?.toString()?.trim()?.toBigDecimalOrNull()
                            ?.scaleByPowerOfTen(-2)

                    // With the switch checked, the entered price already includes IVA and is
                    // stored as it is. With discount on, ivaInput is empty, so iva is null and
                    // this branch is taken, which is the only place the price is negated.
                    if (binding.includeIvaSwitch.isChecked || price == null || iva == null) {
                        if (isDiscount && price != null) {
                            price = price.negate()
                        }
                        item.price = price
                    } else {
                        // For example, a price of 100 with iva 0.21 is stored as 100 × 1.21 = 121.
                        val ivaPercentage = iva.plus(BigDecimal.ONE)
                        price = price.times(ivaPercentage)
                        item.price = price
                    }

                    if (binding.invoiceTrackingAdminAddSchoolSwitch.isChecked) {
                        item.category = InvoiceArticleCategory.SchoolFee
                    }

                    // A zero IVA is stored as null; compareTo is used because BigDecimal equals
                    // also compares scale, so 0 and 0.00 would differ.
                    item.iva = iva?.takeIf { it.compareTo(BigDecimal.ZERO) != 0 }
                    item.name = binding.invoiceTrackingAdminAddNameEditText.text?.toString()?.trim()
                    item.order = order

                    // The multi callback needs both the addMulti argument and the visible switch;
                    // otherwise the single callback is used.
                    if (addMulti && binding.addToAllRecipientSwitch.isChecked) {
                        if (::positiveMultiAction.isInitialized) positiveMultiAction.invoke(item)
                    } else {
                        if (::positiveAction.isInitialized) positiveAction.invoke(item)
                    }
                    dialog?.dismiss()
                }
            }
        }

        if (addMulti) {
            binding.addToAllRecipientGroup.visibility = View.VISIBLE
        }

        handlePricing()
    }

    /**
     * These three flows are the inputs of the combine in handlePricing; each starts at zero or
     * false, so the label shows a formatted zero at first.
     */
    private val price: MutableStateFlow<BigDecimal> = MutableStateFlow(BigDecimal.ZERO)
    private val iva: MutableStateFlow<BigDecimal> = MutableStateFlow(BigDecimal.ZERO)
    private val includedIva: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Formats amounts with the Spanish locale's currency rules.
     */
    internal val currencyFormat = NumberFormat.getCurrencyInstance(Locale("es", "ES"))

    private fun handlePricing() {

        binding.invoiceTrackingAdminAddPriceEditText.also { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Untrimmed text is parsed, and empty or unparseable input counts as zero.
                    price.value = s?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                }
            })
        }

        binding.ivaInput.also { ivaInput ->
            ivaInput.addTextChangedListener(object : TextWatcher {
                // Checks the IVA switch when the field becomes filled and unchecks it when it is cleared
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // The first condition also matches an insertion at the start of non-empty
                    // text, and the second matches setText(null) from the discount toggle.
                    if (count == 0 && start == 0 && after > 0) {
                        binding.includeIvaSwitch.isChecked = true
                    } else if (count > 0 && after == 0 && start == 0) {
                        binding.includeIvaSwitch.isChecked = false
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Only parseable text enables the include switch; anything else disables it
                    // and resets iva to zero.
                    val iva = s?.toString()?.toBigDecimalOrNull()?.scaleByPowerOfTen(-2)
                    if (iva != null) {
                        binding.includeIvaSwitch.isEnabled = true
                        binding.includeIvaLabel.alpha = 1f
                        this@InvoiceTrackingAdminAddArticleDialogFragment.iva.value = iva
                    } else {
                        binding.includeIvaSwitch.isEnabled = false
                        binding.includeIvaLabel.alpha = .5f
                        this@InvoiceTrackingAdminAddArticleDialogFragment.iva.value = BigDecimal.ZERO
                    }
                }
            })
        }

        // Switch changes, including the programmatic ones from the IVA watcher, feed the combine
        // below.
        binding.includeIvaSwitch.setOnCheckedChangeListener { _, isChecked ->
            includedIva.value = isChecked
        }

        // Runs on the fragment's lifecycle scope, which can outlive the view, so the label is
        // reached through the nullable safeBinding.
        lifecycleScope.launch {
            combine(price, iva, includedIva) { price, iva, includedIva ->
                safeBinding?.unitPriceLabel?.text = if (includedIva) {
                    currencyFormat.format(price)
                } else {
                    // For example, price 100 and iva 0.21 are shown as 121 in euro formatting;
                    // with IVA included, the price is shown unchanged.
                    val priceWithIva = price.times(BigDecimal.ONE.plus(iva))
                    currencyFormat.format(priceWithIva)
                }
            }.collect()
        }
    }

    /**
     * Shows a short error message on a red, full-width snackbar.
     */
    private fun showSnack(stringId: Int) {
        val drawable = Snackbar
            .make(binding.root, getString(stringId), Snackbar.LENGTH_SHORT)
        drawable.view.setBackgroundResource(R.color.red_check_out_picker_color)
        val params = drawable.view.layoutParams as ViewGroup.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        drawable.view.layoutParams = params
        drawable.show()
    }

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    fun setPositiveActionListener(action: (article: ItArticleModel) -> Unit): InvoiceTrackingAdminAddArticleDialogFragment {
        this.positiveAction = action
        return this
    }

    fun setPositiveMultiActionListener(action: (article: ItArticleModel) -> Unit): InvoiceTrackingAdminAddArticleDialogFragment {
        this.positiveMultiAction = action
        return this
    }

    companion object {
        const val TAG = "InvoiceTrackingAdminAddArticleDialogFragment.TAG"

        /**
         * Packs order and addMulti into the arguments, so onCreate can read them back after the
         * fragment is recreated.
         */
        fun newInstance(order: Int, addMulti: Boolean = false): InvoiceTrackingAdminAddArticleDialogFragment {
            return InvoiceTrackingAdminAddArticleDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("order", order)
                    putBoolean("addMulti", addMulti)
                }
            }
        }
    }
}
