/*
 * Holds one kid and publishes its sleep flag and sleep time as a pair, saving each change through
 * KidRepository. Each setter changes the kid in place and then saves it. The save callback either
 * restores the previous values and shows an error, or shows a confirmation, and both paths re-emit
 * settings so the screen resyncs. load must run first: until then the getters return defaults and
 * the setters do nothing.
 */
package observations.screens.parent

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.parse.ParseException
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import repositories.KidRepository
import se.weltalor.android.tyra.R
import util.SnackColor

class ObsParentSettingsViewModel(application: Application): AndroidViewModel(application) {

    private var kid: KidSubClassKotlin? = null
    private val kidRepo = KidRepository()

    /**
     * The first value is whether sleep is allowed, the second the sleep time; either may be null.
     */
    private val mSettingsMutableLiveData = MutableLiveData<Pair<Boolean?, Int?>>()

    val context: Context
        get() = getApplication<Application>()

    val snackbar = SnackBarLiveData(context)

    val settings: LiveData<Pair<Boolean?, Int?>>
        get() = mSettingsMutableLiveData

    val kidImage
        get() = kid?.image

    val kidName
        get() = kid?.kidName

    fun load(kid: KidSubClassKotlin) {
        this.kid = kid
        // Emits at once so an observer fills the views without waiting for a save.
        mSettingsMutableLiveData.value = kid.sleep to kid.sleepTime
    }

    /**
     * Turning sleep off also clears sleepTime in the same save, and a failure restores both
     * fields.
     */
    var allowedSleep
        get() = kid?.sleep ?: false
        set(value) {
            kid?.also { kid ->
                val previousSleep = kid.sleep
                val previousSleepTime = kid.sleepTime
                kid.sleep = value
                if (!value) {
                    kid.sleepTime = null
                }
                // The kid is changed before saving so the saved object carries the new values; the
                // callback rolls back that same object.
                kidRepo.saveKids(kid) { e: ParseException? ->
                    if (e != null) {
                        snackbar.showError(e)
                        kid.sleep = previousSleep
                        kid.sleepTime = previousSleepTime
                        // Reads from this.kid, which differs from the captured kid only if load
                        // ran again before the callback.
                        mSettingsMutableLiveData.value = this.kid?.sleep to this.kid?.sleepTime
                    } else {
                        snackbar.showSnack(SnackColor.Green, context.getString(R.string.obs_change_saved))
                        mSettingsMutableLiveData.value = this.kid?.sleep to this.kid?.sleepTime
                    }
                }
            }
        }

    /**
     * Reads as 0 when there is no kid or no stored time.
     */
    var sleepTime
        get() = kid?.sleepTime ?: 0
        set(value) {
            kid?.also { kid ->
                val previousSleepTime = kid.sleepTime
                kid.sleepTime = value
                kidRepo.saveKids(kid) { e: ParseException? ->
                    if (e != null) {
                        snackbar.showError(e)
                        // Only the time is restored, because this setter changes nothing else.
                        kid.sleepTime = previousSleepTime
                        mSettingsMutableLiveData.value = this.kid?.sleep to this.kid?.sleepTime
                    } else {
                        snackbar.showSnack(SnackColor.Green, context.getString(R.string.obs_change_saved))
                        mSettingsMutableLiveData.value = this.kid?.sleep to this.kid?.sleepTime
                    }
                }
            }
        }
}
