/*
 * Sends an existing file to the Android print framework unchanged. onLayout reports a document
 * with the given title and no page count. onWrite copies the file's bytes into the destination
 * descriptor the framework supplies.
 */
package documentation

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import timber.log.Timber

class PrintAdapter(private val file: File, private val title: String) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {
        // If the framework has already cancelled this layout pass, report that and build no
        // document info.
        if (cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val pdi = PrintDocumentInfo.Builder(title).setContentType(
            PrintDocumentInfo.CONTENT_TYPE_DOCUMENT
        ).build()
        // Passing true tells the framework the layout has changed, so it goes on to request a
        // write.
        callback.onLayoutFinished(pdi, true);

    }

    override fun onWrite(
        pages: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        var ins: InputStream? = null
        var out: OutputStream? = null

        try {
            ins = FileInputStream(file)
            out = FileOutputStream(destination.fileDescriptor)


            val buf = ByteArray(1024)

            var len: Int

            // read returns -1 at end of file, and the loop stops on any count that is not
            // positive. Each pass writes only len bytes, so a short final read does not copy stale
            // bytes left in the buffer.
            while (ins.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }

            // The requested page ranges are not consulted, and the whole file is copied, so all
            // pages are reported as written.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))


        } catch (ex: Exception) {
            Timber.e(ex)
            // Any exception while opening, reading or writing ends as a write failure whose
            // message may be null.
            callback.onWriteFailed(ex.message)
        } finally {
            try {
                ins?.close()
                out?.close()
            } catch (e: IOException) {
                Timber.e(e)
                e.printStackTrace()
            }
        }
    }
}
