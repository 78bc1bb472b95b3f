/*
 * Reads and writes the invoice-tracking data held on the Parse backend: school billing info, fee
 * articles, recipients, invoices and the school logo. Older methods take a `done` callback driven
 * by `findInBackground` or `saveInBackground`. Newer ones are suspend functions that return a
 * `ParseResponse`, a `Result` or a bare `ParseException`, and often run a top-level function of
 * the same package on `Dispatchers.IO`. Most callback queries filter by
 * `RealmController.mCurrentUserRole!!.school`, so a current user role must be set before they are
 * called, or the `!!` throws at once. Save methods usually change an object first and call
 * `revert()` on failure, so the local object drops the unsaved changes.
 */
package repositories

import admin.admin.invoice_tracking.InvoicePaymentMethod
import admin.admin.invoice_tracking.InvoiceStatus
import admin.admin.invoice_tracking.InvoiceVisibility
import android.net.Uri
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.LocalDateRange
import custom.exception.MissingSchoolException
import enums.ArchiveState
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalTime
import java.time.Month
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ItArticle
import model.ItArticleModel
import model.ItInvoice
import model.ItInvoiceModel
import model.ItRecipient
import model.ItRecipientModel
import model.ItSchoolInfo
import model.KidSubClassKotlin
import model.PaymentRow
import model.SchoolSubClass
import model.getAndSetParents
import model.toModel
import user_role.RealmController
import util.ParseResponse
import util.delete
import util.fetchAsNeeded
import util.findAll
import util.saveAndRevertOnFail
import util.saveWithResponse
import util.toDate
import util.toUTCDate
import repositories.deleteSchoolLogo as deleteSchoolLogoData
import repositories.fetchNewInvoiceNumbers as fetchNewInvoiceNumbersData
import repositories.getSchoolInfo as fetchSchoolInfo
import repositories.hasReportInvoices as hasReportInvoicesData
import repositories.loadInvoice as loadInvoiceData
import repositories.queryReportInvoices as loadReportInvoicesData
import repositories.saveSchoolLogo as saveSchoolLogoData

class InvoiceTrackingRepository {

    /**
     * Runs the top-level `getSchoolInfo` on the IO dispatcher. `createInvoices` calls it to find
     * the billing school for new invoices.
     */
    suspend fun getSchoolInfo(
        schoolSubClass: SchoolSubClass
    ): ParseResponse<ItSchoolInfo?> {
        return withContext(Dispatchers.IO) {
            fetchSchoolInfo(schoolSubClass)
        }
    }

    /**
     * Only the first matching row is passed on. When none exists, `done` gets null along with
     * whatever error the query reported.
     */
    fun loadSchoolInfo(done: (ItSchoolInfo?, ParseException?) -> Unit) {
        ParseQuery.getQuery<ItSchoolInfo>("it_school_info")
            .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
            .findInBackground { objects, e ->
                done(objects?.firstOrNull(), e)
            }
    }

    /**
     * On failure the callback still gets an empty list, so callers must check `e` rather than the
     * list. The sort uses the `order` values that `saveEditArticles` assigns. Rows with any
     * `archive_state` are left out.
     */
    fun loadSchoolArticles(done: (List<ItArticle>, ParseException?) -> Unit) {
        ParseQuery.getQuery<ItArticle>("it_article")
            .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { articles, e ->
                done(
                    articles?.sortedBy { it.order } ?: ArrayList(),
                    e
                )
            }
    }

    /**
     * Unlike `loadSchoolArticles`, this matches on the `school_pointer` passed in, not on the
     * current role. It also does not filter out archived rows and does not sort.
     */
    suspend fun loadSchoolFeeArticles(
        schoolSubClass: SchoolSubClass
    ): ParseResponse<List<ItArticle>> {
        return ParseQuery.getQuery<ItArticle>("it_article")
            .whereEqualTo("school_pointer", schoolSubClass)
            .whereEqualTo("category", 10)
            .setLimit(10000)
            .findAll()
    }

