/*
 * Callback pair: one hands over a Filter, one takes no arguments.
 */
package documentation.curriculums.model

interface OnFilterSaveListener {
    fun onFilterSave(filter: Filter)
    fun onGoBackToUpload()
}
