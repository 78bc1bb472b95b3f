/*
 * Builds and sends a push request. A caller stores a configuration block with applyPushBuilder;
 * inside it, the data and destination blocks are set, and sender and destType can be set too. send
 * launches a coroutine that fills in the sender, runs the block and calls buildParams, then hands
 * the result to PushHelper.sendPushInBackground. buildParams runs the stored data and destination
 * blocks on fresh ImplDataBuilder and ImplDestinationBuilder instances and joins their output into
 * one map. Failures before sending and the server's result both reach the onCompletion callback on
 * the main dispatcher; that callback is only read when a result is ready.
 */
package push

import android.content.Context
import com.parse.ParseException
import custom.exception.MissingUserRoleException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import login.model.UserRoleStatus
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import model.UserRole
import user_role.RealmController
import util.getCurrentUserRoleOrNull
import util.getSchoolName

/**
 * The SupervisorJob keeps one failed launch from cancelling the scope, but cancel() cancels this
 * whole scope, including a scope the caller passed in and shares elsewhere.
 */
class PushBuilder(val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("Push Coroutine"))) {

    /**
     * Runs on every send; if it was never set, the `!!` in send throws, and the error is reported
     * through the completion callback.
     */
    private var builder: (suspend PushBuilder.() -> Unit)? = null


    interface DataBuilder {
        /* data for push dict  */
        var titleKey: String?
        var bodyKey: String?

        /* dependent Variables */
        var titleArgs: List<Any>?
        var bodyArgs: List<Any>?

        var from: String?

        /* special references */
        var silent: Boolean? // default is null, i.e. visible
        var objectId: String?

        /* Involving Kids */
        var kid: KidSubClassKotlin?
        var kidIdArray: List<String>?
    }

    /**
     * data and destination replace any earlier block, so only the last block given is used.
     */
    private var dataBuilder: (suspend DataBuilder.() -> Unit)? = null

    fun data(builder: suspend DataBuilder.() -> Unit): PushBuilder {
        dataBuilder = builder
        return this
    }

    /**
     * buildParams makes a new instance on each call, so every field starts as null and nothing
     * carries over between sends.
     */
    private inner class ImplDataBuilder : DataBuilder {
        override var titleKey: String? = null
        override var bodyKey: String? = null

        /* dependent Variables */
        override var titleArgs: List<Any>? = null
        override var bodyArgs: List<Any>? = null

        override var from: String? = null

        /* special references */
        override var silent: Boolean? = null // default is null, i.e. visible
        override var objectId: String? = null

        /* Involving Kids */
        override var kid: KidSubClassKotlin? = null
        override var kidIdArray: List<String>? = null

        /**
         * The localization fields are nested under "alert"; empty argument lists are left out.
         * With silent == null the push is visible and gets "badge" = "Increment" and
         * "mutable-content" = 1. With silent = false the map gets "silent" = false and no badge.
         * "id" is always written, even as null.
         */
        fun build(destinationArgs: HashMap<String, Any?>): HashMap<String, Any?> {

            val pushData = HashMap<String, Any?>()
            val msgBody = HashMap<String, Any?>()

            bodyKey?.let { msgBody["loc-key"] = it }

            bodyArgs?.let { if (it.isNotEmpty()) msgBody["loc-args"] = it }

            titleKey?.let { msgBody["title-loc-key"] = it }
            titleArgs?.let { if (it.isNotEmpty()) msgBody["title-loc-args"] = it }

            if (silent == null) {
                pushData["badge"] = "Increment"
                pushData["mutable-content"] = 1
            } else pushData["silent"] = silent

            pushData["alert"] = msgBody

            pushData["id"] = objectId

            // The missing-sender error surfaces as a NullPointerException with this message, which
            // send catches and reports as a ParseException.
            pushData["from"] = from ?: throw NullPointerException("Missing FROM")

            kid?.let { pushData["kidId"] = it.objectId }
            kidIdArray?.let { if (it.isNotEmpty()) pushData["kidIdArray"] = it }

            // buildParams always puts dest_type into the args, so in practice "dest" is always
            // present.
            if (destinationArgs.isNotEmpty()) pushData["dest"] = destinationArgs

            return pushData
        }
    }


