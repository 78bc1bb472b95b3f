/*
 * Callback receiving the full list of recipients chosen when a choose-recipient dialog finishes.
 */
package admin.admin.invoice_tracking

import model.ItRecipientModel

interface OnChooseRecipientDialogDoneListener {
    fun onChooseRecipientDialogDone(allChosen: List<ItRecipientModel>)
}
