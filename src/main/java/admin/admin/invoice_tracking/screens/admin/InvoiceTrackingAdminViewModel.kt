/*
 * Backs an invoice-tracking admin screen: it loads school info and articles when built, keeps the
 * recipient list in memory, exposes filtered views of it, and passes edits to
 * InvoiceTrackingRepository. Repository callbacks write results into LiveData holders or into the
 * replayed allRecipient flow, and recipientsLiveData recomputes whenever that list, the archive
 * toggle, the department or the search query changes. Each call turns a LoadingLiveData state on
 * first and off in its callback, and errors go to the snackbar. Recipient views stay empty until
 * getRecipients has emitted a first list.
 */
package admin.admin.invoice_tracking.screens.admin

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base_data.BaseDataController
import com.parse.ParseException
import custom.LocalDateRange
import enums.ArchiveState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.Department
import model.ItArticle
import model.ItArticleModel
import model.ItRecipient
import model.ItRecipientModel
import model.ItSchoolInfo
import object_version.ObjectVersionLiveData
import repositories.InvoiceTrackingRepository
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import util.ParseResponse
import util.SnackColor
import util.weekYear
import util.toLocalDate

class InvoiceTrackingAdminViewModel(
    val loading: LoadingLiveData,
    val snackbar: SnackBarLiveData,
    val repo: InvoiceTrackingRepository,
    basedata: BaseDataController,
) : ViewModel() {
    /**
     * Set by the two init callbacks in whichever order they finish; checkLoaded hides the loading
     * indicator only after both are true.
     */
    var schoolInit = false
    var articlesInit = false
    val schoolInfo = MutableLiveData<ItSchoolInfo?>()
    /**
     * The article list plus two flags: the initial load sets (false, false), saveEditArticles sets
     * (true, false) and addArticle sets (true, true).
     */
    val articles = MutableLiveData<Triple<List<ItArticle>, Boolean, Boolean>?>()
    /**
     * Carries the searched DNI together with the matching recipient, or null when none matched;
     * findDNI fills it.
     */
    val openEditRecipient = SingleLiveEventKotlin<Pair<String, ItRecipient?>>()
    val objectVersion = ObjectVersionLiveData()

    /**
     * Maps each base-data emission to its data and drops nulls. It starts as an empty list and
     * only begins collecting on its first subscriber, so setFilteredDepartment finds nothing
     * before then.
     */
    val departments = basedata.departments.asFlow().map { it.data }.filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails and replayCache holds only the latest
     * list. There is no initial value, so replayCache.firstOrNull() stays null until a list is
     * emitted.
     */
    private val allRecipient = MutableSharedFlow<List<ItRecipient>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val showArchived = MutableStateFlow(false)
    val searchQuery = MutableStateFlow<String?>(null)
    val selectedDepartment = MutableStateFlow<Department?>(null)
    val recipientsLiveData = run {
        // Three filters run in sequence. When showArchived is true, only non-ACTIVE recipients are
        // kept, otherwise only ACTIVE ones. A department keeps recipients whose kid's
        // departmentClass objectId equals its id. A non-blank query keeps recipients whose first
        // name, surnames and dni, joined with spaces, contain it ignoring case: "ana gar" matches
        // "Ana García López 123".
        allRecipient.combine(showArchived) { v, show ->
            v.filter { if (show) it.archiveState != ArchiveState.ACTIVE else it.archiveState == ArchiveState.ACTIVE }
        }.combine(selectedDepartment) { recipients, department ->
            department?.let {
                recipients.filter { it.kid?.departmentClass?.objectId == department.id }
            } ?: recipients
        }.combine(searchQuery) { recipients, search ->
            search?.takeIf { it.isNotBlank() }?.let { query ->
                recipients.filter { recipient ->
                    listOfNotNull(
                        recipient.kidFirstName,
                        recipient.kidSurname1,
                        recipient.kidSurname2,
                        recipient.dni
                    ).joinToString(" ").contains(query, ignoreCase = true)
                }
            } ?: recipients
        }.distinctUntilChanged()
            .asLiveData()
    }

    init {
        loading.loading(true)
        // School info and articles load in parallel, and the loading state set just above stays on
        // until both callbacks have run.
        repo.loadSchoolInfo { schoolInfo, e ->
            viewModelScope.launch(Dispatchers.Main.immediate) {
                // Without stored school info and without a load error, an empty one is created
                val info = schoolInfo ?: if (e != null) null else try {
                    repo.saveSchoolInfo()
                } catch (exception: ParseException) {
                    snackbar.showError(exception)
                    null
                }
                // Set only after any creation attempt has finished, so loading stays visible while
                // the empty record is being saved.
                schoolInit = true
                checkLoaded()
                // Only when hasValidVersioning accepts the result is schoolInfo updated or the
                // load error shown; otherwise both are dropped.
                if (objectVersion.hasValidVersioning(info)) {
                    when {
                        e == null -> info?.let { this@InvoiceTrackingAdminViewModel.schoolInfo.value = it }
                        else -> snackbar.showError(e)
                    }
                }
            }
        }
        repo.loadSchoolArticles { articles, e ->
            articlesInit = true
            // The flag and checkLoaded run before the versioning check, so loading ends even when
            // the result is then ignored.
            checkLoaded()
            if (objectVersion.hasValidVersioning(articles)) {
                when {
                    // An error-free callback with a null list also falls to the else branch, and
                    // showError is called with a null exception.
                    e == null && articles != null -> this@InvoiceTrackingAdminViewModel.articles.value =
                        Triple(articles, false, false)
                    else -> snackbar.showError(e)
                }
            }
        }
    }

    fun checkLoaded() {
        if (schoolInit && articlesInit) {
            loading.loading(false)
        }
    }

    fun saveSchoolInfo(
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
    ) {
        loading.saving(true)
        // Passes the current schoolInfo value, which may be null, with every field; on success the
        // returned info replaces it.
        repo.saveSchoolInfo(
            schoolInfo.value,
            orgName,
            streetAddress,
            streetNUmber,
            zipCode,
            cityName,
            schoolId,
            bankNumber,
            orgNumber,
            taxNumber,
            country,
            bic,
            legalText
        ) { e, info ->
            loading.saving(false)
            when {
                e == null -> schoolInfo.value = info
                else -> snackbar.showError(e)
            }
        }
    }

    fun saveEditArticles(articles: List<ItArticle>, archiveArticles: List<ItArticle>) {
        loading.saving(true)
        repo.saveEditArticles(articles, archiveArticles) { articles, e ->
            loading.saving(false)
            when {
                // The list returned by the repository replaces the whole current list.
                e == null -> this.articles.value = Triple(articles, true, false)
                else -> snackbar.showError(e)
            }
        }
    }

    fun addArticle(article: ItArticleModel) {
        loading.saving(true)
        repo.addArticle(article) { e ->
            loading.saving(false)
            when {
                e == null -> {
                    // Copies the current list, or starts empty, and appends article.parent. It
                    // asserts parent is non-null once the save succeeds, so the call throws if
                    // parent is still null.
                    val existingArticles = mutableListOf<ItArticle>()
                    articles.value?.first?.let { existingArticles.addAll(it) }
                    existingArticles.add(article.parent!!)
                    articles.value = Triple(existingArticles, true, true)
                }
                else -> snackbar.showError(e)
            }
        }
    }

    fun getRecipients() {
        // Loads from the repository only when no list is cached or the cached one is empty;
        // otherwise it re-emits the cache so the filters run again.
        val currentValue = allRecipient.replayCache.firstOrNull()
        if ((currentValue ?: emptyList()).isEmpty()) {
            loading.loading(true)
            repo.loadRecipients(true, true) { r, e ->
                loading.loading(false)
                if (objectVersion.hasValidVersioning(r)) {
                    when {
                        // Sorted by the concatenated name parts, for example "Ana"+"Gil"+"Paz"
                        // gives "AnaGilPaz", compared case-sensitively.
                        e == null -> allRecipient.tryEmit((r
                            ?: emptyList()).sortedBy { it.kidFirstName + it.kidSurname1 + it.kidSurname2 })
                        else -> snackbar.showError(e)
                    }
                }
            }
        } else allRecipient.tryEmit(allRecipient.replayCache.firstOrNull() ?: emptyList())
    }

    fun findDNI(dni: String) {
        loading.loading(true)
        repo.searchMatchingRecipientForDni(dni) { r, e ->
            loading.loading(false)
            when {
                objectVersion.hasValidVersioning(r) -> when {
                    // The pair is emitted even when r is null, so the edit screen can open for a
                    // DNI with no match.
                    e == null -> openEditRecipient.value = Pair(dni, r)
                    else -> snackbar.showError(e)
                }
            }
        }
    }

    fun saveRecipient(recipient: ItRecipientModel) {
        loading.saving(true)
        // Read before saving: a null parent marks a new recipient, whose parent must be set once
        // the save succeeds so it can be appended below.
        val add = recipient.parent == null
        repo.saveRecipient(recipient) { e ->
            loading.saving(false)
            when {
                e == null -> {
                    val existingRecipients = mutableListOf<ItRecipient>()
                    val currentValue = allRecipient.replayCache.firstOrNull()
                    existingRecipients.addAll(currentValue ?: emptyList())
                    if (add) {
                        existingRecipients.add(recipient.parent!!)
                    }
                    // Edits of an existing recipient add nothing, but the cached list is still
                    // re-sorted and re-emitted.
                    if (existingRecipients.size > 1)
                        existingRecipients.sortBy { (it.kidFirstName + it.kidSurname1 + it.kidSurname2) }
                    allRecipient.tryEmit(existingRecipients)
                }
                // e is non-null here because the first branch took the null case; a duplicate
                // value gets its own message instead of the generic error.
                e.code == ParseException.DUPLICATE_VALUE -> {
                    snackbar.showSnack(
                        SnackColor.Red,
                        R.string.error_invoice_tracking_duplicate_recipient_child
                    )
                }
                else -> snackbar.showError(e)
            }
        }
    }

    fun saveRecipientArticle(
        remove: Boolean,
        article: ItArticle,
        recipient: ItRecipient,
    ) {
        loading.updating(true)
        repo.saveRecipientArticle(remove, article, recipient) { e ->
            loading.updating(false)
            // Nothing is emitted on success. On failure the cached list is re-emitted so the
            // filters run again.
            e?.let {
                snackbar.showError(e)
                val current = allRecipient.replayCache.firstOrNull()
                allRecipient.tryEmit(current ?: emptyList())
            }
        }
    }

    fun archiveRecipient(recipient: ItRecipient) {
        loading.deleting(true)
        repo.archiveRecipient(recipient) { e ->
            loading.deleting(false)
            when {
                e == null -> {
                    // Re-emits the cached list unchanged so the archive filter runs again on it.
                    val current = allRecipient.replayCache.firstOrNull()
                    allRecipient.tryEmit(current ?: emptyList())
                }
                else -> snackbar.showError(e)
            }
        }
    }

    /**
     * Three-valued result: false for a null range, null when there is no data or the call fails
     * (the failure also opens an error dialog), otherwise the repository's answer.
     */
    suspend fun monthHasInvoicesForRemesas(
        dateRange: LocalDateRange?,
        includeWithoutDirectPayment: Boolean,
    ): Boolean? {
        if (dateRange == null) return false
        val response =
            repo.hasReportInvoices(dateRange, includeWithoutDirectPayment)
        return when (response) {
            ParseResponse.NoData -> null
            is ParseResponse.Failure -> {
                snackbar.showDialogError(response.exception)
                null
            }
            is ParseResponse.Success -> response.result
        }
    }

    /**
     * Throws if schoolInfo, or its school pointer or objectId, is missing.
     */
    fun getSchoolId(): String = schoolInfo.value?.schoolPointer?.objectId!!

    fun saveSchoolLogo(uri: Uri) {
        loading.saving(true)
        viewModelScope.launch {
            // Suspends until schoolInfo has been set at least once; a null value then fails the
            // assertion. The returned info replaces schoolInfo.
            val response = repo.saveSchoolLogo(schoolInfo.asFlow().first()!!, uri)
            loading.saving(false)
            when (response) {
                ParseResponse.NoData -> snackbar.showError()
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                is ParseResponse.Success -> schoolInfo.postValue(response.result!!)
            }
        }
    }

    fun deleteSchoolLogo() {
        loading.saving(true)
        viewModelScope.launch {
            // Works the same way as saveSchoolLogo: waits for schoolInfo to be set and replaces it
            // with the info the repository returns.
            val response = repo.deleteSchoolLogo(schoolInfo.asFlow().first()!!)
            loading.saving(false)
            when (response) {
                ParseResponse.NoData -> snackbar.showError()
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                is ParseResponse.Success -> schoolInfo.postValue(response.result!!)
            }
        }
    }

    /**
     * A null title returns false and leaves the filter as it is. A title matching no department
     * name sets null, which clears the department filter, and still returns true.
     */
    fun setFilteredDepartment(title: CharSequence?): Boolean {
        title ?: return false
        selectedDepartment.value = departments.value
            .firstOrNull { it.depName == title }
        return true
    }

    fun deleteRecipient(recipient: ItRecipient) {
        loading.deleting(true)
        viewModelScope.launch {
            val e = repo.deleteRecipient(recipient)
            loading.deleting(false)
            e?.let {
                snackbar.showError(it)
                return@launch
            }
            // first() suspends until some list has been emitted, and the minus operator removes
            // the first element equal to the recipient.
            allRecipient.emit(allRecipient.first() - recipient)
        }
    }

    fun unarchiveRecipient(recipient: ItRecipient) {
        loading.saving(true)
        viewModelScope.launch {
            val e = repo.unarchiveRecipient(recipient)
            loading.saving(false)
            e?.let {
                snackbar.showError(it)
                return@launch
            }
            // Re-emits the cached list so the archive filter runs again after unarchiving.
            val current = allRecipient.replayCache.firstOrNull()
            allRecipient.tryEmit(current ?: emptyList())
        }
    }

    /**
     * Returns the week-based year of the school info's creation date, or 2021 when there is no
     * info or no creation date.
     */
    fun getSchoolInfoStartYear() =
        schoolInfo.value?.createdAt?.let {
            it.toLocalDate().weekYear
        } ?: 2021
}
