package app_controller

import android.content.Context
import android.os.Handler
import base_data.BaseDataFactory
import com.parse.ParseException
import com.parse.ParseQuery
import com.parse.ParseUser
import bolts.Task
import connection.isInternetAvailable
import enums.AppState
import model.ApiVersion
import model.User
import model.UserExtra
import user_role.RealmController
import util.Seconds
import util.eightHourTaskNeeded
import util.resetEightHourTask

object AppController {
    //region properties and constructor
    /** save the api version. */
    lateinit var mApiVersion: ApiVersion
    /** True when the api version was fetched successfully in the current dispatch. */
    private var mApiVersionFetched = false
    /** True while the eight-hour fetch of api version and user roles is due. */
    var mFetchingApiAndUserRoles = false
    /** save the last failure to fetch models from Parse. */
    var mLastError: ParseException? = null
    private var mShowPin = false
    /** save the previous state of app. default: start. */
    var mPrevAppState: AppState = AppState.Start
    /** save connection state. */
    private var mInternetAvailable = true
    /** if true collect errors. */
    private var mCollectErrors = true
    var isRunning: Boolean = true
        private set
    /**
     * The no-argument Handler binds to the looper of the thread that first touches this object.
     */
    private val RunningHandler = Handler()
    private val setRunningRunnable = Runnable { isRunning = true }

    // endregion //////////////////////////////////////////////////////////////////////////////////

