/*
 * Turns a CSVData into UTF-8 text. generate must run first, because saveTo, name and escape all
 * read the lateinit data; saveTo then writes any header row and then each data row, one line per
 * row.
 */
package custom.filehandler.csv

import custom.filehandler.interfaces.ExportGenerator
import java.io.OutputStream
import java.io.OutputStreamWriter
import kotlin.text.Charsets
import kotlinx.coroutines.runInterruptible

class CSVExportGenerator: ExportGenerator<CSVData> {
    /**
     * Set only by generate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var data: CSVData

    override suspend fun generate(from: CSVData) {
        data = from
    }

    override suspend fun saveTo(output: OutputStream): Unit = runInterruptible {
        // Closing the writer also closes the caller's output stream.
        OutputStreamWriter(output, Charsets.UTF_8).use { writer ->
            data.headers?.let { headers ->
                writer.append(headers.joinToString(data.separator) { escape(it) })
                writer.append('\n')
            }

            data.forEach { line ->
                writer.append(line.joinToString(data.separator) { escape(it) })
                writer.append('\n')
            }
        }
    }

    override val name: Pair<String, String>
        get() = data.fileName to "csv"

    override val mimeType: String
        get() = "text/csv"

    /**
     * Quotes fields that contain the separator, a quote or a line break, and doubles inner quotes,
     * so a"b becomes "a""b".
     */
    private fun escape(value: Any?): String {
        val text = value.toString()
        val needsQuotes = text.contains(data.separator) || text.contains('"') ||
            text.contains('\n') || text.contains('\r')
        return if (needsQuotes) "\"" + text.replace("\"", "\"\"") + "\"" else text
    }
}
