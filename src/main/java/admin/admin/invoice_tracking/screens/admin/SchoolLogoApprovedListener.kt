/*
 * Handles the logo approval result: on approval it shows the logo progress indicator and asks the
 * view model to save the selected image.
 */
package admin.admin.invoice_tracking.screens.admin

import android.net.Uri
import android.view.View

internal class SchoolLogoApprovedListener(
    private val fragment: InvoiceTrackingAdminFragment
) : (Boolean, Int?, Uri) -> Unit {

    override fun invoke(approved: Boolean, index: Int?, selectedUri: Uri) {
        if (approved) {
            // safeBinding may be null; the indicator is then skipped, but the save still runs.
            val progress = fragment.safeBinding?.schoolLogoProgress
            progress?.visibility = View.VISIBLE
            fragment.mViewModel.saveSchoolLogo(selectedUri)
        }
    }

}
