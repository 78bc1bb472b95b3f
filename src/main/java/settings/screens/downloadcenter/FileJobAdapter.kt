/*
 * Shows a list of FileJob rows, each with a file icon, a name, a status or expiry line and icons
 * for status, progress and printing. Each view holder starts collecting the shared status map in
 * the given scope as soon as it is created, and redraws whichever job it last bound on every
 * emission. bind also reads the replay cache, so a new row shows the current state at once. Taps
 * become SHARE, SAVE or PRINT and go through the adapter's position-based callback, which looks up
 * the FileJob. A live entry in the status map takes precedence over the job's stored status.
 */
package settings.screens.downloadcenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.DiffUtil.ParseObjectDiffUtil
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.FileJob
import model.FileJob.STATUS.COMPLETE
import model.FileJob.STATUS.OPENED
import model.FileJob.STATUS.UNKNOWN
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderFilebucketItemBinding
import util.DateTimeFormatters
import util.ParseFileDownloadStatus
import util.setTint

/**
 * Rows are diffed with ParseObjectDiffUtil; every holder launches its status collector in scope,
 * so those collectors live as long as that scope does.
 */
class FileJobAdapter(
    val scope: CoroutineScope,
    val callback: (FileJob, Action) -> Unit,
    val status: SharedFlow<Map<FileJob, DownloadCenterViewModel.FileBucketStatus>>,
) : ListAdapter<FileJob, FileJobAdapter.FileJobViewHolder>(ParseObjectDiffUtil<FileJob>()) {

    /**
     * Which control was tapped: the whole row maps to SHARE, the status icon to SAVE and the print
     * icon to PRINT.
     */
    enum class Action {
        SHARE,
        SAVE,
        PRINT,
    }

    /**
     * bindingAdapterPosition is -1 (NO_POSITION) when the holder is not bound or its item is being
     * removed, so such clicks are dropped instead of making getItem fail.
     */
    private fun callback(position: Int, action: Action) {
        if (position >= 0) {
            callback(getItem(position), action)
        }
    }

    class FileJobViewHolder(
        val binding: ViewholderFilebucketItemBinding,
        val scope: CoroutineScope,
        val status: SharedFlow<Map<FileJob, DownloadCenterViewModel.FileBucketStatus>>,
        val callback: (position: Int, action: Action) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The job last passed to bind, read by the status collector on each emission; while it is
         * still null, setStatus draws the UNKNOWN state.
         */
        private var fileJob: FileJob? = null

        init {
            binding.root.setOnClickListener {
                callback(
                    bindingAdapterPosition,
                    Action.SHARE,
                )
            }

            binding.statusIcon.setOnClickListener {
                callback(
                    bindingAdapterPosition,
                    Action.SAVE,
                )
            }

            binding.printIcon.setOnClickListener {
                callback(
                    bindingAdapterPosition,
                    Action.PRINT,
                )
            }

            // Refresh the status of the bound file job whenever the shared status map changes
            scope.launch {
                // setStatus changes views, so scope must run on the main thread; with
                // collectLatest, a newer map cancels any redraw still running for an older one.
                status.collectLatest { statusMap ->
                    setStatus(fileJob, statusMap)
                }
            }
        }

        /**
         * With no item, the expiry date falls back to today plus three days, for example the 10th
         * of a month becomes the 13th, formatted into the subheader string.
         */
        private fun getTimeToLiveText(item: FileJob?): String {
            return binding.root.context.getString(
                R.string.download_center_ttl_subheader,
                DateTimeFormatters.dayDateInMonthShort.format(
                    item?.timeToLive ?: LocalDate.now().plusDays(3)
                )
            )
        }

        fun bind(item: FileJob?) {
            // Nothing to bind without an item
            if (item == null) {
                return
            }

            fileJob = item

            // The first value in the replay cache is used; if nothing has been replayed yet, an
            // empty map is passed and the stored job status decides the display.
            val statusMap = status.replayCache.firstOrNull()

            setStatus(item, statusMap ?: emptyMap())

            binding.fileIcon.setImageResource(item.mimeTypeEnum.fileDrawable)
            // Printing is offered only for a printable mime type once the job is COMPLETE or
            // OPENED; in every other case the icon is hidden.
            binding.printIcon.isVisible =
                (item.mimeTypeEnum.isPrintable && (item.status == COMPLETE
                        || item.status == OPENED))
            binding.nameLabel.text = item.name
        }

        private fun setStatus(file: FileJob?, statusMap: Map<FileJob, DownloadCenterViewModel.FileBucketStatus>) {
            // The lookup depends on FileJob equality; a null file finds no entry.
            val status = statusMap[file]

            // A missing file or a null stored status both become UNKNOWN.
            val displayStatus: FileJob.STATUS = file?.let {
                file.status ?: UNKNOWN
            } ?: UNKNOWN

            binding.apply {

                // Any live entry sets the expiry text, whatever the download outcome.
                if (status != null) {
                    // Use the live download status when there is one
                    timeToLiveLabel.text = getTimeToLiveText(file)
                    when (status.downloadStatus) {

                        // Display the progress
                        is ParseFileDownloadStatus.Progress -> {
                            progressBar.progress = status.downloadStatus.progress
                            progressBar.isVisible = true
                            progressBarIcon.isVisible = true
                            // Invisible rather than gone, so the row keeps the icon's space and
                            // does not shift when the icon comes back.
                            statusIcon.isInvisible = true
                        }

                        // Failure icon
                        is ParseFileDownloadStatus.Failure -> {
                            progressBar.isVisible = false
                            progressBarIcon.isVisible = false
                            statusIcon.setImageResource(R.drawable.ic_exclamation_circle_solid)
                            statusIcon.setTint(R.color.red_check_out_merre_color)
                            statusIcon.isVisible = true
                        }

                        // Success icon
                        is ParseFileDownloadStatus.Success -> {
                            // A finished download hides both progress views and shows an
                            // open-folder icon in place of the download arrow.
                            progressBar.isVisible = false
                            progressBarIcon.isVisible = false
                            statusIcon.setImageResource(R.drawable.folder_open_solid)
                            statusIcon.setTint(R.color.ab_blue)
                            statusIcon.isVisible = true
                        }
                    }
                } else {

                    // Otherwise fall back to the stored status of the file job
                    when (displayStatus) {

                        // A finished job with no live download shows the download arrow; tapping
                        // it sends SAVE.
                        FileJob.STATUS.COMPLETE, FileJob.STATUS.OPENED -> {
                            timeToLiveLabel.text = getTimeToLiveText(file)
                            statusIcon.setImageResource(R.drawable.download_arrow)

                            statusIcon.setTint(R.color.ab_blue)

                            progressBar.isVisible = false
                            progressBarIcon.isVisible = false
                            statusIcon.isVisible = true
                        }

                        // A queued job shows the working text and a stacked-layers icon with no
                        // progress.
                        FileJob.STATUS.QUEUED -> {
                            timeToLiveLabel.setText(R.string.download_center_working_on_it)
                            statusIcon.setImageResource(R.drawable.layer_group_solid)
                            statusIcon.setTint(R.color.ab_blue)
                            progressBar.isVisible = false
                            progressBarIcon.isVisible = false
                            statusIcon.isVisible = true
                        }

                        // The server is still working, so there is no live progress number; only
                        // the progress icon shows and the status icon keeps its space.
                        FileJob.STATUS.IN_PROGRESS -> {
                            timeToLiveLabel.setText(R.string.download_center_working_on_it)
                            progressBar.isVisible = false
                            progressBarIcon.isVisible = true
                            statusIcon.isInvisible = true
                        }

                        FileJob.STATUS.ERROR -> {
                            timeToLiveLabel.setText(R.string.error_null_cursor)
                            progressBar.isVisible = false
                            progressBarIcon.isVisible = false
                            statusIcon.setImageResource(R.drawable.ic_exclamation_circle_solid)
                            statusIcon.setTint(R.color.red_check_out_merre_color)
                            statusIcon.isVisible = true
                        }

                        // A status this code does not recognise shows the update_app text and a
                        // red error icon.
                        FileJob.STATUS.UNKNOWN -> {
                            timeToLiveLabel.setText(R.string.update_app)
                            progressBar.isVisible = false
                            progressBarIcon.isVisible = false
                            statusIcon.setImageResource(R.drawable.ic_exclamation_circle_solid)
                            statusIcon.setTint(R.color.red_check_out_merre_color)
                            statusIcon.isVisible = true
                        }
                    }
                }
            }
        }

        companion object {
            fun newInstance(
                parent: ViewGroup,
                scope: CoroutineScope,
                status: SharedFlow<Map<FileJob, DownloadCenterViewModel.FileBucketStatus>>,
                callback: (position: Int, action: Action) -> Unit
            ): FileJobViewHolder {
                // attachToParent is false because RecyclerView attaches the row itself.
                val binding =
                    ViewholderFilebucketItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                return FileJobViewHolder(
                    binding,
                    scope,
                    status,
                    callback
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileJobViewHolder {
        // ::callback resolves to the private (Int, Action) overload, so holders report positions
        // and the adapter turns them into jobs.
        return FileJobViewHolder.newInstance(parent, scope, status, ::callback)

    }

    override fun onBindViewHolder(holder: FileJobViewHolder, position: Int) {
        // getItem reads the list last submitted to the ListAdapter.
        holder.bind(getItem(position))
    }
}
