/*
 * Checks a BPDocument before saving, returning it as success or the first broken rule as a
 * TextException failure; the checks run in order, so an empty document reports missing content
 * before a missing destination.
 */
package documentation.usecase

import documentation.models.MediaFormat
import documentation.models.UploadItem
import java.time.Duration
import login.util.TextException
import model.BPDocument
import se.weltalor.android.tyra.R

fun BPDocument.isValid(
    forDraft: Boolean = draft,
    maxDuration: Duration
): Result<BPDocument> {
    if (content.isNullOrBlank() &&
        title.isNullOrBlank() &&
        media.isEmpty()
    ) {
        return Result.failure(TextException(R.string.upload_content_missing))
    }
    // Destinations are checked only for non-drafts, and forDraft defaults to the document's own
    // draft flag.
    if (!forDraft &&
        departments.isEmpty() &&
        portKids.isEmpty()
    ) {
        return Result.failure(TextException(R.string.upload_no_destination))
    }
    if (!forDraft &&
        this is UploadItem &&
        this.selectedDepartments.isEmpty() &&
        this.selectedPortKids.isEmpty()
    ) {
        return Result.failure(TextException(R.string.upload_no_destination))
    }
    // Videos longer than maxDuration fail even for drafts.
    if (visualMedia.any { it.type == MediaFormat.Video && it.duration > maxDuration }) {
        return Result.failure(TextException(R.string.upload_video_is_too_long_to_upload))
    }
    return Result.success(this)
}
