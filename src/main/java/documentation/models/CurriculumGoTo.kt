/*
 * Single-method callback for going to curriculum choice, given an origin and a curriculum list.
 */
package documentation.models

import documentation.curriculums.model.WhereFrom

import java.util.ArrayList

import model.Curriculum

fun interface CurriculumGoTo {
    fun goToChooseCurriculums(whereFrom: WhereFrom, curriculums: ArrayList<Curriculum>)
}
