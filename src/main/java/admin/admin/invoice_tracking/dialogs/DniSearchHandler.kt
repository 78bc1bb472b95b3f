/*
 * A callable that takes a DNI string, asks the recipient repository for a recipient already
 * holding it, and reacts in the repository callback. With no error and no match, it stores the DNI
 * on the dialog, writes it into the given field and removes the DNI button's click listener. A
 * lookup error shows a red snackbar with the resolved error text. A match shows a yellow dialog
 * snackbar saying the DNI is in use.
 */
package admin.admin.invoice_tracking.dialogs

import com.google.android.material.textfield.TextInputLayout
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding
import util.ErrorUtils
import util.SnackColor
import util.createSnackData
import util.showDialogSnackBar
import util.showSnackBar

// Accepts the DNI only when no recipient already uses it.
internal class DniSearchHandler(
    private val info: InvoiceTrackingAddEditRecipientInfo,
    private val binding: InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding,
    val layout: TextInputLayout
) : (String) -> Unit {
    override fun invoke(dni: String) {
        info.repo.searchMatchingRecipientForDni(dni) { recipient, e ->
            when {
                // Branches are checked in order, so an error wins even if a recipient also came
                // back.
                e ==null && recipient == null -> {
                    // Once a DNI is accepted, clicking the button no longer does anything.
                    binding.dniButton.setOnClickListener(null)
                    info.dni = dni
                    layout.editText?.setText(dni)
                }
                e != null -> {
                    val color = SnackColor.Red
                    val msg = ErrorUtils.getErrorMsg(info.requireContext(), e, null)
                    info.showSnackBar(createSnackData(info.requireContext(), color, msg))
                }
                else -> {
                    val color = SnackColor.Yellow
                    val msg = info.getString(R.string.dni_already_in_use)
                    info.showDialogSnackBar(createSnackData(info.requireContext(), color, msg, true))
                }
            }
        }
    }
}
