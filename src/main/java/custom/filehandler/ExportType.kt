/*
 * Export formats, each with a request code, a MIME type and a file suffix.
 */
package custom.filehandler

enum class ExportType(val requestCode: Int, val mimeType: String, val suffix: String){
    CSV(45, "text/csv", "csv"),
    PDF(46, "application/pdf", "pdf")
}
