/*
 * Shows the user's file jobs in a pull-to-refresh list and, once a job's file is downloaded,
 * shares, saves or prints it. The shared view model drives it: files fills the list, status holds
 * per-job download state, and openFile emits a job, status and action to run. A tap goes through
 * handleFileBucketClick, which checks the job's status and then either starts a download, retries
 * a failed one, or runs the action at once. A save keeps the job and its status in two fields
 * across the document picker, and the picker's callback clears them.
 */
package settings.screens.downloadcenter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app_controller.AppController
import com.parse.ParseUser
import custom.resultcontracts.CreateGenericMimeTypeDocument
import custom.viewbinding.ViewBindingFragment
import documentation.PrintAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.FileJob
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentListRefreshBinding
import util.FragmentFactory
import util.ParseFileDownloadStatus
import util.Seconds
import util.SnackColor
import util.collectOnLifeCycle
import util.getFile
import util.setUpSnackBar
import java.io.InputStream
import java.io.OutputStream

class DownloadCenterFragment : ViewBindingFragment<FragmentListRefreshBinding>() {

    /**
     * Scoped to the host activity, so the fragment shares this instance with anything else in that
     * activity that asks for the same view model.
     */
    private val vm: DownloadCenterViewModel by activityViewModels()

    /**
     * Built lazily on first use. It uses the fragment's own scope, so it keeps working when the
     * view is destroyed and recreated.
     */
    private val adapter: FileJobAdapter by lazy {
        // Taps in a row come back through handleFileBucketClick, and the adapter receives the same
        // status flow that the click handler reads.
        FileJobAdapter(
            this@DownloadCenterFragment.lifecycleScope,
            this::handleFileBucketClick,
            vm.status
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentListRefreshBinding {
        return FragmentListRefreshBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        vm.loadUser()

        initList()
        initObservers()

        AppCompatResources.getDrawable(requireContext(), R.drawable.download_arrow)?.let {
            binding.emptyView.setImage(it)
        }
    }


    private fun initList() {
        binding.list.adapter = adapter
        // Uses two columns when the tablet resource flag is set and one otherwise.
        binding.list.layoutManager = StaggeredGridLayoutManager(
            if (resources.getBoolean(R.bool.isTablet)) 2 else 1,
            StaggeredGridLayoutManager.VERTICAL
        )

        binding.refresh.setOnRefreshListener {
            vm.refresh()
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // Collected only while the fragment is resumed. Each emission turns off the refresh
        // spinner, so a pull-to-refresh ends when the next list arrives. The empty view shows only
        // for an empty list.
        vm.files.collectOnLifeCycle(
            this@DownloadCenterFragment,
            Lifecycle.State.RESUMED
        ) {
            binding.refresh.isRefreshing = false
            adapter.submitList(it)
            binding.emptyView.isVisible = it.isNotEmpty().not()
        }

        // Routes each action the same way as the Success branch below. Any action other than
        // SHARE, SAVE or PRINT is ignored.
        vm.openFile.collectOnLifeCycle(
            this@DownloadCenterFragment,
            Lifecycle.State.RESUMED
        ) { (fileBucket, fileStatus, action) ->
            when (action) {
                FileJobAdapter.Action.SHARE -> openFile(fileBucket, fileStatus)
                FileJobAdapter.Action.SAVE -> saveFile(fileBucket, fileStatus)
                FileJobAdapter.Action.PRINT -> printFile(fileBucket, fileStatus)
                else -> {}
            }
        }
    }

    /**
     * Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed.
     * first() takes a single snapshot of the status map, and the job's entry in it may be null.
     */
    fun handleFileBucketClick(fileBucket: FileJob, action: FileJobAdapter.Action) {

        this@DownloadCenterFragment.viewLifecycleOwner.lifecycleScope.launch {
            val status = vm.status.first()[fileBucket]

            // Only COMPLETE or OPENED jobs go further. For example, a QUEUED job shows the yellow
            // queued message and returns without downloading.
            if (fileBucket.status != FileJob.STATUS.COMPLETE && fileBucket.status != FileJob.STATUS.OPENED) {
                when (fileBucket.status) {
                    FileJob.STATUS.QUEUED -> vm.snackbar.showSnack(
                        SnackColor.Yellow,
                        R.string.download_center_file_queued
                    )

                    FileJob.STATUS.IN_PROGRESS -> vm.snackbar.showSnack(
                        SnackColor.Yellow,
                        R.string.download_center_file_in_progress
                    )

                    FileJob.STATUS.ERROR, FileJob.STATUS.UNKNOWN -> vm.snackbar.showError()
                    else -> {}
                }
                return@launch
            }


            // No status entry means no download is tracked for this job yet. The download starts,
            // and the requested action is passed along with it.
            if (status == null) {
                vm.downloadFile(fileBucket, action = action)
                return@launch
            }

            when (val s = status.downloadStatus) {
                is ParseFileDownloadStatus.Progress -> {
                    // Ignore because it's already downloading

                }

                is ParseFileDownloadStatus.Failure -> {
                    // A retry reuses the previous destination file. The status entry is cleared
                    // before the new download starts.
                    val file = status.destFile

                    vm.updateStatus(fileBucket, null)

                    vm.downloadFile(fileBucket, file, action = action)
                }

                is ParseFileDownloadStatus.Success -> {
                    // The file is already downloaded, so the action runs right away.
                    when (action) {
                        FileJobAdapter.Action.SHARE -> openFile(fileBucket, status)
                        FileJobAdapter.Action.SAVE -> saveFile(fileBucket, status)
                        FileJobAdapter.Action.PRINT -> printFile(fileBucket, status)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * These fields hold the pending save while the document picker is open, because its result
     * callback receives only a Uri.
     */
    private var fileBucketToDownload: FileJob? = null
    private var fileBucketStatusToDownload: DownloadCenterViewModel.FileBucketStatus? = null


    private fun saveFile(
        fileBucket: FileJob,
        fileBucketStatus: DownloadCenterViewModel.FileBucketStatus
    ) {
        fileBucketToDownload = fileBucket
        fileBucketStatusToDownload = fileBucketStatus


        // The picker gets a suggested name, which falls back to "file" when the job has none, and
        // the job's MIME type.
        pickFileDownload.launch((fileBucket.name ?: "file") to fileBucket.mimeType)
    }

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the fragment is started. A null uri means the user cancelled. The pending fields are
     * cleared on both paths.
     */
    private val pickFileDownload =
        registerForActivityResult(CreateGenericMimeTypeDocument()) { uri: Uri? ->
            if (uri != null && fileBucketToDownload != null && fileBucketStatusToDownload != null) {

                val fileStatus = fileBucketStatusToDownload!!

                val file = fileStatus.destFile
                // If either stream cannot be opened, nothing is copied.
                try {
                    // Copies the downloaded content from its Uri into the location the user
                    // picked. If either stream opens as null, nothing is copied and no message is
                    // shown. Any thrown exception shows the generic error instead.
                    requireContext().contentResolver.openOutputStream(uri)?.use { os: OutputStream ->
                        requireContext().contentResolver.openInputStream(fileStatus.destFile)
                            ?.use { `is`: InputStream ->
                                `is`.copyTo(os)
                            }
                    }
                } catch (e: Exception) {
                    vm.snackbar.showError()
                }


                // Cleared so that a later picker result can't write the content of an older job.
                fileBucketToDownload = null
                fileBucketStatusToDownload = null

            } else {
                fileBucketToDownload = null
                fileBucketStatusToDownload = null
            }
        }

    private fun openFile(
        fileBucket: FileJob,
        fileBucketStatus: DownloadCenterViewModel.FileBucketStatus
    ) {
        // Sends the downloaded Uri as EXTRA_STREAM and grants the receiving app read access.
        // Assigning flags replaces any earlier flags before the grant flag is added.
        val intent = Intent()
        intent.apply {
            action = Intent.ACTION_SEND
            type = fileBucket.mimeType
            putExtra(Intent.EXTRA_STREAM, fileBucketStatus.destFile)

            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        AppController.stopRunningIfMultiUser()

        // ActivityNotFoundException gets a specific red message saying no app handles this MIME
        // type. Any other failure shows the generic error.
        try {
            startActivity(Intent.createChooser(intent, fileBucket.name))

        } catch (e: ActivityNotFoundException) {
            vm.snackbar.showSnack(
                SnackColor.Red,
                R.string.document_no_app_application_for_mime_type
            )
        } catch (e: Exception) {
            vm.snackbar.showError()
        }
    }

    private fun printFile(
        fileJob: FileJob,
        fileBucketStatus: DownloadCenterViewModel.FileBucketStatus
    ) {
        val printManager =
            requireContext().getSystemService(Context.PRINT_SERVICE) as PrintManager

        // PrintAttributes.Margins are measured in mils (thousandths of an inch), so each side asks
        // for at least 10.
        val printAttributes = PrintAttributes.Builder().setMinMargins(
            PrintAttributes.Margins(10, 10, 10, 10)
        ).build()

        // The current user is cast to User without a null check. For multi-user accounts
        // stopRunning is called with ten seconds before printing.
        val user = ParseUser.getCurrentUser() as User
        if (user.isMultiUser) {
            AppController.stopRunning(Seconds.TenSeconds)
        }

        // The print job name and the adapter's document name both fall back to "file" when the
        // resolved file has no name.
        val file = fileBucketStatus.destFile.getFile(requireContext())

        printManager.print(
            file.name ?: "file",
            PrintAdapter(file, file.name ?: "file"),
            printAttributes
        )
    }


    /**
     * Lets callers outside the fragment trigger the same reload as pull-to-refresh.
     */
    fun refresh() {
        vm.refresh()
    }


    /**
     * Supplies a new fragment instance, its localized title and a fixed tag for whatever code
     * hosts fragments through FragmentFactory.
     */
    companion object Factory : FragmentFactory {
        override fun createFragment(context: Context): Fragment {

            return DownloadCenterFragment()

        }

        override fun getTitle(context: Context): String {
            return context.getString(R.string.tyra_download_center)
        }


        override val tag = "DownloadCenterFragment.TAG"
    }
}
