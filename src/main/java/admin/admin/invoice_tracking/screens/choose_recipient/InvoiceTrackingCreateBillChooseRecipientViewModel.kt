/*
 * Loads invoice recipients through the repository, converts them to models sorted by kid name and
 * publishes them in recipients, and builds a department picker list led by two synthetic entries,
 * all departments and NO_DEPARTMENT, followed by the base data departments. selectDepartments then
 * narrows allRecipients by the picked entry and republishes the sorted result.
 */
package admin.admin.invoice_tracking.screens.choose_recipient

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.Department
import model.ItRecipientModel
import model.toModel

import object_version.ObjectVersionLiveData

import repositories.InvoiceTrackingRepository

import base_data.BaseDataFactory

import se.weltalor.android.tyra.R

import user_role.RealmController

import util.getCurrentUserRoleOrNull

/**
 * Sentinel id shared by the synthetic department entry and selectDepartments, where it matches
 * recipients without a department.
 */
private const val NO_DEPARTMENT = "no_department"

class InvoiceTrackingCreateBillChooseRecipientViewModel(
    context: Context,
    _allRecipients: ArrayList<ItRecipientModel>?,
    val loading: LoadingLiveData,
    val snackBar: SnackBarLiveData,
    repository: InvoiceTrackingRepository,
) : ViewModel() {
    /**
     * Begins as the passed list and is replaced after a successful load, so filtering before then
     * uses the passed list, or nothing if it was null.
     */
    var allRecipients: List<ItRecipientModel>? = _allRecipients
    val recipients = MutableLiveData<List<ItRecipientModel>>()
    val objectVersion = ObjectVersionLiveData()
    val allDepartments: MutableLiveData<List<Department>> = MutableLiveData()

    init {
        loading.loading(true)
        repository.loadRecipients { list, e ->
            loading.loading(false)
            // A result failing this check is dropped entirely, error included, leaving recipients
            // unchanged.
            if (objectVersion.hasValidVersioning(list)) {
                if (e == null) {
                    allRecipients = list?.map {
                        it.toModel()
                    }?.sortedBy {
                        it.kidFirstName + it.kidSurname1 + it.kidSurname2
                    }
                    recipients.value = allRecipients
                } else {
                    snackBar.showError(e)
                }
            }
        }

        viewModelScope.launch {
            val role = RealmController.getCurrentUserRoleOrNull(context)
            // Read once from the current value; if it is null, only the two synthetic entries are
            // offered.
            val departments = BaseDataFactory.getBaseDataController(context).departments.value?.data
            allDepartments.postValue(listOf(
                // "1337" is the id of the synthetic "all departments" entry
                Department(
                    "1337",
                    context.getString(R.string.tyra_all_deps_abr),
                    null,
                    null,
                    role?.school
                ),
                Department(
                    NO_DEPARTMENT,
                    context.getString(R.string.personel_missing_dep),
                    null,
                    null,
                    role?.school
                )
            ) + (departments ?: emptyList()))
        }
    }

    fun selectDepartments(dep: Department?) {
        // A null selection and the all-departments entry both show every recipient.
        if (dep != null && dep.id != "1337") {
            if (dep.id == NO_DEPARTMENT) {
                // A null kid also yields a null department here, so such recipients appear under
                // this entry.
                recipients.value = (allRecipients ?: emptyList()).filter {
                    it.kid?.department == null
                }.sortedBy {
                    it.kidFirstName + it.kidSurname1 + it.kidSurname2
                }
            } else {
                recipients.value = (allRecipients ?: emptyList()).filter {
                    // Matches on name, not id: a kid whose department is "Blue" shows only for an
                    // entry whose depName is "Blue".
                    it.kid?.department == dep.depName
                }.sortedBy {
                    it.kidFirstName + it.kidSurname1 + it.kidSurname2
                }
            }
        } else {
            recipients.value = (allRecipients ?: emptyList()).sortedBy {
                it.kidFirstName + it.kidSurname1 + it.kidSurname2
            }
        }
    }
}