    /**
     * Wraps the callback overload in a coroutine. It resumes with the saved info on success and
     * with null on failure, so the `ParseException` itself is dropped.
     */
    suspend fun saveSchoolInfo(
        schoolInfo: ItSchoolInfo? = null,
        orgName: String? = null,
        streetAddress: String? = null,
        streetNUmber: String? = null,
        zipCode: String? = null,
        cityName: String? = null,
        schoolId: String? = null,
        bankNumber: String? = null,
        orgNumber: String? = null,
        taxNumber: Int? = null,
        country: String? = null,
        bic: String? = null,
        legalText: String? = null
    ): ItSchoolInfo? {
        return withContext(Dispatchers.IO) {
            return@withContext suspendCoroutine {
                saveSchoolInfo(
                    schoolInfo = schoolInfo,
                    orgName = orgName,
                    streetAddress = streetAddress,
                    streetNUmber = streetNUmber,
                    zipCode = zipCode,
                    cityName = cityName,
                    schoolId = schoolId,
                    bankNumber = bankNumber,
                    orgNumber = orgNumber,
                    taxNumber = taxNumber,
                    country = country,
                    bic = bic,
                    legalText = legalText,
                    done = { e, info ->
                        it.resume(if (e == null) info else null)
                    }
                )
            }
        }
    }

    /**
     * Starts from a new `ItSchoolInfo` when none is given. It always stamps the school, pointer,
     * user and date from the current role before saving.
     */
    fun saveSchoolInfo(
        schoolInfo: ItSchoolInfo?,
        orgName: String?,
        streetAddress: String?,
        streetNUmber: String?,
        zipCode: String?,
        cityName: String?,
        schoolId: String?,
        bankNumber: String?,
        orgNumber: String?,
        taxNumber: Int?,
        country: String?,
        bic: String?,
        legalText: String?,
        done: (ParseException?, ItSchoolInfo?) -> Unit
    ) {
        val localSchoolInfo = schoolInfo ?: ParseObject.create(ItSchoolInfo::class.java)
        localSchoolInfo.school = RealmController.mCurrentUserRole!!.school
        localSchoolInfo.schoolPointer = RealmController.mCurrentUserRole!!.schoolSubClass
        localSchoolInfo.lastModifiedUser = RealmController.mCurrentUserRole!!.user
        localSchoolInfo.lastModifiedDate = Date()
        // An empty string is stored as null for these fields. `zipCode`, `schoolId`, `country` and
        // `legalText` are stored exactly as passed, so an empty string stays empty.
        localSchoolInfo.orgName = if (orgName.isNullOrEmpty()) null else orgName
        localSchoolInfo.streetAddress = if (streetAddress.isNullOrEmpty()) null else streetAddress
        localSchoolInfo.streetNumber = if (streetNUmber.isNullOrEmpty()) null else streetNUmber
        localSchoolInfo.zipCode = zipCode
        localSchoolInfo.cityName = if (cityName.isNullOrEmpty()) null else cityName
        localSchoolInfo.schoolId = schoolId
        localSchoolInfo.bankNumber = if (bankNumber.isNullOrEmpty()) null else bankNumber
        localSchoolInfo.orgNumber = if (orgNumber.isNullOrEmpty()) null else orgNumber
        localSchoolInfo.taxNumber = taxNumber
        localSchoolInfo.country = country
        localSchoolInfo.bic = if (bic.isNullOrEmpty()) null else bic
        localSchoolInfo.legalText = legalText
        // `done` gets `localSchoolInfo` even after a failed, reverted save. The suspend overload
        // is what turns that case into null.
        localSchoolInfo.saveInBackground { e ->
            if (e != null) {
                localSchoolInfo.revert()
            }
            done(e, localSchoolInfo)
        }
    }

