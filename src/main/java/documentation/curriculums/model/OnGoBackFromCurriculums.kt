/*
 * Callback receiving an optional Curriculum list plus its WhereFrom origin value.
 */
package documentation.curriculums.model

import model.Curriculum

interface OnGoBackFromCurriculums {
    fun goBackFromCurriculums(curriculums: ArrayList<Curriculum>?, whereFrom: WhereFrom)
}