    interface DestinationBuilder {
        var isParent: Boolean?
        fun toRoleType(type: Int)
        fun toRoleTypes(types: List<Int>)
        fun toUser(user: User)
        fun toUser(id: String)
        fun toUsers(ids: List<String>)
        fun toParentOfKid(kid: KidSubClassKotlin)
        fun toParentOfKid(kidId: String)
        fun toParentOfKids(kidIds: List<String>)
        fun toDepartment(departmentId: String)
        fun toDepartments(departmentIds: List<String>)
        var hasStatus: UserRoleStatus
        var toSensitiveTeacher: Boolean?
        var toSchoolWithName: String
        var toSchool: SchoolSubClass?
        var includeSelf: Boolean
        fun checkUserSetting(from: String)
        /**
         * Each target method below is a shorthand for this call; a later call on the same key
         * replaces the earlier one.
         */
        fun constraint(key: String, to: Any?, constraint: PQKey = PQKey.EQUALTO, table: PQTable = PQTable.USER_ROLE_SETTINGS)
    }

    private var destinationBuilder: (suspend DestinationBuilder.() -> Unit)? = null

    fun destination(builder: suspend DestinationBuilder.() -> Unit): PushBuilder {
        destinationBuilder = builder
        return this
    }

    private inner class ImplDestinationBuilder : DestinationBuilder {
        /**
         * Maps each key to [value, operator value, table value]; build reorders these entries.
         */
        private val installationMap = HashMap<String, List<Any?>>()

        override var isParent: Boolean?
            get() = installationMap["is_parent"]?.firstOrNull() as? Boolean
            set(value) {
                // Setting null removes the constraint; toSensitiveTeacher, by contrast, stores a
                // null EQUALTO constraint.
                if (value != null)
                    constraint("is_parent", value)
                else
                    installationMap.remove("is_parent")
            }

        /**
         * toRoleType and toRoleTypes share the "role_type" key, so the last call wins.
         */
        override fun toRoleType(type: Int) = constraint("role_type", type)

        override fun toRoleTypes(types: List<Int>) = constraint("role_type", ArrayList(types), PQKey.CONTAINEDIN)

        override fun toUser(user: User) = toUser(user.objectId!!)

        /**
         * This one targets the INSTALLATION table; toUser and toUsers share the "currentUser" key.
         */
        override fun toUser(id: String) {
            constraint("currentUser", id, PQKey.EQUALTO, PQTable.INSTALLATION)
        }

        override fun toUsers(ids: List<String>) {
            constraint("currentUser", ArrayList(ids), PQKey.CONTAINEDIN, PQTable.INSTALLATION)
        }

        override fun toParentOfKid(kid: KidSubClassKotlin) = toParentOfKid(kid.objectId)

        /**
         * A single kid is wrapped in a one-item list with CONTAINEDIN, so toParentOfKid and
         * toParentOfKids overwrite each other.
         */
        override fun toParentOfKid(kidId: String) = constraint("kids", arrayListOf(kidId), PQKey.CONTAINEDIN)
        override fun toParentOfKids(kidIds: List<String>) = constraint("kids", ArrayList(kidIds), PQKey.CONTAINEDIN)

        override fun toDepartment(departmentId: String) = toDepartments(listOf(departmentId))

        override fun toDepartments(departmentIds: List<String>) = constraint("active_departments", ArrayList(departmentIds), PQKey.CONTAINEDIN)

        /**
         * The getter relies on the "status" entry written in init. If that entry was replaced with
         * a value that is not a known status Int, the casts or `!!` throw.
         */
        override var hasStatus: UserRoleStatus
            get() = UserRoleStatus.getStatusFromValue(installationMap["status"]!!.first()!! as Int)!!
            set(status) = constraint("status", status.value)


        override var toSensitiveTeacher: Boolean?
            get() = installationMap["staff_sensetive_info_bool"]?.firstOrNull() as? Boolean
            set(value) = constraint("staff_sensetive_info_bool", value)

        /**
         * Setting this replaces the sender's school default from init.
         */
        override var toSchoolWithName: String
            get() = installationMap["school"]!!.first() as String
            set(name) = constraint("school", name)

        override var toSchool: SchoolSubClass?
            get() = installationMap["school_pointer"]?.firstOrNull() as? SchoolSubClass
            set(school) {
                // This adds "school_pointer" next to the "school" name entry; both entries are
                // emitted.
                constraint("school_pointer", school)
            }

        override var includeSelf: Boolean
            get() =  installationMap["user_object_id"]?.let { (a, b) ->
                !(sender?.user?.objectId == a && b == PQKey.NOTEQUALTO.value)
            } ?:true
            set(value) {
            if (value)
                installationMap.remove("user_object_id")
            else
                constraint("user_object_id", sender!!.user!!.objectId, PQKey.NOTEQUALTO)
        }

        override fun checkUserSetting(from: String) {
            // Matches roles whose setting named by `from` is anything other than false.
            constraint(from, false, PQKey.NOTEQUALTO)
        }

        override fun constraint(key: String, to: Any?, constraint: PQKey, table: PQTable) {
            installationMap[key] = listOf(to, constraint.value, table.value)
        }

        /**
         * Each entry becomes [operator, key, value, table]. For example, the default status entry
         * becomes [EQUALTO.value, "status", Active.value, USER_ROLE_SETTINGS.value]. The order
         * follows HashMap iteration, not the order of the calls.
         */
        fun build(): ArrayList<ArrayList<Any?>> {
            val arr = installationMap.map { (keyString, value) ->
                val (to, constraint, table) = value
                arrayListOf(constraint, keyString, to, table)
            }
            return ArrayList(arr)
        }

        /**
         * init runs before buildParams invokes the destination block on the instance, so the block
         * can override or remove these defaults. It needs a non-null sender, which buildParams has
         * already checked.
         */
        init {
            // By default: exclude the sender, only active roles, only the sender's school
            installationMap["user_object_id"] = listOf(sender!!.user!!.objectId, PQKey.NOTEQUALTO.value, PQTable.USER_ROLE_SETTINGS.value)
            installationMap["status"] = listOf(UserRoleStatus.Active.value, PQKey.EQUALTO.value, PQTable.USER_ROLE_SETTINGS.value)

            installationMap["school"] = listOf(sender!!.school, PQKey.EQUALTO.value, PQTable.USER_ROLE_SETTINGS.value)
        }

    }

