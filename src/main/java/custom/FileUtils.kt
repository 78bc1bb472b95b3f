package custom

import android.content.Context
import java.io.File

/**
 * File helpers for media the app records or converts itself.
 */
object FileUtils {

    /**
     * A new empty file in the app's cache folder, named prefix + a unique part + suffix. The cache
     * may be cleared by the system, so it only holds files that are uploaded or played soon after.
     */
    @JvmStatic
    fun createTempFile(context: Context, prefix: String, suffix: String): File =
        File.createTempFile(prefix, suffix, context.cacheDir)
}
