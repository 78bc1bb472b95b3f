package admin.admin.invoice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass

import util.ParseResponse

// Maps each emitted school subclass to its active invoice, loaded from the repository.
class ActiveInvoiceFlow(private val source: Flow<SchoolSubClass>, private val repository: InvoiceRepository) : Flow<ParseResponse<Invoice>> {
    /**
     * Cold flow: every new collector repeats the repository load for each emitted subclass.
     */
    override suspend fun collect(collector: FlowCollector<ParseResponse<Invoice>>) {
        source.collect(ActiveInvoiceCollector(collector, repository))
    }
}
