/*
 * Single-method callback that receives one boolean flag from a search.
 */
package documentation.curriculums.model

interface OnCurriculumsSearchListener {
    fun onSearch(empty: Boolean)
}
