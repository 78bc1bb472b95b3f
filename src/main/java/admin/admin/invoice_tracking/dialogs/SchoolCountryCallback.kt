package admin.admin.invoice_tracking.dialogs

import com.parse.ParseException

import kotlin.jvm.internal.Ref

import model.ItSchoolInfo

/**
 * Callback that populates the `country` reference with the retrieved school's country.
 */
internal class SchoolCountryCallback(private val countryRef: Ref.ObjectRef<String>) :
        ((ItSchoolInfo?, ParseException?) -> Unit) {
    override fun invoke(info: ItSchoolInfo?, e: ParseException?) {
        // A null info or country leaves the previous value in place; the exception is never
        // examined.
        info?.country?.let { countryRef.element = it }
    }
}
