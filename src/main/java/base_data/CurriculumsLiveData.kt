/*
 * Holds the curriculums for the current territory, loaded by a Parse query. The query reads the
 * local "curriculums" pin while the fetch time stored in shared preferences is within the cache
 * window, and reads the server otherwise. Non-empty server results replace the pinned set and
 * refresh the stored time. Loading starts at construction and again on activation whenever the
 * value is missing, failed, empty or marked invalid.
 */
package base_data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.parse.ParseObject
import com.parse.ParseQuery
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import user_role.RealmController
import model.Curriculum
import model.ParseWrapperKotlin

class CurriculumsLiveData(context: Context) :
    MutableLiveData<ParseWrapperKotlin<ArrayList<Curriculum>>>() {
    /**
     * Set by unPinCurriculums and cleared by the next successful load.
     */
    private var invalid = false

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("1002", Context.MODE_PRIVATE)

    init {
        getCurriculums()
    }

    val shouldInclude: Boolean
        get() {
            return value.let {
                it == null || it.hasError() || !it.hasData() || invalid
            }
        }

    override fun onActive() {
        if (shouldInclude)
            getCurriculums()
        super.onActive()
    }

    /**
     * A missing or unparsable stored time becomes Instant.MIN, so the cache always counts as
     * expired.
     */
    private var lastFetch: Instant
        get() {
            return try {
                sharedPreferences.getString(FETCH_TIME, null)?.let {
                    Instant.parse(it)
                } ?: Instant.MIN
            } catch (_: DateTimeException) {
                Instant.MIN
            }
        }
        set(value) = sharedPreferences.edit {
            putString(FETCH_TIME, value.toString())
        }

    fun getCurriculums(fromPin: Boolean = true, skipCacheTiming: Boolean = false) {
        if (RealmController.mCurrentUserRole != null) {
            val curriculums = ParseQuery<Curriculum>("curriculums")
                .whereNotEqualTo("archive_state", 400)
                .whereEqualTo("territory", RealmController.getCurrentTerritory())
                .setLimit(2000)
            // toDays truncates, so with a window of 1 a 47-hour-old fetch gives 1, which is not
            // greater than 1, and the pin is reused. Only after two full days does the query go to
            // the server.
            val shouldFetch =
                Duration.between(lastFetch, Instant.now())
                    .toDays() > CACHE_TIME_IN_DAYS || skipCacheTiming // cache expired or timing skipped
            // Otherwise the query goes to the server.
            if (fromPin && !shouldFetch)
                curriculums.fromPin("curriculums").ignoreACLs()

            curriculums.findInBackground { objects, e ->
                if (fromPin && (objects == null || objects.isEmpty())) {
                    getCurriculums(false, false)
                    return@findInBackground
                }
                if (e == null) {
                    // Only server results are pinned. The old pin is removed first, and the new
                    // objects are pinned in its callback.
                    if (!fromPin || shouldFetch) {
                        if (objects!!.isNotEmpty()) {
                            ParseObject.unpinAllInBackground("curriculums") {
                                ParseObject.pinAllInBackground("curriculums", objects)
                            }
                        }
                    }
                    invalid = false
                    value = ParseWrapperKotlin(ArrayList(objects))
                    if (!fromPin || shouldFetch)
                        // The time is stored only for server reads, so reading the pin never
                        // extends the cache window.
                        lastFetch = Instant.now()
                } else {
                    value = ParseWrapperKotlin(error = e)
                }
            }
        }
    }

    /**
     * The reload keeps the stored fetch time, so it may find an empty pin and then fall back to
     * the server.
     */
    fun unPinCurriculums() {
        invalid = true
        ParseObject.unpinAllInBackground("curriculums") {
            getCurriculums()
        }
    }
}