    /**
     * Archives the removed articles and renumbers the kept ones, then saves both groups in a
     * single batch call.
     */
    fun saveEditArticles(
        articles: List<ItArticle>,
        archiveArticles: List<ItArticle>,
        done: (List<ItArticle>, ParseException?) -> Unit
    ) {
        // The historic state is set before the batch is built, so the archiving is saved together
        // with the reordering.
        for (article in 0 until archiveArticles.size) {
            archiveArticles[article].archiveState = ArchiveState.HISTORIC
        }
        // The batch is a copy, so the articles appended to it leave the caller's archiveArticles
        // list as it was.
        val batch = ArrayList(archiveArticles)
        // The `order` field comes from list position. Articles passed as [X, Y, Z] get 0, 1 and 2,
        // and `loadSchoolArticles` later sorts by these values.
        articles.forEachIndexed { index, it ->
            it.order = index
        }
        batch.addAll(articles)
        // If the batch fails, both lists are reverted, which undoes the new order and the archive
        // marking. `done` always receives `articles`, whatever the outcome.
        ParseObject.saveAllInBackground(batch) { e ->
            if (e != null) {
                for (article in 0 until articles.size) {
                    articles[article].revert()
                }
                for (article in 0 until archiveArticles.size) {
                    archiveArticles[article].revert()
                }
            }
            done(articles, e)
        }
    }

    /**
     * Saves the object that `getAndSetParent` returns. On failure it reverts `article.parent`, not
     * the model.
     */
    fun addArticle(article: ItArticleModel, done: (ParseException?) -> Unit) {
        article.getAndSetParent().saveInBackground { e ->
            if (e != null) {
                article.parent?.revert()
            }
            done(e)
        }
    }

    /**
     * `includeKids` also loads each kid's department pointer. `standard_articles` is always
     * included, and at most 1000 recipients come back.
     */
    fun loadRecipients(
        includeArchived: Boolean = false, includeKids: Boolean = true,
        done: (List<ItRecipient>?, ParseException?) -> Unit
    ) {
        val query = ParseQuery.getQuery<ItRecipient>("it_recipient")
            .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
        if (!includeArchived) {
            query.whereDoesNotExist("archive_state")
        }
        if (includeKids) {
            query.include("kid.departmentPointer")
        }
        query.include("standard_articles")
            .setLimit(1000)
            .findInBackground { recipients, e ->
                done(recipients, e)
            }
    }

    /**
     * Looks up a recipient by DNI within the current school and passes on the first match only.
     */
    fun searchMatchingRecipientForDni(
        dni: String, done: (ItRecipient?, ParseException?) -> Unit
    ) {
        ParseQuery.getQuery<ItRecipient>("it_recipient")
            .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
            .whereEqualTo("DNI", dni)
            .findInBackground { recipients, e ->
                done(recipients?.firstOrNull(), e)
            }
    }

    /**
     * Uses the cloud function only when the model has a kid, its existing parent row also has a
     * kid, and the two object ids differ. For example, parent linked to kid A and model set to kid
     * B goes through the cloud function first. Every other case saves directly.
     */
    fun saveRecipient(recipient: ItRecipientModel, done: (ParseException?) -> Unit) {
        if (recipient.kid != null) {
            val parent = recipient.parent
            if (parent == null) {
                saveRecipientParse(recipient, done)
            } else if (parent.kid == null) {
                saveRecipientParse(recipient, done)
            } else if (recipient.kid?.objectId == parent.kid?.objectId) {
                saveRecipientParse(recipient, done)
            } else {
                saveRecipientCloud(recipient, done)
            }
        } else {
            saveRecipientParse(recipient, done)
        }
    }

