/*
 * Holds the filter state of an invoice overview screen and turns loaded invoices into month
 * sections and status counts. Setting a date range makes the repository load invoices, which are
 * put on a replaying shared flow. That flow is combined with the recipient selection and split
 * into (in range, unpaid, late) lists, then narrowed by status and search query and grouped into
 * sections. The status counts come from the same split, so status and search filters do not change
 * them. addInvoices, removeInvoice and refresh re-emit an edited copy of the last replayed list.
 */
package admin.admin.invoice_tracking.screens.overview

import admin.admin.invoice_tracking.InvoiceFilterStatus
import admin.admin.invoice_tracking.InvoiceStatus
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import custom.LocalDateRange
import custom.rangeTo
import custom.searchwidget.SearchWidgetCallback
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.ItInvoice
import model.ItRecipient
import model.SectionItemsWrapper
import object_version.ObjectVersionLiveData
import repositories.InvoiceTrackingRepository
import util.toLocalDate

class InvoiceTrackingOverViewViewModel(
    val loading: LoadingLiveData,
    val snackBar: SnackBarLiveData,
    val repository: InvoiceTrackingRepository
) : ViewModel(), SearchWidgetCallback {
    /**
     * The pattern gives the full month name and the year in the device locale, so the same month
     * in two years yields two section titles.
     */
    private val df = SimpleDateFormat("MMMM y", Locale.getDefault())
    val objectVersion = ObjectVersionLiveData()
    private val allRecipient = MutableStateFlow<List<ItRecipient>>(emptyList())
    private val filterRecipients = MutableStateFlow<List<ItRecipient>>(emptyList())
    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails or suspends. The latest list stays in
     * replayCache, where the edit methods below read it.
     */
    private val invoices =
        MutableSharedFlow<List<ItInvoice>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * The default range runs from the first day of the current month to the last day of the
     * current year.
     */
    private val filterDateRange =
        MutableStateFlow(
            LocalDate.now().withDayOfMonth(1).rangeTo(
                LocalDate.now().with(TemporalAdjusters.lastDayOfYear())
            )
        )
    val dateRange = filterDateRange.asLiveData()
    private val filterInvoiceStatus = MutableStateFlow(InvoiceFilterStatus.All)
    private val searchQuery = MutableStateFlow<String?>(null)
    /**
     * This is shared eagerly with one replay so that sectionInvoices and statusAmounts reuse one
     * split. The split reads filterDateRange.value when invoices arrive, so after a range change
     * it is recomputed once the new load emits.
     */
    private val recipientFilteredInvoices =
        invoices
        .combine(filterRecipients) { invoices, recipients ->
            filterRecipients(invoices, recipients)
        }
        .map { invoicesToStatusLists(it) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    val sectionInvoices = recipientFilteredInvoices
        .combine(filterInvoiceStatus) { invoicesByStatus, status ->
            filterStatus(invoicesByStatus, status)
        }
        .combine(searchQuery) { statusFilteredInvoices, search ->
            filterSearchQuery(statusFilteredInvoices, search)
        }
        .map { sortInvoices(it) }
        .asLiveData()
    /**
     * The Boolean is true when no recipient is selected or when the selection has as many entries
     * as the full list, i.e. when every recipient counts as chosen.
     */
    val chosenRecipientsLiveData: LiveData<Pair<Boolean, List<ItRecipient>>> =
        allRecipient.combine(filterRecipients) { all, filter ->
            Pair(filter.isEmpty() || all.size == filter.size, filter)
        }.asLiveData()
    /**
     * The counts are taken before the status and search filters, so each tab shows the same totals
     * whichever filter is active.
     */
    val statusAmounts = recipientFilteredInvoices.map { calculateStatusAmounts(it) }.asLiveData()

    init {
        // A StateFlow emits its current value on collection, so this loads once at construction
        // and again for each new, unequal range.
        filterDateRange.onEach {
            loadInvoices(it)
        }.launchIn(viewModelScope)

        repository.loadRecipients { objects, e ->
            if (objectVersion.hasValidVersioning(objects)) {
                if (e != null) {
                    snackBar.showError(e)
                } else {
                    allRecipient.value = objects ?: emptyList()
                }
            }
        }
    }

    fun getAllRecipients() = allRecipient.value
    fun getChosenRecipients() = filterRecipients.value
    fun getStatus() = filterInvoiceStatus.value

    private fun loadInvoices(dateRange: LocalDateRange) {
        loading.loading(true)
        repository.loadInvoices(dateRange) { objects, e ->
            loading.loading(false)
            if (objectVersion.hasValidVersioning(objects)) {
                if (e == null) {
                    invoices.tryEmit(objects ?: emptyList())
                } else {
                    snackBar.showError(e)
                }
            }
        }
    }

    private fun calculateStatusAmounts(invoices: Triple<List<ItInvoice>, List<ItInvoice>, List<ItInvoice>>): Array<Int> {
        // Index 0 is every invoice in range, 1 the fully paid ones among them, 2 unpaid and 3
        // late. For example, 5 in range with 2 paid, 1 unpaid and 2 late gives [5, 2, 1, 2].
        val statusAmount = Array(4) { 0 }
        statusAmount[0] = invoices.first.size
        statusAmount[1] = invoices.first.count { it.status == InvoiceStatus.FullyPaid }
        statusAmount[2] = invoices.second.size
        statusAmount[3] = invoices.third.size

        return statusAmount
    }

    // Splits the invoices into (all in range, unpaid, late)
    private fun invoicesToStatusLists(invoices: List<ItInvoice>): Triple<List<ItInvoice>, List<ItInvoice>, List<ItInvoice>> {
        val dateRange = filterDateRange.value

        // forDate must be non-null here, and membership in the range is decided by forDate.
        val all = invoices.filter {
            dateRange.contains(it.forDate!!.toLocalDate())
        }

        val lateDueDate = LocalDate.now()
        // Late ignores the date range. It counts any invoice that is not fully paid and whose
        // dueDate is before today, so a late invoice from another year still appears.
        val late = invoices.filter {
            it.status != InvoiceStatus.FullyPaid && lateDueDate.isAfter(it.dueDate?.toLocalDate())
        }

        val unpaid = invoices.filter {
            // Unpaid needs a dueDate inside the range and excludes late invoices, so the unpaid
            // and late lists never share an invoice.
            dateRange.contains(it.dueDate!!.toLocalDate()) && it.status != InvoiceStatus.FullyPaid && !late.contains(it)
        }
        return Triple(all, unpaid, late)
    }

    private fun filterSearchQuery(invoices: List<ItInvoice>, query: String?): List<ItInvoice> {
        return if (query.isNullOrBlank()) {
            invoices
        } else {
            invoices.filter { invoice ->
                val recipient = invoice.itRecipient
                val invoiceNr: String? = invoice.invoiceNr
                // The invoice number matches by case-sensitive prefix, while names match
                // case-insensitively. Because of the joined forms, "ana g" matches first name
                // "Ana" with either surname "Garcia".
                invoiceNr?.startsWith(query) == true
                        ||
                        recipient?.kidFirstName?.startsWith(query, ignoreCase = true) == true
                        ||
                        recipient?.kidSurname1?.startsWith(query, ignoreCase = true) == true
                        ||
                        recipient?.kidSurname2?.startsWith(query, ignoreCase = true) == true
                        ||
                        recipient?.let {
                            (it.kidFirstName + " " + it.kidSurname1).startsWith(
                                query,
                                ignoreCase = true
                            )
                        } == true
                        ||
                        recipient?.let {
                            (it.kidFirstName + " " + it.kidSurname2).startsWith(
                                query,
                                ignoreCase = true
                            )
                        } == true
            }
        }
    }

    private fun filterStatus(
        invoices: Triple<List<ItInvoice>, List<ItInvoice>, List<ItInvoice>>,
        status: InvoiceFilterStatus
    ): List<ItInvoice> {
        return when (status) {
            InvoiceFilterStatus.All -> {
                invoices.first
            }
            InvoiceFilterStatus.Paid -> {
                // Paid is taken from the in-range list, so fully paid invoices outside the forDate
                // range are not shown.
                invoices.first.filter { it ->
                    it.status == InvoiceStatus.FullyPaid
                }
            }
            InvoiceFilterStatus.Unpaid -> {
                invoices.second
            }
            InvoiceFilterStatus.Late -> {
                invoices.third
            }
        }
    }

    private fun filterRecipients(invoices: List<ItInvoice>, recipients: List<ItRecipient>): List<ItInvoice> {
        // An empty selection means no recipient filter. Recipients match by objectId: an invoice's
        // recipient is its own object, not the one the filter's list holds.
        return if (recipients.isNotEmpty()) {
            val ids = recipients.map { it.objectId }.toSet()
            invoices.filter {
                it.itRecipient?.objectId in ids
            }
        } else {
            invoices
        }
    }

    private fun sortInvoices(invoices: List<ItInvoice>?): List<SectionItemsWrapper<ItInvoice>> {
        val wrapperList = ArrayList<SectionItemsWrapper<ItInvoice>>()
        val sectionList = ArrayList<String>()

        // A null list gives no sections. Sorting by forDate keeps invoices of one month next to
        // each other, so each one goes into the last wrapper created.
        invoices?.sortedBy { it.forDate }?.forEach { invoice ->
            val section = df.format(invoice.forDate ?: Date())

            if (!sectionList.contains(section)) {
                sectionList.add(section)
                val sectionItemsWrapper = SectionItemsWrapper(
                    ArrayList<ItInvoice>(),
                    section
                )
                wrapperList.add(sectionItemsWrapper)
            }

            wrapperList.last().list?.add(invoice)
        }

        wrapperList.forEach {
            // Inside a section, invoices are ordered by first name joined with surname1, then by
            // due date.
            it.list?.sortWith(
                compareBy(
                    { invoice -> invoice.itRecipient?.kidFirstName + invoice.itRecipient?.kidSurname1 },
                    { invoice -> invoice.dueDate?.toLocalDate() }
                )
            )
        }

        return wrapperList
    }

    fun addInvoices(objects: List<ItInvoice>) {
        // If nothing has loaded yet, the replay cache is empty and the added invoices become the
        // whole list.
        val currentList = invoices.replayCache.firstOrNull() ?: emptyList()
        invoices.tryEmit(currentList + objects)
    }

    override fun searchFilterOn(search: String?) {
        searchQuery.value = search
    }

    fun setStateFilter(status: InvoiceFilterStatus) {
        filterInvoiceStatus.value = status
    }

    /**
     * Setting the range triggers a reload through the collector in init. An equal range is ignored
     * by the StateFlow.
     */
    fun setDateRange(dateRange: LocalDateRange) {
        filterDateRange.value = dateRange
    }

    /**
     * An empty list removes the recipient filter.
     */
    fun setRecipients(recipients: List<ItRecipient>) {
        filterRecipients.value = recipients
    }

    fun removeInvoice(invoice: ItInvoice) {
        val currentList = invoices.replayCache.firstOrNull() ?: emptyList()
        // List minus removes only the first element equal to the invoice.
        invoices.tryEmit(currentList - invoice)
    }

    fun refresh() {
        // A SharedFlow does not skip equal values, so re-emitting the same list reruns the whole
        // chain, and late status is checked again against today's date.
        invoices.tryEmit(invoices.replayCache.firstOrNull() ?: emptyList())
    }
}
