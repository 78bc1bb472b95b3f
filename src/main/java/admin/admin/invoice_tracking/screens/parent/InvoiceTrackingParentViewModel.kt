/*
 * Loads one kid's invoices from the repository, then filters them by a status filter and a date
 * range for display, and counts them per status. A callback flow becomes a shared state flow. That
 * flow is combined first with the status filter and then with the date range, and empty results
 * are turned into the Empty state. The same loaded flow also feeds the per-status counts. Each
 * load from the repository pushes a default filter into the status flow before the list is sent.
 * The date range filter reads that status flow's current value directly.
 */
package admin.admin.invoice_tracking.screens.parent

import admin.admin.invoice_tracking.InvoiceFilterStatus
import admin.admin.invoice_tracking.InvoiceStatus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import custom.LocalDateRange
import custom.rangeTo

import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.ItInvoice

import object_version.ObjectVersionLiveData

import repositories.InvoiceTrackingRepository

import util.toLocalDate

class InvoiceTrackingParentViewModel(
    val snackBar: SnackBarLiveData,
    val loading: LoadingLiveData,
    val objectVersioning: ObjectVersionLiveData,
    kidId: String,

    ) : ViewModel() {
    private val repo = InvoiceTrackingRepository()
    private val today = LocalDate.now()

    /**
     * Shared while collected, with a five second grace period after the last collector leaves; it
     * starts as Loading. The onStart hook shows the loading indicator whenever collection of the
     * repository flow begins.
     */
    private val _invoices = loadParentInvoicesFlow(kidId)
        .onStart { loading.loading(true) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), InvoiceTrackingParentState.Loading)

    private val _status = MutableStateFlow(InvoiceFilterStatus.All)

    /**
     * Runs from the first day of the current month to the last day of the current year. For
     * example, on 14 March the range is 1 March to 31 December of that year.
     */
    private val _dateRange =
        MutableStateFlow(LocalDate.now().withDayOfMonth(1).rangeTo(LocalDate.now().with(TemporalAdjusters.lastDayOfYear())))

    /**
     * The status filter runs before the date range filter. filterDateRange reads _status.value
     * itself, so a Late or Unpaid filter makes it skip the range.
     */
    val invoices = _invoices.combine(_status) { invoices, status ->
        filterStatus(invoices, status)
    }.combine(_dateRange) {invoices, dateRange->
        filterDateRange(invoices, dateRange)
    }.map{
        // A filter result without invoices is shown as the empty state
        when {
            it is InvoiceTrackingParentState.Invoices && it.data.isEmpty() -> InvoiceTrackingParentState.Empty
            else -> it
        }
    }.onEach {
        // The indicator is cleared only once an Empty or Invoices state arrives; Loading leaves it
        // shown.
        if (it !is InvoiceTrackingParentState.Loading) loading.clear()
    }
        .asLiveData()
    

    val status = _status.asLiveData()
    val dateRange = _dateRange.asLiveData()


    /**
     * Emits only for the Invoices state, so Loading and Empty produce no counts. The counts do not
     * react to the status filter.
     */
    val statusAmount = _invoices.combineTransform(_dateRange) { invoices, dateRange ->
        if (invoices is InvoiceTrackingParentState.Invoices) {
            emit(calculateStatusAmounts(invoices, dateRange))
        }
    }.asLiveData()

    // Counts for all, paid, unpaid and late invoices; -1 means not yet calculated
    private val statusAmountList = Array(4) { -1 }

    private fun loadParentInvoicesFlow(kidId: String) =
        callbackFlow<InvoiceTrackingParentState> {

            // On each callback, an error is shown in a dialog, and a null or empty list still
            // sends Empty. A non-empty list is sorted by forDate and sets the default filter
            // before it is sent.
            val query = repo.loadParentInvoices(kidId) { itInvoices, error ->
                error?.apply { snackBar.showDialogError(this) }
                if (itInvoices != null && itInvoices.isNotEmpty()) {
                    val itInvoiceSortByDueDate = itInvoices.sortedBy { it.forDate }
                    val defaultStatus = calculateStartStatus(itInvoiceSortByDueDate)
                    setInvoiceStatus(defaultStatus)
                    trySend(InvoiceTrackingParentState.Invoices(itInvoiceSortByDueDate))
                } else trySend(InvoiceTrackingParentState.Empty)
            }
            // Keeps the flow open until collection stops, then cancels the repository query.
            awaitClose { query.cancel() }
        }


    //region Calculate Invoices status

    private fun filterStatus(state: InvoiceTrackingParentState, status: InvoiceFilterStatus): InvoiceTrackingParentState {
        return if (state is InvoiceTrackingParentState.Invoices) {
            when {
                status == InvoiceFilterStatus.Paid -> {
                    val filtered = state.data.filter { it.status == InvoiceStatus.FullyPaid }
                    InvoiceTrackingParentState.Invoices(filtered)
                }

                status == InvoiceFilterStatus.Unpaid -> {
                    val filtered = state.data.filter {
                        // An invoice with no due date is treated as due today, so it counts as
                        // Unpaid and not as Late. An invoice due yesterday counts as Late.
                        it.status != InvoiceStatus.FullyPaid && !today.isAfter(it.dueDate?.toLocalDate() ?: today)
                    }.sortedBy { it.dueDate }
                    InvoiceTrackingParentState.Invoices(filtered)
                }

                status == InvoiceFilterStatus.Late -> {
                    val filtered = state.data.filter {
                        it.status != InvoiceStatus.FullyPaid && today.isAfter(it.dueDate?.toLocalDate() ?: today)
                    }.sortedBy { it.dueDate }
                    InvoiceTrackingParentState.Invoices(filtered)
                }
                else -> state
            }
        } else state
    }
    
    private fun filterDateRange(state: InvoiceTrackingParentState, dateRange: LocalDateRange ): InvoiceTrackingParentState{
        return if(_status.value != InvoiceFilterStatus.Late && _status.value != InvoiceFilterStatus.Unpaid && state is InvoiceTrackingParentState.Invoices){
            val filtered = state.data.filter { 
                // Invoices without a forDate are dropped from the result.
                it.forDate?.toLocalDate()?.let { invoiceDate -> dateRange.contains(invoiceDate) } ?: false
            }
            InvoiceTrackingParentState.Invoices(filtered)
        } else state
    }
    

    private fun calculateStatusAmounts(
        state: InvoiceTrackingParentState.Invoices,
        dateRange: LocalDateRange,
    ): Array<Int> {
        val invoices = state.data
        // Fills and returns the same four-slot array on every call. Only the "all" and "paid"
        // counts respect the date range.
        statusAmountList[0] = invoices.count { 
            it.forDate?.toLocalDate()?.let {
                date-> dateRange.contains(date)
            } ?: false
        }
        statusAmountList[1] = invoices.count {
            it.forDate?.toLocalDate()?.let {
                date-> dateRange.contains(date) && it.status == InvoiceStatus.FullyPaid
            } ?: false
        }

        // Unpaid and late counts ignore the date range; all counts are recounted every time.
        statusAmountList[2] = invoices.count {
            it.status != InvoiceStatus.FullyPaid && !today.isAfter(it.dueDate?.toLocalDate() ?: today)
        }
        statusAmountList[3] = invoices.count {
            it.status != InvoiceStatus.FullyPaid && today.isAfter(it.dueDate?.toLocalDate() ?: today)
        }
        return statusAmountList
    }


    /**
     * Returns Late as soon as any unpaid invoice is overdue. It returns Unpaid if there are unpaid
     * invoices but none are overdue, and All if the list is empty or fully paid. For example,
     * [paid, unpaid due tomorrow, unpaid due last week] gives Late.
     */
    internal fun calculateStartStatus(itInvoices: List<ItInvoice>): InvoiceFilterStatus {
        var alreadyLate = InvoiceFilterStatus.All
        for (invoice in itInvoices) {
            if (invoice.status != InvoiceStatus.FullyPaid) {
                alreadyLate = if (today.isAfter(invoice.dueDate?.toLocalDate() ?: today))
                    InvoiceFilterStatus.Late
                else InvoiceFilterStatus.Unpaid
            }
            if (alreadyLate == InvoiceFilterStatus.Late) break
        }
        return alreadyLate
    }

    fun setInvoiceStatus(status: InvoiceFilterStatus) {
        _status.value = status
    }
    
    fun setDateRange(dateRange: LocalDateRange) {
        _dateRange.value = dateRange
    }
    //endregion
    
    
    
    sealed class InvoiceTrackingParentState {
        /**
         * May hold an empty list after filtering; the public invoices flow maps that case to
         * Empty.
         */
        class Invoices(val data: List<ItInvoice>) : InvoiceTrackingParentState()
        object Loading : InvoiceTrackingParentState()
        object Empty : InvoiceTrackingParentState()
    }
}