    /**
     * `saveRecipient` calls this only after checking that `kid` and `parent` are non-null. The
     * cloud function's string result is ignored. The direct save follows only when the cloud call
     * succeeds; otherwise its error goes straight to `done`.
     */
    private fun saveRecipientCloud(recipient: ItRecipientModel, done: (ParseException?) -> Unit) {
        val kid = recipient.kid!!
        val parent = recipient.parent!!
        ParseCloud.callFunctionInBackground<String>(
            "it_updateKidForItRecipient",
            hashMapOf(
                "kidObjectId" to kid.objectId,
                "recipientObjectId" to parent.objectId,
                "schoolName" to RealmController.mCurrentUserRole!!.school,
            )
        ) { _, e ->
            if (e == null) {
                saveRecipientParse(recipient, done)
            } else {
                done(e)
            }
        }
    }

    /**
     * Saves the object built by `getAndSetParent` and hands any save error to `done`.
     */
    private fun saveRecipientParse(recipient: ItRecipientModel, done: (ParseException?) -> Unit) {
        recipient.getAndSetParent()
            .saveInBackground { e ->
                recipient.parent?.revert()
                done(e)
            }
    }

    /**
     * Rebuilds the recipient's standard article list: it drops historic articles, adds or removes
     * `article`, removes duplicates, and saves.
     */
    fun saveRecipientArticle(
        remove: Boolean, article: ItArticle,
        recipient: ItRecipient,
        done: (ParseException?) -> Unit
    ) {
        val articles = ArrayList<ItArticle>()
        articles.addAll(
            recipient.standardArticles?.filter {
                it.archiveState != ArchiveState.HISTORIC
            }?.distinct() ?: ArrayList()
        )
        if (remove) {
            // `remove` takes out only the first equal element. Duplicates are handled afterwards
            // by the objectId pass.
            articles.remove(article)
        } else {
            articles.add(article)
        }
        // Keep only one article per objectId
        val ids = HashSet<String?>()
        val filteredArticles = ArrayList<ItArticle>()
        articles.forEach {
            if (ids.add(it.objectId)) {
                filteredArticles.add(it)
            }
        }
        recipient.standardArticles = filteredArticles
        // An empty result is saved as null, which clears the field rather than storing an empty
        // array.
        if (recipient.standardArticles.isNullOrEmpty()) {
            recipient.standardArticles = null
        }
        recipient.saveInBackground { e ->
            if (e != null) {
                recipient.revert()
            }
            done(e)
        }
    }

    /**
     * Marks the recipient historic and saves. On failure it reverts, so the local archive state is
     * undone.
     */
    fun archiveRecipient(recipient: ItRecipient, done: (ParseException?) -> Unit) {
        recipient.archiveState = ArchiveState.HISTORIC
        recipient.saveInBackground { e ->
            if (e != null) {
                recipient.revert()
            }
            done(e)
        }
    }

