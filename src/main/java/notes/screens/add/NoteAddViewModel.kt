package notes.screens.add

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseObject
import java.time.ZonedDateTime
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.NotesWrapper
import model.SchoolSubClass
import repositories.NotesRepository
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.handleExceptionSingle

class NoteAddViewModel(
    context: Context,
    val snackBarLiveData: SnackBarLiveData,
    kidId: String
) : ViewModel() {

    private val repo = NotesRepository()

    val finishWithUpdate = MutableSharedFlow<NotesWrapper>()
    val isInProgress = MutableStateFlow(false)

    var isShareWithParents = MutableStateFlow(false)

    // edit lock flag passed on to the repository when the note is created
    var isEditLocked = true

    val userRole = flow { emit(RealmController.getCurrentUserRole(context, kidId = kidId)) }
        .onEach { if (!it.isStaff) isShareWithParents.value = true } // non-staff always share with parents
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val recordedAudioFile = MutableStateFlow<File?>(null)
    val image = MutableStateFlow<Uri?>(null)
    val showShareWithParent = userRole
        .filterNotNull()
        .map { userRole ->
            when {
                !userRole.isStaff -> false
                else -> userRole.schoolSubClass.fetchAsNeeded<SchoolSubClass>().notesModParents
            }
        }

    val showEditableByStaff = userRole.filterNotNull().map { it.isStaff }

    val kid = flow { emit(ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidId).fetchAsNeeded<KidSubClassKotlin>()) }
        .handleExceptionSingle(snackBarLiveData)
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun postNote(context: Context, topic: String, comment: String? = null, image: Uri?, audio: File?) {
        when {
            topic.isBlank() -> return // blank topics are ignored without showing progress
            else -> isInProgress.value = true
        }
        viewModelScope.launch {
            val response = repo.createNote(
                context,
                userRole.value!!,
                kid.value!!,
                isShareWithParents.value,
                isEditLocked,
                topic,
                comment ?: "",
                image,
                audio
            )
            when (response) {
                is ParseResponse.Success -> finishWithUpdate.emit(response.result.copy(
                        editedDate = ZonedDateTime.now(RealmController.currentTimeZone).toLocalDateTime()
                ))
                else -> {
                    val exception = (response as? ParseResponse.Failure)?.exception
                    Timber.e(exception)
                    snackBarLiveData.showError(exception)
                }
            }
            isInProgress.value = false
        }
    }
}
