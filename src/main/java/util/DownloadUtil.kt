/*
 * Downloads remote images and videos into the device's shared Downloads collection, copies local
 * PDF files there, and shares or prints PDF files. Each save picks a path by API level. From Q on,
 * it inserts a pending MediaStore Downloads row, streams the bytes into it and then clears
 * IS_PENDING. Below Q, it writes into the public Downloads directory, registers the file with
 * DownloadManager and returns a FileProvider URI. Optional progress notifications use a random id
 * that keys a NotificationCompat.Builder in mBuilders when work starts; the same id later removes
 * and finishes it, so createPendingNotification must run before the matching update.
 */
package util

import android.app.DownloadManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.MediaStore

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import app_controller.AppController

import com.parse.ParseUser

import documentation.PdfHelper
import documentation.PrintAdapter

import enums.FileType
import enums.FileType.IMAGE
import enums.FileType.MULTI
import enums.FileType.PDF
import enums.FileType.VIDEO

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import model.DocumentItem
import model.User

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.buffer
import okio.sink

import se.weltalor.android.tyra.R

import timber.log.Timber

class DownloadUtil(private val context: Context) {
    /**
     * Builders keyed by notification id. The map is concurrent because downloads running in
     * different coroutines add and remove entries. An entry lives from createPendingNotification
     * until the finishing code removes it.
     */
    private val mBuilders = ConcurrentHashMap<Int, NotificationCompat.Builder>()
    /**
     * Null until initNotificationService runs. Every method that posts a notification initializes
     * it first, and the later !! uses rely on that order.
     */
    private var mNotificationManager: NotificationManager? = null
    /**
     * One client shared by all HTTP downloads. Its calls use the blocking execute, so they are
     * made only inside IO-dispatched blocks.
     */
    private val ok = OkHttpClient()


    /**
     * Returns at once and downloads each media item of one document, one after another, in a
     * background coroutine. It does nothing when mediaDisplayItems is null. Each item gets a
     * random file name and, if enabled, its own start and finish notification. A failing item is
     * logged and the loop moves on to the next one.
     */
    fun downloadMultiple(docItem: DocumentItem, notification: Boolean = true, notificationName: String) {
        docItem.mediaDisplayItems?.let { items ->
            if (notification) {
                initNotificationService()
            }
            GlobalScope.launch(Dispatchers.IO) {
                for (displayItem in items) {
                    try {
                        val url = displayItem.mediaUrl
                        val filename = generateRandomUUID()
                        // Anything that is not a video is saved as a JPEG image.
                        val fileType = if (displayItem.isVideo) VIDEO else IMAGE
                        download(url, filename, fileType, notification, notificationName)
                    } catch (ex: Throwable) {
                        Timber.e("DownloadWrangler", "Exception in downloading", ex)
                    }

                }
            }
        }
    }

