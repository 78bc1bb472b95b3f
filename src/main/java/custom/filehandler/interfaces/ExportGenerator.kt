/*
 * Builds export content from D with generate, then writes it out through saveTo.
 */
package custom.filehandler.interfaces

import java.io.OutputStream

interface ExportGenerator<D> {
    suspend fun generate(from: D)
    suspend fun saveTo(output: OutputStream)

    val name: Pair<String, String>
    val mimeType: String
}