    /**
     * Builds, numbers and saves one invoice per model across all recipients. `month` and `year`
     * must be non-null, or the `!!` throws before any work is done.
     */
    suspend fun createInvoices(
        recipients: List<ItRecipientModel>,
        dueDate: Date?,
        month: Int?,
        year: Int?,
        shareWithParents: Boolean = false,
        includeIn233: Boolean = true,
    ): ParseResponse<List<ItInvoice>> {
        val currentDateCalendar = Calendar.getInstance()
        // `Calendar` months are zero-based, so `month` 2 gives 15 March at 00:00:00 local time.
        // The millisecond field keeps its value from `getInstance()`.
        currentDateCalendar.set(year!!, month!!, 15, 0, 0, 0)
        val invoicesModels = ArrayList<ItInvoiceModel>()
        // All recipients' invoice models are flattened into one list. A recipient whose `invoices`
        // is null adds none.
        for (recipient in recipients) {
            invoicesModels.addAll(recipient.invoices ?: emptyList())
        }
        for (i in 0 until invoicesModels.size) {
            invoicesModels[i].dueDate = dueDate
            invoicesModels[i].forDate = currentDateCalendar.time
            // `shareWithParents` can only widen visibility. When it is false, each model keeps
            // whatever visibility it already had.
            if (shareWithParents) {
                invoicesModels[i].visibility = InvoiceVisibility.AdminsParents
            }
        }
        // `firstNotNullOf` throws if no recipient has a parent with a school pointer. The school
        // of the first such recipient is used for all invoices.
        val schoolSubClass = recipients.firstNotNullOf { it.parent?.schoolPointer }
            .fetchAsNeeded()
        val schoolResult = getSchoolInfo(schoolSubClass = schoolSubClass)
        // Both a failed lookup and a missing row are reported as `MissingSchoolException`, so the
        // original error is lost.
        val school = when (schoolResult) {
            is ParseResponse.Failure -> null
            ParseResponse.NoData -> null
            is ParseResponse.Success -> schoolResult.result
        } ?: return ParseResponse.Failure(MissingSchoolException())
        // Requests one invoice number per model. A failure here is also reported as
        // `MissingSchoolException`.
        val invoiceNumbers = fetchNewInvoiceNumbers(
            schoolInfo = school,
            amount = invoicesModels.size
        ).getOrNull() ?: return ParseResponse.Failure(MissingSchoolException())
        val invoices = invoicesModels.getAndSetParents(invoiceNumbers)
        // Invoices flagged `notIn233` are excluded by `loadYearReportInvoices`.
        if (!includeIn233) {
            invoices.forEach { it.notIn233 = true }
        }
        return invoices.saveWithResponse()
    }

    /**
     * Replaces the invoice's payment rows and visibility with the values given, then saves through
     * the model.
     */
    fun saveInvoice(
        invoice: ItInvoice,
        beca: BigDecimal?, auto: BigDecimal?,
        cash: BigDecimal?, bank: BigDecimal?,
        ticket: BigDecimal?,
        shareWithParents: Boolean,
        removePending: Boolean = false,
        done: (ParseException?) -> Unit
    ) {
        val newInvoice = invoice.toModel()

        val pays = ArrayList<PaymentRow>()
        // Each non-null amount becomes one row, in the fixed order beca, autogiro, cash, bank,
        // ticket. Zero is non-null, so an amount of 0 still adds a row.
        beca?.run {
            pays.add(PaymentRow(InvoicePaymentMethod.Beca.value, beca))
        }
        auto?.run {
            pays.add(PaymentRow(InvoicePaymentMethod.Autogiro.value, auto))
            // The pending amount is cleared on `invoice` itself, not on `newInvoice`. Example:
            // pending 100 with auto 50 clears it; pending 100 with auto 0 clears it only when
            // `removePending` is set.
            if (invoice.isAutogiroPending != null
                && invoice.isAutogiroPending!! > BigDecimal.ZERO
                && (auto > BigDecimal.ZERO || removePending)
            ) {
                invoice.isAutogiroPending = BigDecimal.ZERO
            }
        }
        cash?.run {
            pays.add(PaymentRow(InvoicePaymentMethod.Cash.value, cash))
        }
        bank?.run {
            pays.add(PaymentRow(InvoicePaymentMethod.Bank.value, bank))
        }
        ticket?.run {
            pays.add(PaymentRow(InvoicePaymentMethod.Ticket.value, ticket))
        }
        // When every amount is null, the payment rows are stored as null rather than as an empty
        // list.
        newInvoice.paymentRows = pays.ifEmpty { null }
        newInvoice.visibility = if (shareWithParents) {
            InvoiceVisibility.AdminsParents
        } else {
            InvoiceVisibility.Admins
        }
        // On failure `invoice` is reverted, which also undoes the `isAutogiroPending` change
        // above.
        newInvoice.getAndSetParent().saveInBackground { e ->
            if (e != null) {
                invoice.revert()
            }
            done(e)
        }
    }

