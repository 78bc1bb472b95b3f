package document.screens.report

import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseObject
import document.document_signs_rapport.ExportDocumentSignsWorker
import document.models.DocumentFile
import document.models.DocumentType
import event.screens.report.adapter.UserActionStateRead
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import object_version.ObjectVersionLiveData
import push.PDestType
import push.sendPush
import repositories.ActionStateRepository
import se.weltalor.android.tyra.R
import util.SnackColor
import util.fetchAsNeeded
import util.handleParseExceptionsOrEmpty

class DocumentReportViewModel(context: Context, val snackBarLiveData: SnackBarLiveData, val objectVersionLiveData: ObjectVersionLiveData, val userRole: UserRole, val documentFile: DocumentFile) : ViewModel(){
    /**
     * Shared eagerly with replay 1, so every later first() reuses one fetch.
     */
    internal val allSchoolUserRoles = flow {
        emit(
            BaseDataFactory.getBaseDataController(context)
                .userRoleData
                .getUserRoles(userRole.schoolPointer.objectId)
        )
    }.handleParseExceptionsOrEmpty(snackBarLiveData).shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    private val documentUsersRoles = flow {
        val type = documentFile.type
        val origin = documentFile.origin

        val data = allSchoolUserRoles.first()

        if (type == DocumentType.PRIVATE) {
            // Shared users without a role in this school are dropped; with several roles per user
            // the last one wins.
            emit(
                data.associateBy { it.user }
                    .let { mapped ->
                        origin.userSharedWith.mapNotNull { mapped[it] }
                    }
            )

            return@flow
        }
        if (type == DocumentType.STAFF) {
            emit(data.filter { it.isStaff })

            return@flow
        }
        if (type == DocumentType.SCHOOL) {
            // A containing folder's department takes precedence over the origin's own.
            val schoolDocument = if (origin.inFolder != null)
                origin.inFolder?.fetchAsNeeded()?.inDepFolder
            else
                origin.inDepFolder
            // Only non-staff roles with roleType 350 are counted.
            val students = data.filter { !it.isStaff && it.roleType == 350 }

            when {
                // Non-staff viewers compare only kid classes that are already loaded; students
                // whose class is not loaded are dropped without a fetch.
                schoolDocument != null && !userRole.isStaff -> emit(
                    students.filter {
                        it.kidSubClass?.takeIf { kidSubClass -> kidSubClass.isDataAvailable() }?.departmentClass == schoolDocument
                    }
                )
                schoolDocument == null -> emit(students)
                // Kid classes are fetched before their department is compared
                else -> emit(
                    students.filter {
                        it.kidSubClass?.fetchAsNeeded()?.departmentClass == schoolDocument
                    }
                )
            }

            return@flow
        }
        if (type == DocumentType.CHILD) {
            if (documentFile.onlyStaff) {
                emit(data.filter { it.isStaff })

                return@flow
            }

            // A kid folder must come from the containing folder or the origin, otherwise this flow
            // throws.
            val kidClass = if (origin.inFolder != null)
                origin.inFolder!!.fetchAsNeeded()?.inKidFolder!!
            else
                origin.inKidFolder ?: throw IllegalArgumentException("Too deep folder creation?")

            emit(
                data.filter { !it.isStaff && it.roleType == 350 }
                    .filter { it.kidSubClass == kidClass}
            )

            return@flow
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    internal val documentActionStates = flow {
        emit(
            ActionStateRepository()
                .getAllActionStatesFor(parseObject = documentFile.origin as ParseObject)
        )
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    // Used with shared flow users, only true when initializing
    val showProgress = MutableStateFlow(true)

    val tabs = buildList {
        add(ReportTypes.UNREAD)
        add(ReportTypes.READ)
        if (documentFile.origin.requireSign)
            add(ReportTypes.SIGNED)
    }

    val reportTypeSelected = MutableStateFlow(ReportTypes.UNREAD)
    val userByType: SharedFlow<Map<ReportTypes, List<User>>> = combine(documentUsersRoles, documentActionStates) { flowRole, flowAction ->
        val mapDocumentAction = flowAction.associateBy { it.owner }

        mutableMapOf<ReportTypes, List<User>>().apply {
            put(
                ReportTypes.UNREAD,
                flowRole.filter { it.user !in mapDocumentAction } // Not contained in mapDocumentAction
                    .filter { it.isActive() } // Only active user
                    .mapNotNull { it.user } // Only keep usr
                    .distinct() // and remove duplicate
            )

            // Read are entry in documentAction. However, if required sign and user meant to sign.
            // This must prevent the read-state
            val usersRead = mapDocumentAction.keys.toMutableSet()
            // When signing is required, users who have signed move out of READ, so READ lists
            // readers who still have to sign; otherwise signed users stay in READ as well.
            if (documentFile.origin.requireSign) {
                usersRead.removeAll(
                    mapDocumentAction.filter {
                        it.value.signed != null
                    }.keys
                )
            }
            put(
                ReportTypes.READ, // Read state
                usersRead.toList()
            )

            // Signed
            put(
                ReportTypes.SIGNED,
                mapDocumentAction.filter { it.value.signed != null }.keys.toList()
            )
        }.withDefault { emptyList() }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)
    val users = userByType.combine(reportTypeSelected) { map, reportType ->
        map.getValue(reportType)
    }.map { user ->
        user.sortedBy { it.fullName ?: "" }
    }.onEach { showProgress.value = false }.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    /**
     * && binds tighter than ||, so the button shows on UNREAD, or on READ only when signing is
     * required, and never on SIGNED or on an empty list.
     */
    val showReminderButton = users.map { data -> !data.isEmpty() && (reportTypeSelected.value == ReportTypes.UNREAD || reportTypeSelected.value == ReportTypes.READ && documentFile.origin.requireSign) }
    val showSignatureExportOption = combine(users, reportTypeSelected) { data, type -> type == ReportTypes.SIGNED && data.isNotEmpty() }

    // Reminder button will be clickable every 23h
    companion object {
        const val DOCUMENT_REMINDER_PUSH_PREF = "document_reminder_push_pref"
    }

    private val documentReminderPref by lazy { context.getSharedPreferences(DOCUMENT_REMINDER_PUSH_PREF, Context.MODE_PRIVATE) }
    var hasSentReminder: Boolean
        get() {
            // The key is the document id plus the tab name, so each tab of each document has its
            // own cooldown.
            val key = "${documentFile.objectId}${reportTypeSelected.value.name}"

            // -1 marks a key never written, meaning no reminder has been sent.
            return documentReminderPref.getLong(key, -1L).takeIf { it != -1L }?.let {
                // Stored in epoch seconds. toHours() truncates, so a reminder sent 22h59m ago
                // counts as sent, and one sent 23h ago does not.
                Duration.between(Instant.ofEpochSecond(it), Instant.now()).toHours() < 23
            } ?: false
        }
        private set(value) {
            // false is ignored, so only the 23h window ends the cooldown.
            if (value) { // One and only way to change it back to true
                documentReminderPref.edit {
                    putLong(
                        "${documentFile.objectId}${reportTypeSelected.value.name}",
                        Instant.now().epochSecond
                    )
                }
            }
        }

    fun sendReminder(context: Context) {
        context.sendPush {
            sender = userRole
            // STAFF documents notify teachers only.
            destType = if (documentFile.type == DocumentType.STAFF) PDestType.TEACHER else PDestType.BOTH
            data {
                from = "document_reminder"
                objectId = documentFile.objectId
                // Any tab other than UNREAD uses the unsigned title, since the button otherwise
                // shows only on READ with signing required.
                titleKey = if (reportTypeSelected.value == ReportTypes.UNREAD) "DOCUMENT_REMINDER_TITLE_UNREAD" else "DOCUMENT_REMINDER_TITLE_UNSIGNED"
                bodyKey = documentFile.name
            }
            destination {
                // Recipients are the sorted list of the currently selected tab.
                toUsers(users.first().map { it.objectId })
            }
            onCompletion {
                if (it == null) {
                    snackBarLiveData.showSnack(SnackColor.Green, context.getString(R.string.reminder_sent, ""))
                    // The cooldown starts only after a push without error.
                    hasSentReminder = true
                } else
                    snackBarLiveData.showError(it)
            }
        }
    }

    fun saveSignaturePdfFile(context: Context, uri: Uri, includeDocument: Boolean) {
        ExportDocumentSignsWorker.launch(context, uri, documentFile.objectId, includeDocument)
    }

    suspend fun getUserActionStateRead(user: User): UserActionStateRead = withContext(Dispatchers.Default) {
        val userRole = async {
            // Returns all active school roles of the user, not only those counted for this
            // document.
            allSchoolUserRoles.first().filter { it.user == user && it.isActive() }
        }
        val actionState = async {
            documentActionStates.first().firstOrNull { it.owner == user }
        }

        UserActionStateRead(
            user = user,
            roles = userRole.await(),
            actionState = actionState.await()
        )
    }
}
