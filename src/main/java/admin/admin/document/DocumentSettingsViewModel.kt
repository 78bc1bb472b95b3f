/*
 * Loads the current user's school settings, turns them into document-settings screen state and
 * saves edits made by an admin. On creation, a coroutine fetches the user role, its school
 * sub-class and that class's settings. It emits the settings object first, then the result of
 * fetch() on it, into a shared flow that replays the latest value. getState maps every emission to
 * a DocumentSettingsState. Each edit method passes a mutation to updateSettings, which applies it
 * to the latest settings, saves them, re-emits the saved result and reports the outcome through
 * the snack bar while progress is true.
 */
package admin.admin.document

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import document.models.DocumentContainer
import document.models.DocumentDefaultKidFolder
import document.models.DocumentExternalLink
import document.models.DocumentType
import enums.ArchiveState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.SchoolSettings
import repositories.DocumentRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.onFailure
import util.onSuccess
import util.saveWithResponse

class DocumentSettingsViewModel(
    context: Context,
    val snackBar: SnackBarLiveData = SnackBarLiveData(context)
) : ViewModel() {

    /**
     * Set true when updateSettings starts and false when its coroutine finishes, whether it
     * succeeded, failed or was cancelled.
     */
    val progress = MutableStateFlow(false)
    private val documentRepo: DocumentRepository by lazy { DocumentRepository() }

    /**
     * replay = 1 keeps the latest settings, so new collectors and _settings.first() get them at
     * once. If loading fails, nothing is emitted and first() keeps waiting.
     */
    private val _settings = MutableSharedFlow<SchoolSettings>(replay = 1).also {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val admin = RealmController.getCurrentUserRole(context)
                val schoolClass = admin.schoolSubClass.fetchAsNeeded()
                val settings = schoolClass.settings!!.fetchAsNeeded()
                it.emit(settings)
                it.emit(settings.fetch())
            } catch (e: CancellationException) {
                throw e
            } catch (e: ParseException) {
                snackBar.showError(e)
            } catch (e: Exception) {
                snackBar.showError()
            }
        }
    }

    /**
     * showChildFolderSettings is false when CHILD is among the hidden types. Archived kid folders
     * are filtered out here but stay in the stored list.
     */
    fun getState(): Flow<DocumentSettingsState> {
        return _settings.map {
            DocumentSettingsState(
                allowFolderCreation = it.documentNoneAdminCreateFolders,
                externalLinks = it.documentExternalLinks.orEmpty(),
                showChildFolderSettings = !it.documentHiddenTypes
                    .orEmpty()
                    .contains(DocumentType.CHILD),
                kidFolders = it.documentDefaultKidFolders.orEmpty().filter { f ->
                    !f.isArchived
                }
            )
        }
    }

    fun changeAllowFolderCreation(allow: Boolean) {
        updateSettings {
            it.documentNoneAdminCreateFolders = allow
        }
    }

    fun updateExternalLinks(oldLink: DocumentExternalLink?, newLink: DocumentExternalLink) {
        updateSettings {
            val oldLinks = it.documentExternalLinks.orEmpty()
            // A null oldLink means a new link, which is appended at the end.
            if (oldLink == null) {
                it.documentExternalLinks = oldLinks + newLink
            } else {
                // Find the index of the link that was changed and replace it.

                val index = oldLinks.indexOf(oldLink)
                val newLinks = oldLinks.toMutableList()
                newLinks[index] = newLink

                it.documentExternalLinks = newLinks
            }
        }
    }

    fun removeExternalLink(link: DocumentExternalLink) {
        updateSettings {
            // List minus removes only the first element equal to link.
            it.documentExternalLinks = it.documentExternalLinks.orEmpty() - link
        }
    }

    fun updateFolder(oldFolder: DocumentDefaultKidFolder?, newFolder: DocumentDefaultKidFolder) {
        updateSettings {
            val oldFolders = it.documentDefaultKidFolders.orEmpty()
            // A null oldFolder means a new folder, which is appended; otherwise the equal entry is
            // replaced in place.
            if (oldFolder == null) {
                it.documentDefaultKidFolders = oldFolders + newFolder
            } else {
                val index = oldFolders.indexOf(oldFolder)
                val newFolders = oldFolders.toMutableList()
                newFolders[index] = newFolder

                it.documentDefaultKidFolders = newFolders
            }
        }
    }

    fun removeDefaultKidFolder(folder: DocumentContainer, deleteFiles: Boolean) {
        // Only default kid folders can be removed; any other container is ignored without saving.
        if (folder !is DocumentDefaultKidFolder) return
        updateSettings(
            onSuccess = {
                if (!deleteFiles) {
                    snackBar.showSnack(SnackColor.Green, R.string.admin_saved)
                } else {
                    // Runs after the saved settings were emitted, so it reads the school id and
                    // name from the saved object.
                    val settings = _settings.first()
                    val schoolId = settings.schoolId!!
                    val schoolName = settings.schoolName!!
                    documentRepo.deleteFilesInArchivedDefaultFolder(schoolId, schoolName, folder.id)
                        .onSuccess {
                            snackBar.showSnack(SnackColor.Green, R.string.admin_saved)
                        }.onFailure {
                            snackBar.showError(it)
                        }
                }
            }
        ) {
            val folders = it.documentDefaultKidFolders.orEmpty()
            // The folder is marked historic instead of dropped, which hides it in getState while
            // keeping it in the saved list.
            it.documentDefaultKidFolders = folders.map { f ->
                if (f == folder) {
                    f.copy(archiveState = ArchiveState.HISTORIC.value)
                } else {
                    f
                }
            }
        }
    }

    private fun updateSettings(
        onSuccess: (suspend () -> Unit)? = null,
        action: suspend (SchoolSettings) -> Unit
    ) {
        progress.value = true
        viewModelScope.launch {
            // Suspends until the initial load has emitted. action then mutates that same object
            // before it is saved.
            val settings = _settings.first()

            action(settings)
            when (val response = settings.saveWithResponse()) {
                is ParseResponse.Success -> {
                    _settings.emit(response.result)
                    if (onSuccess != null) {
                        onSuccess()
                    } else {
                        snackBar.showSnack(SnackColor.Green, R.string.admin_saved)
                    }
                }
                is ParseResponse.Failure -> {
                    // Re-emits the current settings so collectors recompute their state before the
                    // error is shown.
                    _settings.emit(_settings.first())
                    snackBar.showError(response.exception)
                }
                // With no data, no snack is shown and nothing is re-emitted.
                ParseResponse.NoData -> Unit
            }
        }.invokeOnCompletion {
            progress.value = false
        }
    }
}
