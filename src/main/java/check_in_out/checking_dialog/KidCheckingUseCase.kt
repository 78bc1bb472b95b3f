/*
 * Runs kid check-in and note edits as coroutines on one shared scope backed by a single worker
 * thread, so this work happens off the main thread. Long-press check-in looks up the kid's
 * schedule for the current week, derives today's end time and pick-up info, and then either
 * reports a missing schedule or passes the data to Helper.logInChild. The note methods set or
 * clear a note field on a Parse kid object, save it with revert on failure, and report the result
 * through KidCheckingCallback. Setting a typed note also flags a notice and sends pushes. Some
 * callbacks arrive on the main dispatcher and others on the worker thread.
 */
package check_in_out.checking_dialog

import android.content.Context
import check_in_out.Helper
import check_in_out.Kid
import check_in_out.UserInterface
import check_in_out.comment.DialogCheckCommentInput
import com.parse.ParseException
import com.parse.ParseObject
import custom.exception.MissingScheduleException
import java.time.LocalDate
import java.time.LocalTime
import java.util.MissingFormatArgumentException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.KidSubClassKotlin
import model.UserRole
import push.PDestType
import push.PushBuilder
import push.sendPush
import push.setUpdateKidBool
import repositories.ScheduleRepository
import user_role.RealmController
import util.ParseResponse
import util.fetchAsNeeded
import util.getCurrentUserRoleOrNull
import util.weekYear
import util.saveAndRevertOnFail
import util.toDate

object KidCheckingUseCase {