    /**
     * Marks the invoice historic and saves. On failure it reverts the local change.
     */
    fun archiveInvoice(invoice: ItInvoice, done: (ParseException?) -> Unit) {
        invoice.archiveState = ArchiveState.HISTORIC
        invoice.saveInBackground { e ->
            if (e != null) {
                invoice.revert()
            }
            done(e)
        }
    }

    /**
     * Matches invoices whose `for_date` falls in the range, plus unpaid ones due in the range,
     * plus unpaid ones due before tomorrow regardless of the range. Unpaid means a status below
     * `FullyPaid`. The school and archive filters apply to the combined query.
     */
    fun loadInvoices(
        dateRange: LocalDateRange,
        done: (List<ItInvoice>?, ParseException?) -> Unit
    ) {
        ParseQuery.or(
            listOf(
                ParseQuery.getQuery<ItInvoice>("it_invoice")
                    .whereGreaterThanOrEqualTo("for_date", dateRange.start.toDate())
                    .whereLessThanOrEqualTo("for_date", dateRange.endInclusive.toDate(LocalTime.MAX)),
                ParseQuery.getQuery<ItInvoice>("it_invoice")
                    .whereLessThan("status", InvoiceStatus.FullyPaid.value)
                    .whereGreaterThanOrEqualTo("due_date", dateRange.start.toDate())
                    .whereLessThanOrEqualTo("due_date", dateRange.endInclusive.toDate(LocalTime.MAX)),
                ParseQuery.getQuery<ItInvoice>("it_invoice")
                    .whereLessThan("status", InvoiceStatus.FullyPaid.value)
                    .whereLessThan("due_date", LocalDate.now().plusDays(1).toDate())
            )
        )
            .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
            .whereDoesNotExist("archive_state")
            .include("it_recipient")
            .setLimit(10000)
            .findInBackground { invoices, e ->
                done(if (invoices.isNullOrEmpty()) null else invoices, e)
            }
    }

    /**
     * Selects the calendar year by `for_date`, from 1 January of `year` up to but not including 1
     * January of the next year, as UTC dates. Invoices created with `includeIn233 = false` are
     * left out.
     */
    suspend fun loadYearReportInvoices(
        year: Int,
        schoolSubClass: SchoolSubClass,
    ): ParseResponse<List<ItInvoice>> {
        return ParseQuery.getQuery(ItInvoice::class.java)
            .whereEqualTo("school_pointer", schoolSubClass)
            .whereGreaterThanOrEqualTo("for_date", LocalDate.of(year, Month.JANUARY, 1).toUTCDate())
            .whereLessThan("for_date", LocalDate.of(year + 1, Month.JANUARY, 1).toUTCDate())
            .whereNotEqualTo("not_in_233", true)
            .whereDoesNotExist("archive_state")
            .setLimit(100000)
            .include("it_recipient.kid")
            .findAll()
    }

    /** Get invoice details. */
    suspend fun loadInvoice(id: String): ParseResponse<ItInvoice?> {
        // Runs the top-level `loadInvoice` on the IO dispatcher.
        return withContext(Dispatchers.IO) { loadInvoiceData(id) }
    }

    /** Get the report invoices for the given date range. */
    suspend fun loadReportInvoices(
        dateRange: LocalDateRange,
        includeAll: Boolean,
    ): ParseResponse<List<ItInvoice>> {
        return withContext(Dispatchers.IO) { loadReportInvoicesData(dateRange, includeAll) }
    }

    /** Check if any invoices exist in the provided date range. */
    suspend fun hasReportInvoices(
        dateRange: LocalDateRange,
        includeAll: Boolean,
    ): ParseResponse<Boolean> {
        return withContext(Dispatchers.IO) { hasReportInvoicesData(dateRange, includeAll) }
    }

