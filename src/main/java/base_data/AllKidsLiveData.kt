/*
 * LiveData that runs a background Parse query for up to 1000 kids of the current user role's
 * school that have departmentPointer set, and wraps either the list or the error in
 * ParseWrapperKotlin. The constructor starts the first load. Later loads start when an observer
 * becomes active and the cached value is invalid. The fetching flag keeps a second query from
 * starting while one is running.
 */
package base_data

import androidx.lifecycle.MutableLiveData
import com.parse.ParseQuery
import model.KidSubClassKotlin
import model.ParseWrapperKotlin
import model.UserRole
import org.joda.time.Duration
import org.joda.time.Instant
import user_role.RealmController
import util.Seconds

class AllKidsLiveData : MutableLiveData<ParseWrapperKotlin<ArrayList<KidSubClassKotlin?>?>>() {
    var fetching = false
    private var queued = false
    var timeOut = Seconds.TwentySeconds
    var fetchTime: Instant = Instant.now()

    init {
        getAllKids()
    }

    /**
     * True when the last result is an error, is missing, holds no data, or was fetched longer ago
     * than timeOut allows; a Duration with a null end measures up to now.
     */
    private val isInvalid: Boolean
        get() = value?.hasError() == true || !(getValue() != null && getValue()!!.hasData() && Duration(
            fetchTime, null
        ).millis <= timeOut.value)

    override fun onActive() {
        if (isInvalid && !fetching) {
            getAllKids()
        }
        super.onActive()
    }

    override fun onInactive() {
        // timeOut is public and can be changed by callers; going inactive restores the default.
        timeOut = Seconds.TwentySeconds
        super.onInactive()
    }

    private fun checkFetch() {
        queued = fetching
        if (isInvalid && !fetching) {
            getAllKids()
        }
    }

    fun getAllKids() {
        if (RealmController.mCurrentUserRole != null) {
            fetching = true
            val userRole: UserRole = RealmController.mCurrentUserRole!!
            ParseQuery(KidSubClassKotlin::class.java)
                .whereEqualTo("school", userRole.school)
                .include("departmentPointer")
                .whereExists("departmentPointer")
                .setLimit(1000)
                .findInBackground { kids, e ->
                    if (e == null) {
                        fetchTime = Instant.now()
                        value = ParseWrapperKotlin(ArrayList(kids), null)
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
