/*
 * Contract for opening a PDF from a URL, with an optional title.
 */
package pdf

interface OpenPdfViewer {
  fun openPDF(url: String, title: String?)
}
