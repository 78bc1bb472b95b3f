/*
 * Report categories, each tied to the string resource used to label it.
 */
package document.screens.report

import androidx.annotation.StringRes

import se.weltalor.android.tyra.R

enum class ReportTypes(@StringRes val nameRes: Int) {
    UNREAD(R.string.tyra_unread),
    READ(R.string.document_report_read_header),
    SIGNED(R.string.document_signed)
}
