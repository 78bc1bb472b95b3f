/*
 * Background worker that empties three app folders: the images and docs folders under cacheDir and
 * the compression folder under filesDir. It runs on the IO dispatcher and deletes each child
 * recursively, but keeps the folders themselves.
 */
package util

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class ClearCacheWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * The paths are resolved when the worker is built, using folder names shared with Constants.
     */
    private val folders = listOf(
        File(applicationContext.cacheDir, FP_FOLDER_IMGS), //scans image folder
        File(applicationContext.cacheDir, FP_FOLDER_DOCS), //scans docs folder
        File(applicationContext.filesDir, COMPRESSION_FOLDER) //scans compression folder
    )

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        //delete the contents of each folder one by one
        folders.forEach { folder ->
            try {
                // Missing folders and non-directories are skipped, and a null from listFiles skips
                // the folder.
                if (folder.exists() && folder.isDirectory) {
                    folder.listFiles()?.forEach {
                        it.deleteRecursively()
                    }
                }
            } catch (ex: Exception) {
                // The error is logged, and the loop moves on to the next folder.
                Timber.e(ex)
                Result.failure(workDataOf(Pair("error", ex.message)))
            }
        }
        Result.success()
    }
}
