/*
 * Copies up to two users into the guardian 1 and guardian 2 sections of the recipient info form.
 * The first user fills guardian 1 and the second fills guardian 2, and any further users are
 * ignored. Name, address, zip code, city and DNI come from each user, and missing extra data
 * becomes empty text. The second last name field is always emptied. The country field comes from
 * the kid's school territory rather than from the user: Sweden, Spain and Norway map to localized
 * names, and any other territory, or a missing kid or school, gives empty text. With one user, the
 * guardian 2 fields are left untouched.
 */
package admin.admin.invoice_tracking.dialogs

import enums.Territory
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding
import util.getNin

internal suspend fun fillRelatives(
    relatives: List<User>,
    binding: InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding,
    info: InvoiceTrackingAddEditRecipientInfo) {
    if (relatives.isEmpty()) {
        return
    }
    // Guardian 1 is filled only when a first user exists.
    val guardian1 = relatives.getOrNull(0) ?: return

    binding.invoiceTrackingAdminAddEditRecipientGuardian1NameEdit.setText(guardian1.firstName)
    binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit.setText(guardian1.lastName)
    // Cleared on every call, which overwrites anything already typed there.
    binding.invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit.setText("")
    // A null userExtra or a null field both end up as empty text.
    binding.invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit.setText(
            guardian1.userExtra?.streetAddress ?: ""
    )
    binding.invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit.setText(
            guardian1.userExtra?.zipCode ?: ""
    )
    binding.invoiceTrackingAdminAddEditRecipientGuardian1CityEdit.setText(
            guardian1.userExtra?.city ?: ""
    )
    binding.invoiceTrackingAdminAddEditRecipientGuardian1DniEdit.setText(
            guardian1.getNin(true)
    )
    // The country depends only on the kid's school, so both guardians get the same value.
    binding.invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit.setText(
        when (info.kid?.school?.territoryEnum) {
            Territory.SWEDEN -> info.getString(R.string.sweden)
            Territory.SPAIN -> info.getString(R.string.spain)
            Territory.NORWAY -> info.getString(R.string.norway)
            else -> ""
        }
    )
    // With a single user, this returns and leaves the guardian 2 fields as they were.
    val guardian2 = relatives.getOrNull(1) ?: return
    binding.invoiceTrackingAdminAddEditRecipientGuardian2NameEdit.setText(guardian2.firstName)
    binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit.setText(guardian2.lastName)
    binding.invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit.setText("")
    binding.invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit.setText(
            guardian2.userExtra?.streetAddress ?: ""
    )
    binding.invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit.setText(
            guardian2.userExtra?.zipCode ?: ""
    )
    binding.invoiceTrackingAdminAddEditRecipientGuardian2CityEdit.setText(
            guardian2.userExtra?.city ?: ""
    )
    binding.invoiceTrackingAdminAddEditRecipientGuardian2DniEdit.setText(
            guardian2.getNin(true)
    )
    // This uses the same territory mapping as guardian 1.
    binding.invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit.setText(
        when (info.kid?.school?.territoryEnum) {
            Territory.SWEDEN -> info.getString(R.string.sweden)
            Territory.SPAIN -> info.getString(R.string.spain)
            Territory.NORWAY -> info.getString(R.string.norway)
            else -> ""
        }
    )
}
