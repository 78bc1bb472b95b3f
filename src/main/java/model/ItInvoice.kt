/*
 * Maps a Parse "it_invoice" record onto typed Kotlin properties: plain fields go through key
 * delegates, while enum fields are kept as stored ints behind private accessors and converted on
 * each read and write. Invoice and payment rows are stored as JSON arrays of maps and rebuilt into
 * InvoiceRow and PaymentRow on every read, and the totals are summed from those rebuilt rows.
 * Writing invoice rows stamps the object version, which hasValidVersion later checks against the
 * client's own version.
 */
package model

import admin.admin.invoice_tracking.InvoicePaymentMethod
import admin.admin.invoice_tracking.InvoiceRecipientSetting
import admin.admin.invoice_tracking.InvoiceStatus
import admin.admin.invoice_tracking.InvoiceVisibility
import com.parse.ParseClassName
import com.parse.ParseObject
import enums.ArchiveState
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import org.json.JSONArray
import util.GSON
import util.withKey
import java.math.BigDecimal
import java.util.Date

@ParseClassName("it_invoice")
class ItInvoice : ParseObject(), ObjectVersioning {

    companion object {
        /**
         * Highest object version this client understands; hasValidVersion rejects anything above
         * it.
         */
        const val CLIENT_VERSION = 1
    }

    var itRecipient: ItRecipient? by withKey("it_recipient")
    var tKidId: String? by withKey("T_kid_id")
    var invoiceNr: String? by withKey("invoice_nr")
    var forDate by withKey<Date>("for_date")
    var dueDate by withKey<Date>("due_date")
    var lastModifiedUser: User? by withKey("last_modified_user")
    var lastModifiedDate: Date? by withKey("last_modified_date")
    var school: String? by withKey("school")
    var schoolPointer: ParseObject? by withKey("school_pointer")
    var message: String? by withKey("message")
    var hasBeca: Int? by withKey("has_beca")
    var notIn233: Boolean? by withKey("not_in_233")

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    private var _itRecipientVh: Int
        get() = getInt("it_recipient_vh")
        set(value) {
            put("it_recipient_vh", value)
        }

    /**
     * Parse's getInt gives 0 for a missing field, so an absent or unmapped value falls back to VH1
     * instead of failing.
     */
    var itRecipientVh: InvoiceRecipientSetting
        get() = InvoiceRecipientSetting.getType(_itRecipientVh) ?: InvoiceRecipientSetting.VH1
        set(value) {
            _itRecipientVh = value.value
        }

    private var _status: Int
        get() = getInt("status")
        set(value) {
            put("status", value)
        }

    var status: InvoiceStatus
        get() = InvoiceStatus.getType(_status)
        set(value) {
            _status = value.value
        }

    private var _visibility: Int
        get() = getInt("visibility")
        set(value) {
            put("visibility", value)
        }

    var visibility: InvoiceVisibility
        get() = InvoiceVisibility.getType(_visibility)
        set(value) {
            _visibility = value.value
        }

    private val _invoiceRows: List<HashMap<String, Any?>>?
        get() = getList("invoice_rows")

