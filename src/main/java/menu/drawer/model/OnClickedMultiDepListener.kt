/*
 * A callback that receives the clicked Department; the department row holder calls it on each row
 * click.
 */
package menu.drawer.model

import model.Department

interface OnClickedMultiDepListener {
    fun onClickedMultiDep(department: Department)
}
