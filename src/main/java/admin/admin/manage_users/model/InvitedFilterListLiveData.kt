/*
 * Holds an invited-user list and publishes either its staff entries or its non-staff entries,
 * keeping the choice in private shared preferences. setFilter stores the list and reapplies the
 * saved choice. showStaff and showOthers save a new choice and publish the filtered list at once.
 */
package admin.admin.manage_users.model

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MediatorLiveData
import model.UserRole

/**
 * This list fetch invited list and filter the values depends on what stored data has been stored
 *
 */



class InvitedFilterListLiveData(context: Context) : MediatorLiveData<List<UserRole>>() {

    private val mPref = context.getSharedPreferences("1002", Context.MODE_PRIVATE)

    private var mInvited: List<UserRole>? = emptyList()

    private companion object {
        const val MANAGE_USERS_SHOW_STAFF = "manage_users_show_staff"
    }

    fun setFilter(invited: List<UserRole>?) {
        mInvited = invited
        // A missing key reads as true, so staff are shown until showOthers has been saved.
        val showStaff = mPref.getBoolean(MANAGE_USERS_SHOW_STAFF, true)
        if (showStaff) {
            showStaff()
        } else if (!showStaff) {
            showOthers()
        }
    }

    fun showStaff() {
        mPref.edit()
            .putBoolean(MANAGE_USERS_SHOW_STAFF, true)
            .apply()
        // A null list publishes null, and the value is set at once while the preference edit is
        // written asynchronously by apply.
        value = mInvited?.filter { it.isStaff }
    }

    fun showOthers() {
        mPref.edit()
            .putBoolean(MANAGE_USERS_SHOW_STAFF, false)
            .apply()
        value = mInvited?.filter { !it.isStaff }
    }
}
