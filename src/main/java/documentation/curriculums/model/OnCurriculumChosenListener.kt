/*
 * Callback that receives one Curriculum together with a chosen/unchosen boolean.
 */
package documentation.curriculums.model

import model.Curriculum

interface OnCurriculumChosenListener {
    fun onCurriculumChosen(curriculum: Curriculum, chosen: Boolean)
}
