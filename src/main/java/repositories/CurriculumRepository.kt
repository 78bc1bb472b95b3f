/*
 * Loads curriculum objects for the current user role's territory, by default from the local pin
 * first and otherwise from the server, whose results then replace the local pin in the background.
 * The territory is read from RealmController.mCurrentUserRole, so that role must be set before the
 * call. Results reach the caller only through the done lambda, cast to Curriculum objects.
 */
package repositories

import com.parse.DeleteCallback
import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import bolts.Task
import model.Curriculum
import timber.log.Timber
import user_role.RealmController

class CurriculumRepository {

    fun getCurriculums(
            fromPin: Boolean = true,
            done: (ArrayList<Curriculum>?, ParseException?) -> Unit = { _, _ -> }
    ) {
        Timber.v("222222 INIT GET CURRICULUMS FROM PIN: %s", fromPin)
        // A school territory of 0 is queried as territory 752
        var schoolPointer: Int? = null
        // When the role or its school sub-class is null the comparison is false, so the else
        // branch sets the territory to null.
        if (RealmController.mCurrentUserRole?.schoolSubClass?.territory == 0) {
            schoolPointer = 752
        }else schoolPointer = RealmController.mCurrentUserRole?.schoolSubClass?.territory
        val query = ParseQuery.getQuery<ParseObject>("curriculums")
                .whereNotEqualTo("archive_state", 400)
                .whereEqualTo("territory", schoolPointer)
        query.setLimit(2000)

        // ignoreACLs lets the local query return pinned objects whatever their ACLs.
        if (fromPin) query.fromPin("curriculums").ignoreACLs()

        query.findInBackground(FindCallback<ParseObject> { objects, e ->
            // Query the server when nothing is stored locally
            if (fromPin) {
                if (objects == null || objects.isEmpty()) {
                    // The retry passes fromPin false, so it recurses at most once; a local query
                    // that fails with no objects also lands here instead of reaching done(null,
                    // e).
                    getCurriculums(false, done)
                    return@FindCallback
                }
            }
            when {
                    e == null -> {
                        if (!fromPin) {
                            if (!objects!!.isEmpty()) {
                                Timber.v("222222 OBJ SIZE IS: %s", objects.size)
                                // The pin is replaced only when the server returns at least one
                                // object, and pinning starts inside the unpin callback so the
                                // unpin cannot remove the new set; done runs at once without
                                // waiting for either task.
                                ParseObject.unpinAllInBackground(
                                        "curriculums",
                                        DeleteCallback {
                                            Timber.v("222222 INIT NOT FROM PIN")
                                            ParseObject.pinAllInBackground(
                                                    "curriculums",
                                                    objects
                                            )
                                        }
                                )
                            }
                        }
                        Timber.v("222222 DONE")
                        @Suppress("UNCHECKED_CAST")
                        done(ArrayList(objects) as ArrayList<Curriculum>, null)
                    }
                else -> {
                    done(null, e)
                }
            }
        })
    }

    fun unPinCurriculums(): Task<Void> {
        // Clearing this label makes the next getCurriculums call with fromPin true fall through to
        // the server.
        return ParseObject.unpinAllInBackground("curriculums")
    }
}