    /**
     * Suspends until the media items of all documents have been downloaded one by one. It uses at
     * most one shared MULTI notification instead of one per item, because each item is downloaded
     * with notifications off. A failure is logged and remembered, the remaining items still run,
     * and the final notification then shows an error title instead of the success text.
     */
    suspend fun downloadMultiple(docItems: List<DocumentItem>, notification: Boolean = false, notificationName: String) {
        withContext(Dispatchers.IO) {
            // Id 0 is only a placeholder when no notification is shown; it is never used in that
            // case.
            val notId = if (notification) {
                if (mNotificationManager == null) {
                    initNotificationService()
                }
                // A random id in 0..10000 inclusive; it is both the notification id and the
                // mBuilders key.
                val randomInt = (0..10000).random()
                createPendingNotification(notificationName, MULTI, randomInt)
                randomInt
            } else {
                0
            }
            var fail: Throwable? = null
            coroutineScope {
                // Documents with a null item list are skipped, the lists are joined, and null
                // entries are dropped. For example, documents holding [a, null] and null yield
                // just [a].
                docItems.asSequence()
                        .mapNotNull { it.mediaDisplayItems?.toList() }
                        .flatten()
                        .filterNotNull()
                        .forEach {
                            try {
                                val url = it.mediaUrl
                                val filename = generateRandomUUID()
                                val fileType = if (it.isVideo) VIDEO else IMAGE
                                // With notifications off, this timestamp name is never shown.
                                download(url, filename, fileType, false, Date().time.toString())
                            } catch (ex: Throwable) {
                                // Only the last failure is kept, and it serves only to pick the
                                // error branch below.
                                fail = ex
                                Timber.e("DownloadWrangler", "Exception in downloading", ex)
                            }
                        }
            }
            if (notification) {
                // Takes back the builder stored by createPendingNotification above and ends its
                // map entry.
                val mBuilder = mBuilders.remove(notId)
                // FLAG_IMMUTABLE exists only from M, so older versions pass 0. Because there is no
                // single file to open, tapping opens the system downloads list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mBuilder!!.setContentIntent(PendingIntent.getActivity(context, 0, Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE))
                } else {
                    mBuilder!!.setContentIntent(PendingIntent.getActivity(context, 0, Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0))
                }
                if (fail == null) {
                    mBuilder!!.setContentText(context.getString(R.string.tyra_media_downloaded))
                } else {
                    // The error title comes from ErrorUtils, called with no exception.
                    val errorMsg = ErrorUtils.getErrorMsg(context, null)
                    mBuilder!!.setContentTitle(errorMsg)
                    mBuilder!!.setContentText(null)
                }
                // A zero maximum removes the progress bar, and auto-cancel dismisses the
                // notification when tapped.
                mBuilder!!.setProgress(0, 0, false)
                mBuilder!!.setAutoCancel(true)
                mNotificationManager!!.notify(notId, mBuilder!!.build())
            }
        }
    }

    /**
     * Downloads one URL to filename plus the extension for fileType and returns once it is saved.
     * When asked, it wraps the download in a start notification and a finish notification that
     * opens the returned URI. An exception from either save path propagates to the caller, and the
     * finish update then does not run.
     */
    suspend fun download(url: String, filename: String, fileType: FileType, notification: Boolean = true, notificationName: String) {
        // For MULTI this mime type is an empty string.
        val mimeType = getMimeType(fileType)
        val notId =
                if (notification) {
                    if (mNotificationManager == null) {
                        initNotificationService()
                    }
                    val randomInt = (0..10000).random()
                    createPendingNotification(notificationName, fileType, randomInt)
                    randomInt
                } else {
                    0
                }

        val targetUri =
                if (VERSION.SDK_INT < VERSION_CODES.Q) {
                    downloadLegacy(url, filename, mimeType, fileType)
                } else {
                    downloadQ(url, filename, mimeType, fileType)
                }
        if (notification) {
            updateNotificationDownloaded(fileType, targetUri, mimeType, notId)
        }
    }

    /**
     * Q and above: the response is checked before any MediaStore row exists, so an HTTP failure
     * throws without creating an entry. The row is inserted with IS_PENDING set to 1 while bytes
     * are written and reset to 0 afterwards.
     */
    private suspend fun downloadQ(url: String, filename: String, mimeType: String, fileType: FileType): Uri = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        val response = ok.newCall(request).execute()
        // On a non-2xx status, the body text is logged and a RuntimeException is thrown.
        if (!response.isSuccessful) {
            Timber.e(response.body()?.string())
            throw RuntimeException("OkHttp failed for some reason")
        }
        val ext = getExtensionForFile(fileType)
        // For example, filename "abc" with IMAGE gives "abc.jpg"; PDF and MULTI get no extension.
        val fileNameToSave = "$filename$ext"
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameToSave)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?: throw RuntimeException("MediaStore failed for some reason")

        // response.use closes the response after the copy. If openOutputStream returns null,
        // nothing is written, but the row is still published below.
        response.use {
            resolver.openOutputStream(uri)?.use { os ->
                val bufferedSink = os.sink().buffer()
                // writeAll drains the whole body into the buffered sink. close then flushes the
                // buffered bytes into os before os.use closes it.
                response.body()?.source()?.let { bufferedSink.writeAll(it) }
                bufferedSink.close()
            }
        }
        // Cleared so that the update changes only IS_PENDING.
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        uri
    }

    /**
     * Below Q: writes straight into the public Downloads directory, replacing any file with the
     * same name. It registers the file with DownloadManager with the file name as title and
     * description, media-scannable and with a system notification. It returns a content URI from
     * the FileProvider authority package name + ".fileprovider", so the finish notification can
     * grant read access to it.
     */
    private suspend fun downloadLegacy(url: String, filename: String, mimeType: String, fileType: FileType): Uri = withContext(Dispatchers.IO) {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val ext = getExtensionForFile(fileType)
        val fileNameToSave = "$filename$ext"
        val file = File(directory, fileNameToSave)
        val request = Request.Builder().url(url).build()
        val response = ok.newCall(request).execute()
        if (!response.isSuccessful) {
            Timber.e(response.body()?.string())
            throw RuntimeException("OkHttp failed for some reason")
        }
        response.use {
            // use closes the file sink, which also flushes its buffer before the file length is
            // read below.
            file.sink().buffer().use { bufferedSink ->
                response.body()?.source()?.let { bufferedSink.writeAll(it) }
            }
        }

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.addCompletedDownload(file.name, file.name, true, mimeType, file.absolutePath, file.length(), true)
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /**
     * Builds a PDF from the items on the IO dispatcher. A null list is passed on as a null array,
     * and the file that tempDocument produces is returned.
     */
    suspend fun createDocumentItemPDF(
        filteredItems: ArrayList<DocumentItem>?,
        title: String,
        top: Boolean = false
    ): File {
        return withContext(Dispatchers.IO) {
            PdfHelper(context, title, filteredItems?.toTypedArray()).tempDocument(context, top)
        }
    }


    /**
     * Shares a PDF only to apps whose package name contains one of five fixed names. It first
     * resolves a generic ACTION_SEND for the file's FileProvider URI. For each matching activity,
     * it builds an explicit intent aimed at that activity and grants its package access to the
     * URI. It logs and shows nothing when no app handles the intent or none of them matches.
     */
    fun shareFileChooserIntent(file: File, shareTitle: String, title: String) {
        val targetIntents: MutableList<Intent> = ArrayList()
        val notInterested: Intent
        var resolutionIntent: Intent
        var m_share: Intent = Intent()
        m_share.action = Intent.ACTION_SEND
        m_share.type = "application/pdf"
        m_share.putExtra(Intent.EXTRA_TEXT, shareTitle)
        m_share.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
        val uriForFile = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        m_share.putExtra(Intent.EXTRA_STREAM, uriForFile)
        val packageManager = context.packageManager
        val resInfo = packageManager.queryIntentActivities(m_share, 0)
        if (!resInfo.isEmpty()) {
            for (resolveInfo in resInfo) {
                val packageName = resolveInfo.activityInfo.packageName
                if (packageName.contains("com.dropbox.android")
                        || packageName.contains("com.google.android.gm")
                        || packageName.contains("com.microsoft.office.outlook")
                        || packageName.contains("com.google.android.apps.docs")
                        || packageName.contains("com.yahoo.mobile.client.android.mail")
                ) {
                    resolutionIntent = Intent()
                    resolutionIntent.setComponent(ComponentName(packageName, resolveInfo.activityInfo.name))
                    // Two of the listed packages get ".pdf" added to the title, so "Report"
                    // becomes "Report.pdf"; the others get the title unchanged.
                    val targetShareTitle = if (packageName.contains("com.dropbox.android") || packageName.contains("com.google.android.apps.docs")) "$shareTitle.pdf" else shareTitle
                    resolutionIntent.action = Intent.ACTION_SEND
                    resolutionIntent.type = "application/pdf"
                    resolutionIntent.putExtra(Intent.EXTRA_TEXT, targetShareTitle)
                    resolutionIntent.putExtra(Intent.EXTRA_SUBJECT, targetShareTitle)
                    resolutionIntent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                    resolutionIntent.setPackage(packageName)
                    // These intents set no grant flags, so read and write access is granted to
                    // each package directly.
                    context.grantUriPermission(packageName, uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    targetIntents.add(resolutionIntent)
                }
            }
            // The chooser base depends on the API level. From M through P it wraps an empty
            // Intent, so only the targeted intents are offered. Below M the first targeted intent
            // becomes the base and is removed from the list, so it is not offered twice. Above P
            // the generic m_share is the base, so every app that handles it is listed too.
            if (!targetIntents.isEmpty()) {
                val chooser: Intent
                if (VERSION.SDK_INT <= VERSION_CODES.P) {
                    if (VERSION.SDK_INT >= VERSION_CODES.M) {
                        chooser = Intent()
                    } else {
                        notInterested = targetIntents.removeAt(0)
                        chooser = notInterested
                    }
                    m_share = chooser
                }
                val chooserIntent = Intent.createChooser(
                    m_share,
                    context.getString(R.string.portfolio_emailchooser)
                )
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    targetIntents.toTypedArray()
                )
                // The current Parse user is cast to User. print runs the same multi-user step
                // before another app's screen opens.
                val currentUser = ParseUser.getCurrentUser() as User
                if (currentUser.isMultiUser) AppController.stopRunning(Seconds.TenSeconds)
                context.startActivity(chooserIntent)
            } else {
                Timber.v("29299233 TARGET INTENTS EMPTY")
            }
        } else {
            Timber.v("29299233 NO APPS FOUND YEAH")
        }
    }

    /**
     * Sends the file to the system print service through PrintAdapter. The minimum margins are in
     * mils, so 10 means one hundredth of an inch on each side. The title names the print job.
     */
    fun print(file: File, shareTitle: String, title: String) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val attributes = PrintAttributes.Builder()
                .setMinMargins(PrintAttributes.Margins(10, 10, 10, 10))
                .build()
        val currentUser = ParseUser.getCurrentUser() as User
        if (currentUser.isMultiUser) AppController.stopRunning(Seconds.TenSeconds)
        printManager.print(title, PrintAdapter(file, shareTitle), attributes)
    }

    /**
     * Copies an existing local PDF into Downloads under the given title, with an optional start
     * and finish notification. It splits by API level the same way download does. The title is
     * used as the display name as it is, with nothing appended.
     */
    suspend fun downloadPDF(file: File, title: String, notification: Boolean = true, notificationName: String) {
        val notId =
                if (notification) {
                    if (mNotificationManager == null) {
                        initNotificationService()
                    }
                    val randomInt = (0..10000).random()
                    createPendingNotification(notificationName, PDF, randomInt)
                    randomInt
                } else {
                    0
                }
        val mimeType = "application/pdf"
        val uri =
                if (VERSION.SDK_INT < VERSION_CODES.Q) {
                    downloadLocalLegacy(file, title, mimeType)
                } else {
                    downloadLocalQ(file, title, mimeType)
                }
        if (notification) {
            updateNotificationDownloaded(PDF, uri, mimeType, notId)
        }
    }

    /**
     * Uses the same pending-row pattern as downloadQ, reading the source file through the content
     * resolver via a file URI.
     */
    private suspend fun downloadLocalQ(file: File, title: String, mimeType: String): Uri = withContext(Dispatchers.IO) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?: throw RuntimeException("MediaStore failed for some reason")
        // The !! throws if either stream cannot be opened.
        saveContentToFile(resolver.openInputStream(Uri.fromFile(file))!!, resolver.openOutputStream(uri)!!)
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        uri
    }

    /**
     * Below Q: copies the file into public Downloads under the title, registers it with
     * DownloadManager, and returns a FileProvider URI for it.
     */
    private suspend fun downloadLocalLegacy(file: File, title: String, mimeType: String): Uri = withContext(Dispatchers.IO) {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val fileNameToSave = title
        val inPath = File(directory, fileNameToSave)
        saveContentToFile(FileInputStream(file), FileOutputStream(inPath))
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.addCompletedDownload(inPath.name, inPath.name, true, mimeType, inPath.absolutePath, inPath.length(), true)
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", inPath)
    }

    // 1. TEMP: create a file from the given url
    suspend fun createCachedPDF(url: String): File? {
        // Downloads the URL into a new temporary PDF under cacheDir/docs and returns it. It
        // returns null only when that directory cannot be created. It throws on an HTTP failure or
        // a missing body.
        return withContext(Dispatchers.IO) {
            val cachePath = File(context.cacheDir, "docs")
            if (!cachePath.exists()) {
                cachePath.mkdirs()
                // The result of mkdirs is not used; the existence check is repeated instead.
                if (!cachePath.exists()) {
                    return@withContext null
                }
            }

            val request = Request.Builder().url(url).build()
            val response = ok.newCall(request).execute()
            if (response.isSuccessful && response.body() != null) {
                // The name is the current milliseconds plus generated characters and ".pdf", so
                // repeated calls do not overwrite each other. deleteOnExit only marks the file for
                // removal when the JVM exits.
                val tempFile = File.createTempFile(System.currentTimeMillis().toString(), ".pdf", cachePath)
                tempFile.deleteOnExit()
                saveContentToFile(response.body()!!.byteStream(), FileOutputStream(tempFile))
                tempFile
            } else {
                Timber.e(response.body()?.string())
                throw RuntimeException("OkHttp failed for some reason")
            }
        }
    }

    /**
     * Both streams are always closed. An IOException during the copy is printed and rethrown, so
     * callers do not go on to publish a partial file.
     */
    private fun saveContentToFile(input: InputStream, outputStream: OutputStream) {
        input.use {
            try {
                outputStream.use { output ->
                    val buffer = ByteArray(4 * 1024)
                    do {
                        val byteCount = input.read(buffer)
                        if (byteCount == -1) break
                        output.write(buffer, 0, byteCount)
                    } while (true)
                    output.flush()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
        }
    }

    /**
     * Must run before any notify call, since those calls use mNotificationManager with !!.
     */
    private fun initNotificationService() {
        mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Stores the builder under the id before posting it, so the finishing code can find it. The
     * progress bar is indeterminate, so its 100 and 0 values are not shown as a fraction.
     */
    private fun createPendingNotification(title: String, fileType: FileType, notificationId: Int) {
        val mBuilder = NotificationCompat.Builder(context, "push_notification_channel")
        mBuilders[notificationId] = mBuilder
        // This when has no else, so it must cover every FileType value; PDF and MULTI share the
        // saving text.
        val text = when (fileType) {
            IMAGE -> context.getString(R.string.portfolio_downloading_image)
            VIDEO -> context.getString(R.string.portfolio_downloading_video)
            PDF -> context.getString(R.string.tyra_saving)
            MULTI -> context.getString(R.string.tyra_saving)
        }
        mBuilder!!.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_download_solid)
                .setProgress(100, 0, true)
        mNotificationManager!!.notify(notificationId, mBuilder!!.build())
    }

    /**
     * Finishes the notification posted under the same id, replacing it in place. When a URI is
     * present, a tap opens the file with read access. For images, the saved file is decoded as the
     * large icon, and a decode failure is only printed. Every type gets completion text, no
     * progress bar and auto-cancel.
     */
    private fun updateNotificationDownloaded(fileType: FileType, uri: Uri?, mimeType: String, notificationId: Int) {
        val mBuilder = mBuilders.remove(notificationId)
        if (uri != null) {
            //** Add Media File to Notification **//
            val shareIntent: Intent = Intent()
            shareIntent.apply {
                action = Intent.ACTION_VIEW
                setDataAndType(uri, mimeType)
                // Assigning flags replaces any earlier ones. NEW_TASK is added because the
                // activity is started from outside an activity.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val pIntent: PendingIntent
            pIntent = if (VERSION.SDK_INT >= VERSION_CODES.M) {
                PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 0, shareIntent, 0)
            }
            mBuilder!!.setContentIntent(pIntent)
            // Only images get a preview; other types are only logged.
            when (fileType) {
                IMAGE -> {
                    try {
                        val resolver = context.contentResolver
                        if (VERSION.SDK_INT >= VERSION_CODES.P) {
                            // ImageDecoder is available from P; older versions decode through
                            // MediaStore.Images.Media.getBitmap.
                            val source = ImageDecoder.createSource(resolver, uri)
                            val bitmap = ImageDecoder.decodeBitmap(source)
                            mBuilder!!.setLargeIcon(bitmap)
                        } else {
                            val bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)
                            mBuilder!!.setLargeIcon(bitmap)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> Timber.v("VIDEO THUMB?")
            }
        }
        val toastText = when (fileType) {
            IMAGE -> context.getString(R.string.portfolio_image_downloaded)
            VIDEO -> context.getString(R.string.portfolio_video_downloaded)
            PDF -> context.getString(R.string.portfolio_pdf_downloaded)
            MULTI -> context.getString(R.string.tyra_media_downloaded)
        }
        mBuilder!!.setContentText(toastText)
        mBuilder!!.setProgress(0, 0, false)
        mBuilder!!.setAutoCancel(true)
        mNotificationManager!!.notify(notificationId, mBuilder!!.build())
    }


    /**
     * PDF is the only type besides image and video with a mime type; MULTI falls to the else
     * branch and gets an empty string.
     */
    private fun getMimeType(fileType: FileType): String {
        return when (fileType) {
            IMAGE -> "image/jpeg"
            VIDEO -> "video/mp4"
            PDF -> "application/pdf"
            else -> ""
        }
    }

    /**
     * Only images and videos get an extension; PDF and MULTI names are saved as given.
     */
    private fun getExtensionForFile(fileType: FileType): String {
        return when (fileType) {
            IMAGE -> ".jpg"
            VIDEO -> ".mp4"
            else -> ""
        }
    }

}
