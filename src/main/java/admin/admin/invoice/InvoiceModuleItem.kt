/*
 * Pairs a module with its computed status and school-active flag for one list row, taking icon,
 * title and description from the module. from builds it from an invoice and a school,
 * getStatusString turns the status into coloured text, and writeToParcel with CREATOR carries it
 * between components by name.
 */
package admin.admin.invoice

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import model.SchoolSubClass
import se.weltalor.android.tyra.R
import util.getColorCompat

data class InvoiceModuleItem(
    val module: Module,
    val status: ModuleStatus,
    val isSchoolActive: Boolean
) : Parcelable, ModuleDescription {
    @get:DrawableRes
    override val iconRes: Int
        get() = module.iconRes
    @get:StringRes
    override val titleRes: Int
        get() = module.titleRes
    @get:StringRes
    override val descriptionRes: Int
        get() = module.descriptionRes

    /**
     * Included shows the plain base label. Free modules show the active label in blue for Active
     * and the available label in green for any other status. Other modules show Active in blue,
     * Inactive as green available, and Cancelled in blue with the discontinued label, or with the
     * active label when ignoreCanceled is true. A status matching no branch gives empty text.
     */
    fun getStatusString(context: Context, ignoreCanceled: Boolean = false): CharSequence {
        val builder = SpannableStringBuilder()
        if (status == ModuleStatus.Included) {
            builder.append(context.getString(R.string.admin_invoice_base_status_label))
        } else if (module.isFree) {
            when (status) {
                ModuleStatus.Active -> {
                    val color = context.getColorCompat(R.color.ab_blue)
                    val span = ForegroundColorSpan(color)
                    // The builder is still empty, so start is 0 and the span covers exactly the
                    // appended label.
                    val start = builder.length
                    builder.append(context.getString(R.string.admin_invoice_active_label))
                    builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                else -> {
                    val color = context.getColorCompat(R.color.green_check_in_color)
                    val span = ForegroundColorSpan(color)
                    val start = builder.length
                    builder.append(context.getString(R.string.admin_invoice_available))
                    builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        } else if (status == ModuleStatus.Active) {
            val color = context.getColorCompat(R.color.ab_blue)
            val span = ForegroundColorSpan(color)
            val start = builder.length
            builder.append(context.getString(R.string.admin_invoice_active_label))
            builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (status == ModuleStatus.Inactive) {
            val color = context.getColorCompat(R.color.green_check_in_color)
            val span = ForegroundColorSpan(color)
            val start = builder.length
            builder.append(context.getString(R.string.admin_invoice_available))
            builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (status == ModuleStatus.Cancelled) {
            val color = context.getColorCompat(R.color.ab_blue)
            val span = ForegroundColorSpan(color)
            val start = builder.length
            if (ignoreCanceled) {
                builder.append(context.getString(R.string.admin_invoice_active_label))
            } else {
                builder.append(context.getString(R.string.admin_invoice_active_disc_label))
            }
            builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Copies the builder into an immutable Spanned so callers can't change the returned text.
        return SpannedString(builder)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the module name, the status name, then the flag as 1 or 0; createFromParcel reads in
     * this order, so the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(module.name)
        writeString(status.name)
        writeInt(if (isSchoolActive) 1 else 0)
    }

    companion object {
        /**
         * Status comes from Invoice.hasStatus with the school, so free modules reflect the school
         * and discontinued ones read Inactive once the school no longer has them active.
         */
        fun from(module: Module, school: SchoolSubClass, invoice: Invoice) =
            InvoiceModuleItem(module, invoice.hasStatus(module, school), school.isModuleActive(module))

        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceModuleItem> = object : Parcelable.Creator<InvoiceModuleItem> {
            // valueOf throws when a stored name matches no constant, and readString!! throws on a
            // null string.
            override fun createFromParcel(parcel: Parcel): InvoiceModuleItem {
                return InvoiceModuleItem(
                    Module.valueOf(parcel.readString()!!),
                    ModuleStatus.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InvoiceModuleItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