    /**
     * send fills this from the stored current role only when it is still null, so a sender set
     * earlier is kept.
     */
    var sender: UserRole? = null
    var destType = PDestType.BOTH

    /** @throws MissingUserRoleException Sender is missing*/
    suspend fun buildParams(context: Context): HashMap<String, Any?> {
        val payload = HashMap<String, Any?>()

        // A null sender throws MissingUserRoleException; a sender with no schoolPointer fails at
        // the `!!`.
        sender?.let { sender ->
            val schoolPointer = sender.schoolPointer!!

            payload["school_id"] = schoolPointer.objectId
            payload["school_name"] = sender.school
            payload["school_display_name"] = getSchoolName(context, sender.school)
        } ?: throw MissingUserRoleException("Sender is missing")

        payload["dest_type"] = destType.value
        /* Payload Builder */
        val pushData = ImplDataBuilder().also { (dataBuilder ?: throw NullPointerException("No data")).invoke(it) }
        val array = ImplDestinationBuilder().also { (destinationBuilder ?: throw NullPointerException("No Destination")).invoke(it) }
        // The destination constraints go under "array". The school and dest_type payload is nested
        // inside pushData as "dest".
        return hashMapOf(
            "array" to array.build(),
            "pushData" to pushData.build(payload),
        )
    }

    private var completionCallback: (suspend (ParseException?) -> Unit)? = null


    /**
     * Fills sender from the stored current role if unset, then runs the applyPushBuilder block,
     * which must have been set. Failures are reported to the completion callback, not returned to
     * the caller.
     */
    fun send(context: Context): PushBuilder {
        scope.launch {
            val params = try {
                // The sender is resolved before the configuration block runs, so the block can
                // read it or replace it.
                sender = sender ?: RealmController.getCurrentUserRoleOrNull(context)
                this@PushBuilder.builder!!(this@PushBuilder)
                buildParams(context)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancel() stops the coroutine instead of being
                // reported as a send error.
                throw e
            } catch (e: Exception) {
                notifyCompletion(ParseException(ParseException.OTHER_CAUSE, e.message))
                return@launch
            }
            // Suspends until PushHelper calls back, resuming with the error, which is null on
            // success.
            val error = suspendCoroutine {
                PushHelper.sendPushInBackground(params, object : PushHelper.CloudSaveCallback {
                    override fun cloudCallback(e: ParseException?, obj: String?) {
                        it.resume(e)
                    }
                })
            }

            notifyCompletion(error)
        }
        return this
    }

    private suspend fun notifyCompletion(error: ParseException?) {
        if (completionCallback != null) {
            // The callback runs on Main. It is re-read inside with `?.` because it may be replaced
            // between the check and the call.
            withContext(Dispatchers.Main) {
                completionCallback?.invoke(error)
            }
        }
    }

    fun cancel() = scope.cancel()


    fun applyPushBuilder(builder: suspend PushBuilder.() -> Unit): PushBuilder {
        this.builder = builder
        return this
    }

    fun onCompletion(callback: suspend (ParseException?) -> Unit) {
        completionCallback = callback
    }


}
