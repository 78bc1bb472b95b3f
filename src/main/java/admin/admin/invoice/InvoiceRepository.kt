/*
 * Reads a school's active invoice and switches a module on or off across the school and its
 * invoice. changeModuleActivation edits the school, the invoice or both, and saves only the
 * objects it changed. If the save works, it starts the school-update cloud function and returns an
 * InvoiceModuleItem built from the edited objects. If the save fails, the error comes back and the
 * cloud function is not called.
 */
package admin.admin.invoice

import android.content.Context
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseObject
import com.parse.ParseQuery
import java.time.LocalDateTime
import model.SchoolSubClass
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.findOne
import util.saveAndRevertOnFail

class InvoiceRepository {
    private val PREFS_ID = "1002"
    val DATA = "konsult.tyra.bayou.se.tyrakonsult.invoice.data"

    suspend fun getActiveInvoice(school: SchoolSubClass): ParseResponse<Invoice> {
        // All three conditions must match: the active flag, the school pointer and the school's
        // name.
        val query = ParseQuery.getQuery(Invoice::class.java)
            .whereEqualTo("active", true)
            .whereEqualTo("school", school)
            .whereEqualTo("schoolName", school.name)

        return query.findOne()
    }

    suspend fun changeModuleActivation(context: Context, invoice: Invoice, school: SchoolSubClass, module: Module, currentStatus: ModuleStatus, deactivate: Boolean): ParseResponse<InvoiceModuleItem> {
        // A set, so the school and the invoice are each saved at most once.
        val objectsToSave = mutableSetOf<ParseObject>()

        // Free modules never touch the invoice: Active turns the module off, and any other status
        // turns it on.
        if (module.isFree) {
            if (currentStatus == ModuleStatus.Active) {
                school.deactivateModule(module)
            } else {
                school.activateModule(module)
            }
            objectsToSave.add(school)
        } else {
            when (currentStatus) {
                ModuleStatus.Inactive -> {
                    school.activateModule(module)
                    // If the invoice still lists the module as active, only the discontinued flag
                    // is cleared and the start time is kept. Otherwise a new start time is stamped
                    // in the current realm time zone.
                    if (!invoice.isActive(module)) {
                        invoice.setActive(module, true)
                        val time = LocalDateTime.now(RealmController.currentTimeZone)
                        invoice.setStarted(module, time)
                    } else {
                        invoice.setDiscontinued(module, false)
                    }
                    objectsToSave.add(school)
                    objectsToSave.add(invoice)
                }
                ModuleStatus.Cancelled -> {
                    invoice.setDiscontinued(module, false)
                    objectsToSave.add(invoice)
                }
                ModuleStatus.Active -> {
                    // Marking a paid module discontinued leaves the school's access on unless
                    // deactivate is true.
                    invoice.setDiscontinued(module, true)
                    objectsToSave.add(invoice)
                    if (deactivate) {
                        school.deactivateModule(module)
                        objectsToSave.add(school)
                    }
                }
                else -> {}
            }
        }

        if (objectsToSave.isEmpty()) {
            return ParseResponse.NoData
        }

        // A non-null result is the save error.
        val error = objectsToSave.toList().saveAndRevertOnFail()
        return if (error != null) {
            ParseResponse.Failure(error)

        } else {
            // The cloud call runs in the background and its outcome is only logged, so Success is
            // returned either way.
            callUpdateSchoolCloudFunction(context)

            val inv = InvoiceModuleItem.from(module, school, invoice)
            ParseResponse.Success(inv)
        }
    }

    private fun callUpdateSchoolCloudFunction(context: Context) {
        RealmController.getCurrent(context, null, null) { role, error ->
            if (error == null && role != null) {
                val params = HashMap<String, Any?>()
                // The school name comes from the current role, not from the school argument.
                params["schoolName"] = role.school
                ParseCloud.callFunctionInBackground("updSchoolBool", params, FunctionCallback<String> { response, e ->
                    if (e == null) {
                        if (response == "true") {
                            Timber.v("UPDATED SCHOOL BOOL")
                        } else {
                            Timber.v("NOT TRUE")
                        }
                    } else {
                        Timber.v("ERROR: %s", e.toString())
                    }
                })
            }
        }
    }
}
