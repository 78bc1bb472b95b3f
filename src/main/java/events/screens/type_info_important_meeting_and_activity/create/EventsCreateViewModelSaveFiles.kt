/*
 * Gathers the server ids of an event's attached files and uploads any file that is not already a
 * FileJson. The results go into the caller-supplied holders rather than into a return value.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.UploadEvent

import kotlinx.coroutines.flow.first

import kotlin.jvm.internal.Ref

import model.FileJson
import model.FileParseClass

import repositories.FileRepository

import util.ParseResponse

/**
 * This suspends for each network upload, and it reads the first userRole value again for every
 * file it uploads.
 */
internal suspend fun EventsCreateViewModel.saveFilesAndThenEvent(
    mutatedEvent: UploadEvent,
    savedFiles : Ref.ObjectRef<MutableList<FileParseClass>?>,
    savedFileIds : MutableList<String>) {

    // With no files, the list holder is set to null and savedFileIds is left as it was.
    if (mutatedEvent.files.isNullOrEmpty()) {
        savedFiles.element = null
        return
    }
    // Files already stored on the server only contribute their id; the others are uploaded first.
    mutatedEvent.files?.forEach { file ->
        if (file is FileJson) {
            // A FileJson whose id is null adds nothing.
            file.id?.let(savedFileIds::add)
        } else {
            (FileRepository.uploadFile(context,file,userRole.first()).let { fileResponse ->
                when(fileResponse) {
                    is ParseResponse.Success -> fileResponse.result
                    is ParseResponse.Failure,
                    ParseResponse.NoData -> null
                }
            })?.let { fileParseClass ->
                savedFiles.element?.add(fileParseClass)
                // Uploads that end in Failure or NoData are skipped without any error. A success
                // adds its objectId even when savedFiles.element is null, so savedFileIds can end
                // up longer than the file list.
                savedFileIds.add(fileParseClass.objectId)
            }
        }
    }
}