    //region methods
    // region fetch and dispatch flow required methods
    /** the main validator for showing transition. */
    fun appStateDispatch (
            context: Context, fetch: Boolean, showPin: Boolean, invokeAppState: (AppState) -> Unit) {
        mShowPin = showPin
        // Errors are collected only on the first dispatch or after refresh(), since only then is
        // the previous state Start.
        mCollectErrors = mPrevAppState == AppState.Start
        mInternetAvailable = isInternetAvailable(context)
        if (fetch) {
            mFetchingApiAndUserRoles = eightHourTaskNeeded(context)
        }
        runValidator(context, fetch) {
            invokeFunctions(context, it, invokeAppState)
        }
    }
    /**
     *  Dispatches [state]:
     *      InternetNeeded, FetchError -> passed straight to [invokeAppState]
     *      LackRealm -> call loadRealms inner method
     *      Active or ActivePin -> save and send the state, then call userStateDispatch
     *      any other state -> save and send the state only when it differs from [mPrevAppState]
     */
    internal fun invokeFunctions (context: Context, state: AppState, invokeAppState: (AppState) -> Unit) {
        when (state) {
            // These states are not saved in mPrevAppState, so the next dispatch keeps the same
            // error collecting rule.
            AppState.InternetNeeded, AppState.FetchError -> invokeAppState(state)
            AppState.LackRealm -> loadRealms(context, invokeAppState)
            AppState.Active, AppState.ActivePin -> {
                invoke(state, invokeAppState)
                userStateDispatch(context)
            }
            else -> if (state != mPrevAppState)
                invoke(state, invokeAppState)
        }
    }
    /**
     *  invoke state for dispatch
     *  save state in [mPrevAppState] and call invokeAppState
     */
    private fun invoke(state: AppState, invokeAppState: (AppState) -> Unit) {
        mPrevAppState = state
        invokeAppState(state)
    }
    /**
     *  Fetches the realms of the user.
     *  On success after a due fetch of api version and roles the eight-hour task is reset.
     *  Clears [mFetchingApiAndUserRoles], saves the fetch error in [mLastError]
     *  and dispatches the resulting state.
     */
    private fun loadRealms(context: Context, invokeAppState: (AppState) -> Unit) {
        RealmController.getRealms(context, true, false) { realms, e ->
            if (e == null && mFetchingApiAndUserRoles && mApiVersionFetched)
                resetEightHourTask(context)
            // Cleared whether or not the realms loaded.
            mFetchingApiAndUserRoles = false
            if (e == null) {
                mLastError = null
                // after loadRealms if [mCurrentRemoved] and [prevIsActive]
                // dispatch start
                if (RealmController.mCurrentRemoved && prevIsActive())
                    // Start differs from the previous active state, so it is sent and saved, and
                    // the next dispatch collects errors again.
                    invokeFunctions(context, AppState.Start, invokeAppState)
                else invokeFunctions(context, evaluateAppState(context), invokeAppState)
            } else {
                mLastError = e
                invokeFunctions(context, evaluateAppState(context), invokeAppState)
            }
        }
    }
    /**
     *  it used in [appStateDispatch]; refreshes user, user extra and api version
     *  when [fetch] is set, a connection is available and a user is logged in,
     *  then passes the evaluated state to [done].
     */
    private fun runValidator (context: Context, fetch: Boolean, done: (AppState) -> Unit) {
        // Without fetch, offline or without a user, the state is evaluated from cached data only.
        if (!fetch) done(evaluateAppState(context)) else {
            if (!mInternetAvailable) done(evaluateAppState(context))
            else if (ParseUser.getCurrentUser() == null)
                done(evaluateAppState(context))
            else getUserUserExtraAndApi(context).continueWith { done(evaluateAppState(context)) }
        }
    }
    /**
     *  Validate the app and return a state.
     *  Ban check only when the api version was fetched.
     *  If the lastError code is 209 (invalid session token),
     *  AppState.InvalidSession is returned.
     */
    private fun evaluateAppState (context: Context): AppState {
        val currentUser = ParseUser.getCurrentUser() as User?
        return when {
            // The order of these cases is the priority; for example, a logged-out user is reported
            // as LoggedOut even if offline.
            mCollectErrors
                    && !mInternetAvailable && currentUser != null -> AppState.InternetNeeded
            currentUser == null                                   -> AppState.LoggedOut
            apiIsAbandoned()                                      -> AppState.Banned
            // Placed before the user issue and FetchError checks, so an invalid session is
            // reported even when errors are not collected.
            mLastError?.code == ParseException.INVALID_SESSION_TOKEN -> return AppState.InvalidSession
            currentUser.archiveState != 0                         -> AppState.UserIssue
            mCollectErrors && mLastError != null                  -> AppState.FetchError
            currentUser.isMobileUser && !currentUser
                    .isSMSVerified(context)                       -> AppState.UnVerified
            currentUser.isEmailUser && !currentUser.getIsEmailVerified()
                                                                  -> AppState.UnVerified
            currentUser.convertEmail                              -> AppState.ShouldConvertEmail
            !currentUser.isMultiUser && currentUser.ual < 4       -> AppState.AgreementLess
            currentUser.firstName.isNullOrEmpty()                 -> AppState.LackProfile
            currentUser.needUpdateUserRoles(context)              -> AppState.LackRealm
            !RealmController.realmAvailable()                     -> AppState.NoActiveRealms
            currentUser.isMultiUser && RealmController.mCurrentRealm == null
                                                                  -> AppState.SubUserNotChosen
            currentUser.isMultiUser && mShowPin &&
                    RealmController.mCurrentRealm != null         -> AppState.ActivePin
            else                                                  -> AppState.Active
        }
    }
    /** call on change main ui state. */
    private fun userStateDispatch(context: Context) {
        val baseDataController = BaseDataFactory.getBaseDataController(context)
        // The cast requires a logged-in user; this runs only after an active state.
        val currentUser = ParseUser.getCurrentUser() as User
        val prefs = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        // Each flag compares the stored counter with the user's counter; a stored value of zero
        // means any nonzero counter triggers an update.
        val selectKids = prefs.getInt("update_kids", 0) != currentUser.updateKids
        val selectKidsDep = prefs.getInt("update_kids_dep", 0) != currentUser.updateKidsDeps
        val fetchEvents = prefs.getInt("update_events", 0) != currentUser.updateEvents
        val fetchDep = prefs.getInt("update_deps", 0) != currentUser.updateDeps
        val fillCheckInOut = prefs.getInt("update_kid_check_in_out", 0) != currentUser.updateKidCheckInOut
        val updateDepName = prefs.getInt("update_dep_name", 0) != currentUser.updateDepName
        val updateDepPic = prefs.getInt("update_dep_pic", 0) != currentUser.updateDepPic
        val updateModules = prefs.getInt("update_modules", 0) != currentUser.updateModules
        val updateCurriculum = prefs.getInt("update_curriculums", 0) != currentUser.updateCurriculums
        if (selectKids || selectKidsDep || fillCheckInOut || updateModules)
            baseDataController.updateKids()
        else if (!RealmController.mCurrentRealm!!.isStaff)
            baseDataController.updateKids()
        if (fetchDep || updateDepName || updateDepPic) {
            baseDataController.updateDepartments()
        }
        if (fetchEvents || selectKidsDep) {
            baseDataController.updateBanner()
        }
        if (updateModules) {
            baseDataController.updateSchools()
        }
        if (updateCurriculum) {
            baseDataController.curriculumsData.unPinCurriculums()
        }
    }
    private fun getUserUserExtraAndApi(context: Context): Task<Void> {
        return ParseUser.getCurrentUser().fetchInBackground<User>().continueWithTask({ fetchUser ->
            if (fetchUser.isFaulted) {
                mLastError = fetchUser.error as ParseException
                null
            } else {
                mLastError = null
                // Cleared before getApi runs so that a version fetched in an earlier dispatch no
                // longer counts for the ban check.
                mApiVersionFetched = false
                // The user extra is fetched after the api version, so the dispatch evaluates the
                // ban and deprecation with the version fetched.
                if (fetchUser.result.needFetchApi(context)) getApi(context).continueWithTask { fetchUserExtra(fetchUser.result.userExtra!!) }
                else fetchUserExtra(fetchUser.result.userExtra!!)
            }
        }, Task.UI_THREAD_EXECUTOR)
    }
    fun getApi(context: Context): Task<Void> =
            ParseQuery.getQuery<ApiVersion>("api_version")
                    .firstInBackground.continueWith({
                        when {
                            it.isFaulted -> {
                                mLastError = it.error as ParseException
                                mApiVersionFetched = false
                            }
                            else -> {
                                if (ParseUser.getCurrentUser() != null && !it.result.isAbandoned) {
                                    val prefLast = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
                                    val currentUser = ParseUser.getCurrentUser() as
                                            User
                                    // The user's app version is stored only when the fetched api
                                    // version is not abandoned.
                                    prefLast.edit()
                                            .putInt("update_app_version", currentUser.appVersion).apply()
                                }
                                mLastError = null
                                mApiVersionFetched = true
                                mApiVersion = it.result
                            }
                        }
                        null
                    }, Task.UI_THREAD_EXECUTOR)
    private fun fetchUserExtra(myUserExtra: UserExtra): Task<Void> =
            myUserExtra.fetchInBackground<UserExtra>().continueWith ({
                when {
                    // Each fetch overwrites mLastError; the user extra fetch, run last, decides the
                    // error.
                    it.isFaulted -> mLastError = it.error as ParseException
                    else         -> mLastError = null
                }
                null
            }, Task.UI_THREAD_EXECUTOR)
    /**
     * The isInitialized check keeps the lateinit property from throwing before any fetch succeeds,
     * and mApiVersionFetched limits the ban and deprecation checks to a version fetched after the
     * last user refresh.
     */
    fun apiIsAbandoned(): Boolean = ::mApiVersion.isInitialized && mApiVersionFetched && mApiVersion.isAbandoned
    fun apiIsDeprecated(): Boolean = ::mApiVersion.isInitialized && mApiVersionFetched && mApiVersion.isDeprecated
    fun prevIsActive(): Boolean = mPrevAppState == AppState.Active || mPrevAppState == AppState.ActivePin
    fun refresh() { mPrevAppState = AppState.Start }
    fun startRunning() {
        isRunning = true
        // Cancels a pending delayed restart posted by stopRunning.
        RunningHandler.removeCallbacksAndMessages(null)
    }
    fun stopRunning(time: Seconds? = null) {
        isRunning = false
        if (time != null)
            // postDelayed reads time.value as milliseconds; without a time the app stays stopped
            // until startRunning.
            RunningHandler.postDelayed(setRunningRunnable, time.value)
    }
    fun stopRunningIfMultiUser(time: Seconds = Seconds.SixtySeconds) {
        // The cast throws when no user is logged in.
        val currentUser = ParseUser.getCurrentUser() as User
        if (currentUser.isMultiUser) {
            stopRunning(time)
        }
    }
    // endregion //////////////////////////////////////////////////////////////////////////////////
}
