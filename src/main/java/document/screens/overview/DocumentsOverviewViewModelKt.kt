/*
 * Declares one string constant, doc_sort_type, that is private to this file.
 */
package document.screens.overview

private const val DOC_SORT_TYPE = "doc_sort_type"
