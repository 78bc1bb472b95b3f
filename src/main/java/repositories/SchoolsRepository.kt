/*
 * Fetches the full school record by the object ID in the role's school pointer and passes it to
 * the callback.
 */
package repositories

import com.parse.ParseException
import com.parse.ParseQuery
import model.SchoolSubClass
import model.UserRole

class SchoolsRepository {
    fun loadCurrentSchool(userRole: UserRole, done: (SchoolSubClass?, ParseException?) -> Unit) {
        ParseQuery<SchoolSubClass>("schools").getInBackground(userRole.schoolPointer.objectId) { ssc, e ->
            done(ssc, e)
        }
    }
}
