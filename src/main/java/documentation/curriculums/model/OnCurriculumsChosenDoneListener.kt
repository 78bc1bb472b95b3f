/*
 * Callback that receives a whole ArrayList of chosen Curriculum objects.
 */
package documentation.curriculums.model

import model.Curriculum

interface OnCurriculumsChosenDoneListener {
    fun onCurriculumsChosenDone(chosenCurriculums: ArrayList<Curriculum>)
}
