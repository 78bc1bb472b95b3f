/*
 * Observable holder of the schools named by the current realm's active user roles, loaded with a
 * Parse query. Nothing is fetched until updateSchools is called. Each call replaces the value with
 * the query result or its error, and refresh re-emits the current value.
 */
package base_data

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser

import model.ParseWrapperKotlin
import model.SchoolSubClass
import model.User

import user_role.RealmController

class SchoolsLiveData(val context: Context) :
	MutableLiveData<ParseWrapperKotlin<List<SchoolSubClass>>>() {

	fun updateSchools() {
		val currentRealm = RealmController.currentRealm
		// Without a realm, observers get an empty list rather than an error.
		if (currentRealm != null) {
			val schoolParseQuery = ParseQuery.getQuery<ParseObject>("schools")
			schoolParseQuery.whereContainedIn(
				"schoolName",
				currentRealm.activeUserRoles.map { userRole -> userRole.school })
			// Including school_setting fetches each school's linked settings object with the same
			// query.
			schoolParseQuery.include("school_setting")
			schoolParseQuery.findInBackground { objects, e ->
				if (e == null) {
					val preferences =
						context.getSharedPreferences("1002", Context.MODE_PRIVATE)
					val user = ParseUser.getCurrentUser() as User
					value = ParseWrapperKotlin(data = objects as List<SchoolSubClass>)
					preferences
						.edit()
						.putInt("update_modules", user.updateModules).apply()
				} else {
					value = ParseWrapperKotlin(error = e)
				}
			}
		} else {
			value = ParseWrapperKotlin(data = listOf())
		}
	}

	fun refresh() {
		// copy yields a new but equal wrapper, so observers are notified again; a null value stays
		// null.
		value = value?.copy()
	}

}
