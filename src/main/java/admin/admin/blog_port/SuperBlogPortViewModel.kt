/*
 * Loads the school's settings once when the view model is created, and lets an admin switch
 * emotions and comments on or off for blog and portfolio posts. Each toggle edits the like/comment
 * section of the held settings, stamps it with a UTC time and the current user's id, and saves it
 * through the repository. On success it publishes the settings again. Progress, errors and
 * confirmations reach the screen through showProgress and snackbar.
 */
package admin.admin.blog_port

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import custom.viewmodel.IOViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.LikeCommentSettings
import model.SchoolSettings
import repositories.SchoolSettingsRepository
import timber.log.Timber
import user_role.RealmController
import util.SnackColor
import se.weltalor.android.tyra.R

class SuperBlogPortViewModel(application: Application) : IOViewModel(application) {

    private val repo = SchoolSettingsRepository(context)

    val snackbar = SnackBarLiveData(context)

    private val mSchoolSettings = MutableLiveData<SchoolSettings>()

    /**
     * Derived from mSchoolSettings, so it emits only after a load or a successful save posts new
     * settings.
     */
    val mLikeCommentSettings: LiveData<LikeCommentSettings> =
        mSchoolSettings.map { schoolSetting -> schoolSetting.likeComment }

    /**
     * The first item is the setting being changed, or null during the initial load; the second is
     * true while that work runs and false once it ends.
     */
    val showProgress = MutableLiveData<kotlin.Pair<LikeCommentSettingTypeChange?, Boolean>>()

    init {
        launch {
            showProgress.postValue(Pair(null, true))
            val result = repo.loadSchoolSettings()
            // The repository returns a pair whose second item is an error; any error stops the
            // load here and leaves mSchoolSettings without a value.
            if (result.second != null) {
                snackbar.showError(result.second)
                showProgress.postValue(Pair(null, false))
                return@launch
            }
            mSchoolSettings.postValue(result.first)
            showProgress.postValue(Pair(null, false))
        }
    }

    fun changeLikeCommentSetting(type: LikeCommentSettingTypeChange, toState: Boolean): Job = launch {
        // Fall back to the settings stored on the current user's school when none are loaded yet
        val schoolSettings = mSchoolSettings.value
            ?: RealmController.mCurrentUserRole?.schoolSubClass?.settings
            ?: run {
            snackbar.showError(null)
            return@launch
        }

        // Passed to the save call along with the settings; it is null when no user role or school
        // is present.
        val department = RealmController.mCurrentUserRole?.schoolSubClass?.name

        showProgress.postValue(Pair(type, true))
        val copyLikeComment = schoolSettings.likeComment
        when (type) {
            LikeCommentSettingTypeChange.BLOG_EMOTABLE -> copyLikeComment.blogEmotable = toState
            LikeCommentSettingTypeChange.BLOG_COMMENTABLE -> copyLikeComment.blogCommentable = toState
            LikeCommentSettingTypeChange.PORT_EMOTABLE -> copyLikeComment.portEmotable = toState
            LikeCommentSettingTypeChange.PORT_COMMENTABLE -> copyLikeComment.portCommentable = toState
        }
        copyLikeComment.lastModified = returnRFC3339String()
        copyLikeComment.lastModifiedBy = RealmController.mCurrentUserRole?.user?.objectId
        schoolSettings.likeComment = copyLikeComment
        // A null result means the save worked; anything else is the error text shown to the user.
        val result = repo.saveSchoolSettings(schoolSettings, department)
        if (result == null) {
            mSchoolSettings.postValue(schoolSettings)
            snackbar.showSnack(
                SnackColor.Green,
                context.getString(R.string.tyra_saved) + "👍")
        } else {
            Timber.v(result)
            snackbar.showError(result)
        }

        // Runs after both the success and the error branch, so the toggle's progress flag is
        // always cleared.
        showProgress.postValue(Pair(type, false))
    }

    /**
     * The 'Z' is a literal character. The formatter uses UTC, so the fields match that suffix.
     */
    private fun returnRFC3339String(): String {

        val formatter = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.US
        )
        // Without this the fields would follow the device's time zone while still ending in Z.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date())
    }

    enum class LikeCommentSettingTypeChange {
        BLOG_EMOTABLE, BLOG_COMMENTABLE, PORT_EMOTABLE, PORT_COMMENTABLE
    }
}