    /**
     * All launched jobs run on one thread. SupervisorJob keeps a failing job from cancelling the
     * scope, so later calls can still launch.
     */
    private val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher() + SupervisorJob())

    /**
     * Setting key passed to checkUserSetting for both the parent and teacher pushes in
     * sendNotePush.
     */
    const val PUSH_TYPE_INFO_CHANGE = "check_info_push"

    @JvmStatic
    fun longPressLogInKid(context: Context, chosenKid: Kid, callback: UpdatedKidCallback) {
        scope.launch {
            // check if teacher makes schedules to give no schedule warning
            val teacherMakesSchedulesDeferred = async {
                // This starts alongside the schedule lookup and is awaited only when no end times
                // were found. It yields null when there is no current role or school.
                return@async RealmController.getCurrentUserRoleOrNull(context)
                    ?.schoolSubClass
                    ?.fetchAsNeeded()?.scheduleModTeacher
            }

            var endTimes: List<String?>? = null
            var userInterface: UserInterface? = null
            val today = LocalDate.now()
            val repository = ScheduleRepository.get()
            val parseKid = ParseObject.createWithoutData(KidSubClassKotlin::class.java, chosenKid.id)
            // A failed or empty response leaves the schedule null. Only the first schedule
            // returned for this week-year is used.
            val schedule = when (val response = repository.getKidSchedules(parseKid, listOf(today.weekYear))) {
                is ParseResponse.Failure -> null
                ParseResponse.NoData -> null
                is ParseResponse.Success -> response.result.firstOrNull()
            }
            if (schedule != null) {
                val day = schedule.getDay(today)
                if (day?.hasTimes() == true) {
                    // This relies on hasTimes() meaning both values are set. Single digits are
                    // zero-padded, so endHour 9 and endMin 5 give ["09", "05"].
                    var endHour = day.endHour!!.toString()
                    var endMin = day.endMin!!.toString()
                    if (endHour.length == 1) endHour = "0$endHour"
                    if (endMin.length == 1) endMin = "0$endMin"
                    endTimes = ArrayList(listOf(endHour, endMin))
                }
                // Pick-up info is read whenever a schedule exists, even if today has no times.
                userInterface = schedule.getDayPickUp(context, today)
            }
            // has no end times and schedules are not known to be made by someone other than the teacher
            if (endTimes == null && teacherMakesSchedulesDeferred.await() != false) {
                // Check-in stops here, and MissingScheduleException is delivered on the main
                // thread. A null lookup result blocks check-in just like true; only an explicit
                // false lets it continue without end times.
                withContext(Dispatchers.Main) {
                    callback.updated(chosenKid, check_in_out.Action.LOG_IN, MissingScheduleException())
                }
                return@launch
            }

            val now = LocalTime.now().toDate()
            // Null endTimes stay null, and otherwise they are copied into a fresh ArrayList.
            Helper.logInChild(context, chosenKid, null, userInterface, endTimes?.let { ArrayList(it) }, now, check_in_out.Action.LOG_IN) { kid, success, parseException ->
                if (success) {
                    callback.updated(kid, check_in_out.Action.LOG_IN, parseException)
                } else {
                    // A failed log-in always reports a non-null exception, using a ParseException
                    // with code -1 when none was supplied.
                    callback.updated(kid, check_in_out.Action.LOG_IN, parseException ?: ParseException(-1, "No Error"))
                }
            }
        }
    }

    @JvmOverloads
    fun changeNoteForKid(
        kidId: String? = null,
        kidParse: KidSubClassKotlin? = null,
        note: String,
        callback: KidCheckingCallback
    ) {
        scope.launch {
            // kidParse takes priority over kidId. If both are null, the exception is thrown inside
            // the launched coroutine rather than to the caller.
            val kid = kidParse ?: kidId?.let {
                ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidId)
            } ?: throw MissingFormatArgumentException("missing kid data")

            kid.checkNote = note
            // Whatever saveAndRevertOnFail returns is handed to the callback unchanged.
            val exception = kid.saveAndRevertOnFail()

            withContext(Dispatchers.Main) {
                callback.done(kid, exception)
            }
        }
    }

    @JvmOverloads
    fun deleteNoteForKid(
        kidId: String? = null,
        kidParse: KidSubClassKotlin? = null,
        callback: KidCheckingCallback
    ) {
        scope.launch {
            val kid = kidParse ?: kidId?.let {
                ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidId)
            } ?: throw MissingFormatArgumentException("missing kid data")

            // This mirrors changeNoteForKid but clears checkNote instead of setting it.
            kid.checkNote = null
            val exception = kid.saveAndRevertOnFail()

            withContext(Dispatchers.Main) {
                callback.done(kid, exception)
            }
        }
    }

    fun setNoteOnKid(context: Context, kid: KidSubClassKotlin, option: Int, text: String, callback: KidCheckingCallback) {
        scope.launch {
            // Blank text such as "  " stores null, which clears the chosen note.
            val note = text.ifBlank { null }
            // An option outside the three constants changes no note, but the save and the pushes
            // below still run.
            when (option) {
                DialogCheckCommentInput.OP_PINNED -> {
                    kid.pinnedNote = note
                }
                DialogCheckCommentInput.OP_TEMP -> {
                    kid.tempNote = note
                }
                DialogCheckCommentInput.OP_HIDDEN -> {
                    kid.hiddenNote = note
                }
            }
            // Without a current user role nothing is saved, no push is sent and the callback is
            // never called.
            RealmController.getCurrentUserRoleOrNull(context)?.let { userRole ->
                kid.setNotice(true)
                kid.setNoticeUserId(userRole.user)
                kid.action = 3
                val exception = kid.saveAndRevertOnFail()
                // Pushes are sent whatever the save result was. The callback then runs on the
                // worker thread, not the main thread.
                sendNotePush(kid, userRole, option, context)
                callback.done(kid, exception)
            }
        }
    }

    fun deleteNoteOnKid(kid: KidSubClassKotlin, option: Int, callback: KidCheckingCallback) {
        scope.launch {
            when (option) {
                DialogCheckCommentInput.OP_PINNED -> {
                    kid.pinnedNote = null
                }
                DialogCheckCommentInput.OP_TEMP -> {
                    kid.tempNote = null
                }
                DialogCheckCommentInput.OP_HIDDEN -> {
                    kid.hiddenNote = null
                }
            }
            // Deleting clears the notice flag and needs no role lookup, and it sends no push.
            kid.setNotice(false)
            val exception = kid.saveAndRevertOnFail()
            callback.done(kid, exception)
        }
    }

    private fun CoroutineScope.sendNotePush(kid: KidSubClassKotlin, userRole: UserRole, option: Int, context: Context) {
        // Launched in the caller's scope without waiting for it to finish.
        launch {
            kid.setUpdateKidBool(userRole.user)
        }
        // Both pushes share this payload, with the kid name, or an empty string, as the title
        // argument and the user's first name and relation as the body arguments.
        val pushData: PushBuilder.DataBuilder.() -> Unit = {
            from = "check"
            titleKey = "PUSH_CHECK_UPD_TITLE_2"
            titleArgs = listOf(kid.kidName ?: "")
            bodyKey = "PUSH_COMMON_FROM_WHO"
            bodyArgs = listOf(userRole.user.firstName, userRole.relation)
        }
        // hidden notes are not pushed to parents
        if (option != DialogCheckCommentInput.OP_HIDDEN) {
            // Sent for every option except OP_HIDDEN.
            context.sendPush {
                sender = userRole
                destType = PDestType.PARENT
                data(pushData)
                destination {
                    checkUserSetting(PUSH_TYPE_INFO_CHANGE)
                    isParent = true
                    toParentOfKid(kid)
                }
            }
        }
        // The teacher push is always sent. A department destination is added only when the kid has
        // a department pointer with an objectId.
        context.sendPush {
            sender = userRole
            destType = PDestType.TEACHER
            data(pushData)
            destination {
                checkUserSetting(PUSH_TYPE_INFO_CHANGE)
                isParent = false
                kid.departmentPointer?.objectId?.let {
                    toDepartment(it)
                }
            }
        }
    }

    /**
     * This Callback is for general use on the KidSubClassKotlin level
     */
    fun interface KidCheckingCallback {
        /**
         * Both arguments are nullable, so implementations must handle a null kid or exception.
         */
        fun done(kid: KidSubClassKotlin?, exception: ParseException?)
    }
}
