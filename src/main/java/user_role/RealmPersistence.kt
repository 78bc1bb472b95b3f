package user_role

import android.content.Context
import com.google.gson.Gson
import timber.log.Timber

/**
 * Keeps one RealmFilter per prefix as JSON under "<prefix>_persistence" in the private preferences
 * file prefsId.
 */
class RealmPersistence(
    sharedPrefsPrefix: String,
    context: Context,
    private val sharedPrefsKey: String = "${sharedPrefsPrefix}_persistence"
) {
    private val prefsId = "1002"
    var realmFilter: RealmFilter?
    init {

        val prefs = context.getSharedPreferences(
            prefsId, Context.MODE_PRIVATE)

        val realmFilterTxt = prefs.getString(sharedPrefsKey,null)
        // A missing entry yields a filter with all twenty fields null, which is not stored until
        // save is called.
        realmFilter = (if(realmFilterTxt != null) {
            //if we have a stored RealmFilter, we retrieve it.
            Gson().fromJson(realmFilterTxt, RealmFilter::class.java)
        } else {
            //if we don't have a stored RealmFilter, we create one.
            RealmFilter(
                null,null,null,null,null,null,null,null,null,null,null,null,null,null,
                null,null,null,null,null,null)
        })
    }




    fun save(context: Context) {
        Timber.v("7171717 ON SAVE REALM FILTER: %s", sharedPrefsKey)
        val gson = Gson()
        val prefs = context.getSharedPreferences(
            prefsId, Context.MODE_PRIVATE)
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putString(sharedPrefsKey, gson.toJson(realmFilter)).apply()

    } //save realm filter to shared preferences

    fun remove(context: Context, key: String?) {
        val prefs = context.getSharedPreferences(
            prefsId, Context.MODE_PRIVATE)
        prefs.edit().remove(key).apply()

    } //remove key from shared preferences


}
