/*
 * For each school subclass it receives, looks up the active invoice in the repository and passes
 * the response downstream.
 */
package admin.admin.invoice

import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass

import util.ParseResponse

class ActiveInvoiceCollector(private val downstream: FlowCollector<ParseResponse<Invoice>>, private val repository: InvoiceRepository): FlowCollector<SchoolSubClass> {
    override suspend fun emit(value: SchoolSubClass) {
        val invoice = repository.getActiveInvoice(value)
        downstream.emit(invoice)
    }
}
