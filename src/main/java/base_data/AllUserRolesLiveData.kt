/*
 * LiveData that loads up to 1000 user roles of the current role's school that are not archived,
 * have a status above Pending and have a user, then splits them into AllUserRolesData. The
 * constructor starts the first load. Activation loads again when the cached value is stale, or
 * when userExtra asks for the extra user fields. A check made while a query is running is queued
 * and run again when that query finishes.
 */
package base_data

import androidx.lifecycle.MutableLiveData
import com.parse.ParseObject
import com.parse.ParseQuery
import login.model.UserRoleStatus
import model.ParseWrapperKotlin
import model.UserRole
import org.joda.time.Duration
import org.joda.time.Instant
import user_role.RealmController
import util.Seconds

class AllUserRolesLiveData : MutableLiveData<ParseWrapperKotlin<AllUserRolesData>>() {
    var fetching = false
    private var queued = false
    /**
     * When true, the next check refetches even fresh data and includes user_extra; it is cleared
     * on inactive.
     */
    var userExtra = false
    var timeOut = Seconds.TwentySeconds
    var fetchTime: Instant = Instant.now()

    init {
        getUserRoles()
    }

    private val isInvalid: Boolean
        get() = value?.hasError() == true || !(getValue() != null && getValue()!!.hasData() && Duration(
            fetchTime, null
        ).millis <= timeOut.value)

    override fun onActive() {
        checkFetch()
        super.onActive()
    }

    override fun onInactive() {
        timeOut = Seconds.TwentySeconds
        userExtra = false
        super.onInactive()
    }

    private fun checkFetch() {
        // Records that a check came in during a running query, so the callback calls checkFetch
        // again once fetching is false.
        queued = fetching
        if ((isInvalid || userExtra) && !fetching) {
            getUserRoles()
        }
    }

    fun getUserRoles() {
        if (RealmController.mCurrentUserRole != null) {
            fetching = true
            // Nothing happens without a current role; the !! on schoolSubClass throws if that role
            // has no school.
            val userRole: UserRole = RealmController.mCurrentUserRole!!
            val query: ParseQuery<UserRole> = ParseQuery(UserRole::class.java)
                .whereEqualTo(
                    "school_pointer",
                    ParseObject.createWithoutData(
                        "schools",
                        userRole.schoolSubClass!!.objectId
                    )
                )
                .whereDoesNotExist("archive_state")
                .whereGreaterThan("status", UserRoleStatus.Pending.value)
                .whereExists("user")
                .setLimit(1000)
            if (userExtra) {
                query.include(
                    "user.user_extra"
                )
                query.include(
                    "multi_user.user_extra"
                )
            } else {
                query.include("user")
            }
            query.findInBackground { list, e ->
                if (e == null) {
                    fetchTime = Instant.now()
                    val allData = ArrayList(list)
                    val allUsers = ArrayList(list.map { it.user })
                    // isStaff puts every role into exactly one of parents or teachers.
                    val allParents = ArrayList(list.filter { !it.isStaff })
                    val allTeachers = ArrayList(list.filter { it.isStaff })
                    val data = AllUserRolesData(allData, allUsers, allParents, allTeachers)
                    value = ParseWrapperKotlin(data, null)
                } else {
                    value = ParseWrapperKotlin(null, e)
                }
                fetching = false
                if (queued) {
                    checkFetch()
                }
            }
        }
    }
}
