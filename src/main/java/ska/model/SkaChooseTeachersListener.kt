/*
 * Callback that receives the chosen teachers once adding is done.
 */
package ska.model

import model.UserRole

interface SkaChooseTeachersListener {
    fun doneAddingTeachers(teachers: ArrayList<UserRole?>)
}
