/*
 * Callback that receives one FilterWrapper entry picked by the user.
 */
package documentation.curriculums.model

interface OnFilterItemChosenListener {
    fun onFilterItemChosen(wrapper: FilterWrapper)
}
