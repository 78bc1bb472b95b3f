/*
 * Stores an invoice article as a Parse object, with category and archive state kept as integer
 * codes and price and iva kept as doubles. Setting a price with decimal places, or any non-null
 * iva, raises objectVersion to 1, and hasValidVersion compares that against CLIENT_VERSION.
 */
package model

import admin.admin.invoice_tracking.InvoiceArticleCategory
import com.parse.ParseClassName
import com.parse.ParseObject
import enums.ArchiveState
import java.math.BigDecimal
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.withKey

@ParseClassName("it_article")
class ItArticle : ParseObject(), ObjectVersioning {
    var category: InvoiceArticleCategory?
        get() = InvoiceArticleCategory.getType(getInt("category"))
        set(category) {
            val value = category?.value
            // A null category is removed from the object rather than stored as null.
            if (value == null) remove("category") else put("category", value)
        }
    var name: String? by withKey("name")
    var price: BigDecimal?
        get() {
            val value = getNumber("price")
            // The value is read back through a double, so a stored 12.5 returns BigDecimal 12.5,
            // and an absent key returns null.
            return if (value != null) BigDecimal.valueOf(value.toDouble()) else null
        }
        set(price) {
            // Prices with decimal places need object version 1
            if (price != null && price.stripTrailingZeros().scale() > 0) {
                objectVersion = 1
            }
            val value = price?.toDouble()
            if (value == null) remove("price") else put("price", value)
        }
    var iva: BigDecimal?
        get() {
            val value = getNumber("iva")
            return if (value != null) BigDecimal.valueOf(value.toDouble()) else null
        }
        set(iva) {
            if (iva != null) {
                // Even a whole-number iva such as 21 sets version 1.
                objectVersion = 1
            }
            val value = iva?.toDouble()
            if (value == null) remove("iva") else put("iva", value)
        }

    val isDiscount: Boolean
        get() = (price ?: BigDecimal.ZERO) < BigDecimal.ZERO
    var order: Int? by withKey("order")
    var archiveState: ArchiveState
        get() = ArchiveState.getType(getInt("archive_state"))
        set(archiveState) {
            put("archive_state", archiveState.value)
        }
    var lastModifiedUser: User? by withKey("last_modified_user")
    var lastModifiedDate: Date? by withKey("last_modified_date")
    var school: String? by withKey("school")
    var schoolPointer: SchoolSubClass? by withKey("school_pointer")

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    /**
     * Records written with a version above 1 fail this check.
     */
    override fun hasValidVersion(): Boolean = objectVersion <= CLIENT_VERSION

    companion object {
        const val CLIENT_VERSION = 1
    }
}