    /**
     * Rows are parsed afresh on every access, with no caching. A missing or non-numeric price or
     * quantity becomes null, a missing percentage becomes 1 and a missing iva becomes 0. Category
     * goes through toInt on its text, so a stored value such as 2.0 throws.
     */
    var invoiceRows: List<InvoiceRow>?
        get() = _invoiceRows?.map { row ->
            InvoiceRow(
                name = row["name"] as? String,
                price = row["price"]?.toString()?.toBigDecimalOrNull(),
                quantity = row["quantity"]?.toString()?.toBigDecimalOrNull(),
                percentage = row["percentage"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ONE,
                category = row["category"]?.toString()?.toInt(),
                iva = row["iva"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            )
        }
        set(value) {
            // Any write, even clearing with null, marks the object as using the current row
            // format.
            objectVersion = CLIENT_VERSION
            if (value == null) {
                remove("invoice_rows")
            } else {
                // Gson turns the rows into JSON text first, so Parse stores an array of maps in
                // the shape the getter reads back.
                put("invoice_rows", JSONArray(GSON.get().toJson(value)))
            }
        }

    private val _paymentRows: List<HashMap<String, Any?>>?
        get() = getList("payment_rows")

    /**
     * Only Int and Double amounts are recognised; any other stored type gives null, which
     * totalPaidAmount counts as zero.
     */
    var paymentRows: List<PaymentRow>?
        get() = _paymentRows?.map { row ->
            PaymentRow(
                paymentMethod = InvoicePaymentMethod.getType(row["paymentMethod"] as? Int).value,
                amount = when (val amount = row["amount"]) {
                    is Int -> amount.toBigDecimal()
                    is Double -> amount.toBigDecimal()
                    else -> null
                }
            )
        }
        set(value) {
            // This setter, unlike the invoiceRows setter, leaves objectVersion unchanged.
            if (value == null) {
                remove("payment_rows")
            } else {
                put("payment_rows", JSONArray(GSON.get().toJson(value)))
            }
        }

    var archiveState: ArchiveState
        get() = ArchiveState.getType(getInt("archive_state"))
        set(value) {
            // A state value of 0 is stored as an absent field
            val state = if (value.value == 0) null else value.value
            // The getter reads a missing field as 0, so removing the key round-trips the 0 state.
            if (state == null) {
                remove("archive_state")
            } else {
                put("archive_state", state)
            }
        }

    private var _autogiroPending: BigDecimal?
        get() = if (has("autogiro_pending")) BigDecimal(getDouble("autogiro_pending")) else null
        set(value) {
            if (value == null) {
                remove("autogiro_pending")
            } else {
                put("autogiro_pending", value)
            }
        }

    var isAutogiroPending: BigDecimal?
        get() = _autogiroPending
        set(value) {
            _autogiroPending = value
        }

    /**
     * Sums each row's totalPrice starting from zero, so null or empty rows give 0.
     */
    val totalAmount: BigDecimal
        get() = invoiceRows.orEmpty().fold(BigDecimal.ZERO) { result, item -> result.plus(item.totalPrice) }

    val totalPaidAmount: BigDecimal
        get() = paymentRows.orEmpty().fold(BigDecimal.ZERO) { result, item -> result.plus(item.amount ?: BigDecimal.ZERO) }

    val recipientName: String get() {
        // Every setting except VH1 uses vh2 here. Missing name parts become empty but the spaces
        // remain, so a recipient with only the first name Ana yields "Ana  ".
        val recipient = if (itRecipientVh == InvoiceRecipientSetting.VH1) itRecipient?.vh1 else itRecipient?.vh2
        return "${recipient?.firstName ?: ""} ${recipient?.surname1 ?: ""} ${recipient?.surname2 ?: ""}"
    }

    /**
     * This checks for VH2 where recipientName checks for VH1, so any other setting falls to vh1
     * here but to vh2 in recipientName.
     */
    fun getRecipientVH(): VH? =
        if (itRecipientVh == InvoiceRecipientSetting.VH2) itRecipient?.vh2 else itRecipient?.vh1

    /**
     * The left side is evaluated first: a version of 2 returns false at once. Only then does a
     * null recipient return true through the elvis return, and an unfetched recipient is also
     * accepted.
     */
    override fun hasValidVersion(): Boolean {
        // Valid when the version is supported and a loaded recipient is valid as well
        return objectVersion <= CLIENT_VERSION &&
            (!(itRecipient?.isDataAvailable() ?: return true) || ObjectVersionUtil.hasValidVersioning(itRecipient!!))
    }

}

/**
 * Pairs items by index, so invoiceNumbers must be at least as long as this list or the lookup
 * throws.
 */
fun List<ItInvoiceModel>.getAndSetParents(invoiceNumbers: List<String>): List<ItInvoice> =
    this.mapIndexed { i, item -> item.getAndSetParent(invoiceNumbers[i]) }

fun ItInvoice.toModel(): ItInvoiceModel {
    return ItInvoiceModel(this)
}
