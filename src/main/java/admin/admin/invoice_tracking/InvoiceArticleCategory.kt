/*
 * Maps stored integer article category codes to enum values and localized display labels.
 */
package admin.admin.invoice_tracking

import android.content.Context
import se.weltalor.android.tyra.R

enum class InvoiceArticleCategory(val value: Int) {
    SchoolFee(10);

    companion object {
        fun getType(value: Int?): InvoiceArticleCategory? = values().find { it.value == value }
        /**
         * Any code other than SchoolFee's 10, including null, yields an empty string rather than a
         * label.
         */
        fun getString(context: Context, value: Int?): String = when (value) {
                    SchoolFee.value -> context.getString(R.string.invoice_tracking_admin_item_school_price)
                    else -> ""
                }
    }
}
