/*
 * Builds intents for picking files or capturing images, and resolves the MIME type of a Uri.
 * getPickFileChooserIntent collects one explicit intent per matching activity through
 * getGalleryIntents, trying GET_CONTENT first and PICK as a fallback, and optionally adds
 * getCameraIntents. It then returns the documents UI intent directly, the single intent on its
 * own, or a chooser whose main intent is documents UI or the last entry, with the remaining
 * intents offered alongside. getPickFileIntent returns one ACTION_OPEN_DOCUMENT intent only when
 * some activity handles it or force is set.
 */
package util

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * Swaps the whole extras bundle for an empty one, so every extra is dropped rather than removed
 * key by key.
 */
fun Intent.clearIntentExtras() {
    replaceExtras(Bundle())
}

fun getPickFileChooserIntent(
    context: Context,
    title: CharSequence?,
    preferDocuments: Boolean = true,
    includeCameraIntents: Boolean,
    mainType: String,
    extraMimeTypes: Array<String>? = null,
    extraIntents: ArrayList<Intent>? = null
): Intent? {
    val packageManager = context.packageManager
    var allIntents: ArrayList<Intent> = getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, mainType, extraMimeTypes)
    // ACTION_PICK against the external images collection is tried only when no activity answers
    // ACTION_GET_CONTENT.
    if (allIntents.isEmpty()) allIntents = getGalleryIntents(packageManager, Intent.ACTION_PICK, mainType, extraMimeTypes)
    // Camera intents are inserted at the front, so they come before the gallery intents in the
    // chooser's extra list.
    if (includeCameraIntents) allIntents.addAll(0, getCameraIntents(packageManager))
    // Null means nothing matched either picking action, and camera intents were excluded or none
    // were found.
    if (allIntents.isEmpty()) return null
    val intent: Intent
    // With preferDocuments, the documents UI intent is returned on its own and no chooser is
    // built.
    if (preferDocuments) for (tmpIntent in allIntents) {
        if (tmpIntent.component!!.packageName == "com.android.documentsui") {
            return tmpIntent
        }
    }
    // A lone resolved intent is returned as is, since a chooser would offer only one option.
    if (allIntents.size == 1) return allIntents[0]
    // Find the first document picker app.
    var documentsIntent: Intent? = null
    var i = 0
    for (tmpIntent in allIntents) {
        if (tmpIntent.component!!.packageName == "com.android.documentsui") {
            documentsIntent = tmpIntent
            // The entry is removed just before break, so the loop never continues over a changed
            // list, and the main intent is not listed a second time among the initial intents.
            allIntents.removeAt(i)
            break
        }
        i++
    }
    // If the document picker app is supported, use it, otherwise use the last activity.
    intent = if (documentsIntent == null) allIntents[allIntents.size - 1] else documentsIntent
    // Remove the last activity when it is used as the main intent.
    if (documentsIntent == null) allIntents.removeAt(allIntents.size - 1)
    val chooserIntent = Intent.createChooser(intent, title)
    // Caller-supplied intents are appended after the remaining resolved ones; a null or empty list
    // adds nothing.
    extraIntents?.takeIf { it.isNotEmpty() }?.let { allIntents.addAll(it) }
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())
    return chooserIntent
}

private fun getCameraIntents(packageManager: PackageManager): ArrayList<Intent> {
    val cameraIntents = ArrayList<Intent>()
    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val listCam = packageManager.queryIntentActivities(captureIntent, 0)
    for (res in listCam) {
        val intent = Intent(captureIntent)
        intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
        intent.setPackage(res.activityInfo.packageName)
        cameraIntents.add(intent)
    }
    return cameraIntents
}

/**
 * Return intents for apps that can handle the given picking action
 *
 * @param packageManager A [PackageManager] instance
 * @param action The intent action
 * @return Intents, one per activity that handles the given action
 */
private fun getGalleryIntents(
    packageManager: PackageManager,
    action: String,
    mainType: String,
    extraMimeTypes: Array<String>? = null
): ArrayList<Intent> {
    // GET_CONTENT carries no data Uri, while PICK targets the external images collection.
    val intent = if (action == Intent.ACTION_GET_CONTENT)
        Intent(action)
    else
        Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    intent.type = mainType
    // CATEGORY_OPENABLE and the MIME list are added only for a non-empty array; null or empty
    // leaves only mainType.
    if (extraMimeTypes?.isNotEmpty() == true) {
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
    }
    val galleryIntents = ArrayList<Intent>()
    val listGallery = packageManager.queryIntentActivities(intent, 0)
    for (res in listGallery) {
        // Each copy is pinned to one resolved activity, so the result holds one explicit intent
        // per handler.
        val galleryIntent = Intent(intent)
        galleryIntent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
        galleryIntent.setPackage(res.activityInfo.packageName)
        galleryIntents.add(galleryIntent)
    }
    return galleryIntents
}

fun getPickFileIntent(
    context: Context,
    mainType: String = "*/*",
    extraMimeTypes: Array<String>? = null,
    force: Boolean = false
): Intent? {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = mainType
    if (extraMimeTypes?.isNotEmpty() == true) intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
    val supported = context.packageManager.queryIntentActivities(intent, 0)
    // With force set, the intent is returned even when no activity resolves it.
    return if (supported.isNullOrEmpty().not() || force) intent else null
}

fun getMimeType(context: Context, uri: Uri): String? {
    return if (ContentResolver.SCHEME_CONTENT == uri.scheme) context.contentResolver.getType(uri) else
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ROOT))
}