    /**
     * Returns only invoices shared with parents for the given kid id. The query has already been
     * started when it is returned, and an empty result reaches `done` as null.
     */
    fun loadParentInvoices(
        kidId: String, done: (List<ItInvoice>?, ParseException?) -> Unit
    ): ParseQuery<ItInvoice> {
        val query = ParseQuery.getQuery(ItInvoice::class.java)
            .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
            .whereEqualTo("visibility", InvoiceVisibility.AdminsParents.value)
            .whereEqualTo("T_kid_id", kidId)
            .whereDoesNotExist("archive_state")
            .include("it_recipient")
            .setLimit(1000)
        query.findInBackground { invoices, e ->
            done(if (invoices.isNullOrEmpty()) null else invoices, e)
        }
        return query
    }

    /**
     * Returns every invoice of the recipient, with no archive or school filter. `deleteRecipient`
     * uses it to find what to remove.
     */
    suspend fun loadRecipientInvoices(
        recipient: ItRecipient,
    ): ParseResponse<List<ItInvoice>> {
        return ParseQuery.getQuery(ItInvoice::class.java)
            .whereEqualTo("it_recipient", recipient)
            .setLimit(10000)
            .findAll()
    }

    /**
     * Get the recipient for a particular kid.
     *
     * @return the query that got executed.
     */
    fun loadRecipient(
        kidId: String, callback: (ItRecipient?, ParseException?) -> Unit
    ): ParseQuery<ItRecipient> {
        // The kid pointer is built from its id without a fetch. No school filter is applied, and
        // only the first match reaches the callback.
        val query = ParseQuery.getQuery(ItRecipient::class.java)
            .whereEqualTo("kid", ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidId))
        query.findInBackground { recipients, e ->
            callback(recipients?.firstOrNull(), e)
        }
        return query
    }

    fun saveInvoiceComment(invoice: ItInvoice, message: String?, done: (ParseException?) -> Unit) {
        // A blank message is stored as null, which clears the comment.
        invoice.message = if (message.isNullOrBlank()) null else message
        invoice.saveInBackground { e ->
            if (e != null) {
                invoice.revert()
            }
            done(e)
        }
    }

    suspend fun saveSchoolLogo(schoolInfo: ItSchoolInfo, uri: Uri): ParseResponse<ItSchoolInfo> {
        // The explicit receiver shows that `saveSchoolLogoData` is an extension on this
        // repository. It runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { this@InvoiceTrackingRepository.saveSchoolLogoData(schoolInfo, uri) }
    }

    suspend fun deleteSchoolLogo(schoolInfo: ItSchoolInfo): ParseResponse<ItSchoolInfo> {
        return withContext(Dispatchers.IO) { deleteSchoolLogoData(schoolInfo) }
    }

    /**
     * Sets the state to `ACTIVE` instead of clearing the field, and returns the save error, or
     * null on success.
     */
    suspend fun unarchiveRecipient(recipient: ItRecipient): ParseException? {
        recipient.archiveState = ArchiveState.ACTIVE
        return recipient.saveAndRevertOnFail()
    }

    suspend fun deleteRecipient(recipient: ItRecipient): ParseException? {
        // A failed invoice lookup returns its error before anything is deleted. No data is treated
        // as having no invoices.
        val invoices = when (val response = loadRecipientInvoices(recipient)) {
            is ParseResponse.Failure -> return response.exception
            is ParseResponse.Success -> response.result
            ParseResponse.NoData -> emptyList()
        }

        // The recipient is deleted together with all of its invoices, archived ones included, in
        // one `delete` call whose error is returned.
        val allToDelete = invoices + recipient

        return allToDelete.delete()
    }

    suspend fun fetchNewInvoiceNumbers(
        schoolInfo: ItSchoolInfo,
        amount: Int = 1,
    ): Result<List<String>> {
        // Asks for `amount` new numbers from the school's numbering. `createInvoices` passes one
        // per invoice model.
        return withContext(Dispatchers.IO) { fetchNewInvoiceNumbersData(schoolInfo, amount) }
    }
}
