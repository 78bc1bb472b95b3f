/*
 * Hosts the full-screen media viewer and settles its storage permission. onCreate reads the media
 * list, start index, action, save-button flag and action id from the launch intent and shows the
 * viewer under VIEWER_TAG. An empty list closes the activity at once. When the viewer asks to
 * download, the activity either saves straight away or keeps the request in pendingDownload while
 * the permission answer is out, and onRequestPermissionsResult then carries it out or drops it.
 * Both paths save through saveMedia, which calls back into the viewer fragment found by its tag.
 */
package se.weltalor.android.tyra

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import documentation.Action
import documentation.ImageViewerDialogFragment
import documentation.MediaDisplayItem
import enums.FileType
import util.PermissionHelper

/**
 * Shows images and videos full screen. The activity itself has no content: it hosts an
 * [ImageViewerDialogFragment], which finishes the activity when it is closed.
 */
class ImageActivity : AppCompatActivity(), ImageViewerDialogFragment.CheckDownloadImagePermission {

    /** A download waiting for the storage permission answer. */
    private var pendingDownload: Pair<String, FileType>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the viewer itself.
        if (savedInstanceState == null) {
            // A missing extra is treated like an empty list. An empty list has to finish here,
            // because coerceIn below would get the range 0 to -1 and throw.
            val images = intent.getParcelableArrayListExtra<MediaDisplayItem>(EXTRA_IMAGES) ?: arrayListOf()
            if (images.isEmpty()) {
                finish()
                return
            }
            // The start index is clamped: 7 with three images becomes 2, and -1 becomes 0. A
            // missing or wrongly typed action falls back to IDLE.
            ImageViewerDialogFragment.newInstance(
                images,
                intent.getIntExtra(EXTRA_START_INDEX, 0).coerceIn(0, images.size - 1),
                intent.getSerializableExtra(EXTRA_ACTION) as? Action ?: Action.IDLE,
                intent.getBooleanExtra(EXTRA_SHOW_SAVE_BUTTON, false),
                intent.getStringExtra(EXTRA_ACTION_ID)
            ).show(supportFragmentManager, VIEWER_TAG)
        }
    }

    /**
     * When the helper's check returns false, the download waits in pendingDownload for the answer
     * to REQUEST_STORAGE_PERMISSION.
     */
    override fun downloadImagePermissionCheck(
        permissionEnum: Enum<PermissionHelper.PermissionCheckEnum>,
        url: String,
        fileType: FileType
    ) {
        // From Android 10 files are saved through the media store, which needs no permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            PermissionHelper().checkAllPermissionsAndRequest(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_STORAGE_PERMISSION
            )
        ) {
            saveMedia(url, fileType)
        } else {
            // Only one download waits at a time; a newer request replaces an older one.
            pendingDownload = url to fileType
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_STORAGE_PERMISSION) return
        val download = pendingDownload
        // Cleared before the check, so each answer is used at most once.
        pendingDownload = null
        // A denial, a cancelled dialog (empty results) or an answer with nothing pending shows the
        // missing-permission toast instead.
        if (download != null && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            saveMedia(download.first, download.second)
        } else {
            Toast.makeText(this, R.string.error_missing_permission, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * If the viewer is no longer in the fragment manager, nothing is saved and no message is
     * shown.
     */
    private fun saveMedia(url: String, fileType: FileType) {
        (supportFragmentManager.findFragmentByTag(VIEWER_TAG) as? ImageViewerDialogFragment)
            ?.saveTheImage(url, fileType)
    }

    companion object {
        private const val VIEWER_TAG = "ImageActivity.VIEWER"
        private const val EXTRA_IMAGES = "ImageActivity.IMAGES"
        private const val EXTRA_START_INDEX = "ImageActivity.START_INDEX"
        private const val EXTRA_SHOW_SAVE_BUTTON = "ImageActivity.SHOW_SAVE_BUTTON"
        private const val EXTRA_ACTION = "ImageActivity.ACTION"
        private const val EXTRA_ACTION_ID = "ImageActivity.ACTION_ID"
        /**
         * The only request code this activity handles; answers with other codes are left to the
         * superclass call.
         */
        private const val REQUEST_STORAGE_PERMISSION = 20314

        /**
         * [showSaveButton] lets staff save blog and SKA media (portfolio media can always be
         * saved); [actionId] names the saved file's notification for portfolio media.
         */
        @JvmStatic
        fun createLaunchIntent(
            context: Context,
            images: ArrayList<MediaDisplayItem>,
            startIndex: Int,
            showSaveButton: Boolean,
            action: Action,
            actionId: String?
        ): Intent = Intent(context, ImageActivity::class.java)
            .putParcelableArrayListExtra(EXTRA_IMAGES, images)
            .putExtra(EXTRA_START_INDEX, startIndex)
            .putExtra(EXTRA_SHOW_SAVE_BUTTON, showSaveButton)
            .putExtra(EXTRA_ACTION, action)
            .putExtra(EXTRA_ACTION_ID, actionId)
    }
}
