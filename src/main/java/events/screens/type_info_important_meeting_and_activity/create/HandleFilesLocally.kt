package events.screens.type_info_important_meeting_and_activity.create

import documentation.upload.MediaCompressAndSaveLocally

/**
 * Built on first access; Kotlin's default lazy synchronizes that creation.
 */
internal val handleFilesLocally by lazy { MediaCompressAndSaveLocally() }
