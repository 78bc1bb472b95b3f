/*
 * Loads a school's settings object through the school that the current role points to, and saves
 * settings. The lambda overload does the work; the interface overload and the suspending overload
 * both pass through to it. A save reverts the object if it fails. On success, if a school name is
 * given, it also starts a cloud function. Observation settings are saved on an object built from
 * its ID alone.
 */
package repositories

import android.content.Context
import com.parse.FunctionCallback
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import model.DestType
import model.ObservationsSettings
import model.SchoolSettings
import model.SchoolSubClass
import user_role.RealmController
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SchoolSettingsRepository(val context: Context) {

    fun loadSchoolSettings(
        destType: DestType? = null,
        kidId: String? = null,
        callback: (SchoolSettings?, ParseException?) -> Unit,
    ) {
        // A role lookup error goes straight to the callback. Otherwise the school's settings are
        // fetched. If the school has no settings pointer, the callback gets null for both settings
        // and error.
        RealmController.getCurrent(context, destType, kidId) { role, e ->
            if (e != null) {
                callback(null, e)
            } else {
                (role.schoolPointer as SchoolSubClass).settings?.fetchInBackground(
                    GetCallback<SchoolSettings> { settings, ex ->
                        callback(settings, ex)
                    }) ?: callback(null, null)
            }
        }
    }

    fun loadSchoolSettings(
        destType: DestType? = null,
        kidId: String? = null,
        callback: SchoolSettingsCallback,
    ) {
        loadSchoolSettings(destType, kidId) { settings, e ->
            callback.result(settings, e)
        }
    }

    /**
     * Suspends until the callback fires once. Both settings and error come back as a pair, so a
     * failure is returned as a value rather than thrown.
     */
    suspend fun loadSchoolSettings(destType: DestType? = null, kidId: String? = null) =
        suspendCoroutine<Pair<SchoolSettings?, ParseException?>> { cont ->
            loadSchoolSettings(destType, kidId) { settings, e ->
                cont.resume(settings to e)
            }
        }

    fun saveSchoolSettings(
        settings: SchoolSettings,
        schoolName: String?,
        function: (ParseException?) -> Unit,
    ) {
        // A failed save reverts the object so its unsaved local edits are dropped. A successful
        // save with a school name starts the cloud function without waiting for it, and its reply
        // is not passed on. In both cases the caller's function gets the save error, or null.
        settings.saveInBackground { ex ->
            if (ex != null) {
                settings.revert()
            } else if (schoolName != null) {
                val d: HashMap<String, Any> = HashMap()
                d["schoolName"] = schoolName
                ParseCloud.callFunctionInBackground(
                    "incrementUpdateModulesForStaff",
                    d,
                    FunctionCallback<String> { s, e ->

                    })
            }
            function(ex)
        }
    }

    suspend fun saveSchoolSettings(settings: SchoolSettings, schoolName: String?) =
        suspendCoroutine<ParseException?> { cont ->
            saveSchoolSettings(settings, schoolName) {
                cont.resume(it)
            }
        }

    suspend fun saveObservationSettings(
        schoolSettingsID: String,
        settings: ObservationsSettings,
    ): ParseException? {
        // The object is made from the ID without being fetched, so only the observations field is
        // set on it. The null school name skips the cloud function.
        val schoolSettings =
            ParseObject.createWithoutData(SchoolSettings::class.java, schoolSettingsID)
        schoolSettings.observations = settings
        return saveSchoolSettings(schoolSettings, null)
    }

    /**
     * Object-style callback taken by the overload that starts at 37.
     */
    interface SchoolSettingsCallback {
        fun result(schoolSettings: SchoolSettings?, exception: ParseException?)
    }
}
