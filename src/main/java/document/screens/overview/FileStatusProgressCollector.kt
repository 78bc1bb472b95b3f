/*
 * Collects download status updates and pushes only Progress values into the fragment's progress
 * bar, ignoring every other status.
 */
package document.screens.overview

import util.ParseFileDownloadStatus

class FileStatusProgressCollector(
    private val fragment: DocumentsOverviewFragment
) : suspend (ParseFileDownloadStatus) -> Unit {

    override suspend fun invoke(fileStatus: ParseFileDownloadStatus) {
        if (fileStatus is ParseFileDownloadStatus.Progress) {
            fragment.binding.progress.setProgress(fileStatus.progress)
        }
    }
}
