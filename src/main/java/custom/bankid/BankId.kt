package custom.bankid

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.parse.FunctionCallback
import com.parse.GetCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseUser
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.parcelize.Parcelize
import model.SchoolSubClass
import model.User
import model.UserNin
import timber.log.Timber
import user_role.RealmController
import util.getCurrentUserRole

object BankId {
    internal val bankIdCallMutex = Mutex()

    /**
     * Just a holder object, to keep the session id and autoStartToken into a single store,
     * for used in other functions.
     */
    @Parcelize
    data class BankIdSession(val sessionId: String, val autoStartToken: String?): Parcelable

    fun getBankIdSession(value: Any?): BankIdSession? {
        return if (value is Map<*, *>) {
            // Turn the response results into a more useable form
            val map = try {
                value as Map<String, Any>
            } catch (ex: ClassCastException) {
                return null
            }
            // sessionId must be present and a String, or getValue or the cast throws.
            // autoStartToken may be absent or null.
            BankIdSession(
                sessionId = map.getValue("sessionId") as String,
                autoStartToken = map["autoStartToken"] as String?
            )
        } else {
            null
        }
    }

    private suspend fun startBankIdSession(cloudName: String,
                                           extraParams: Map<String, Any>? = null,
                                           personNumber: String?,
                                           thisDevice: Boolean = true): Result<BankIdSession> {

        // The number is checked before any network call, so an invalid or blank number never
        // reaches the cloud function.
        if (personNumber.isNullOrBlank() || !CivicNoUtil.isValidSECivicNo(personNumber)) {
            return Result.failure(IllegalArgumentException("personNumber can't be $personNumber"))
        }

        val params = mutableMapOf<String, Any>("nin" to personNumber,
            "thisDevice" to thisDevice
        )

        // Extra params are added after nin and thisDevice, so a key with the same name replaces
        // those values.
        extraParams?.let {
            if (it.isNotEmpty()) {
                params.putAll(it)
            }
        }

        // The cloud call resumes with either the result map or the ParseException
        val (map, cloudException) = suspendCancellableCoroutine<Pair<Map<String, Any>?, ParseException?>> { continuation ->
            ParseCloud.callFunctionInBackground(cloudName, HashMap(params), FunctionCallback<Map<String, Any>?> { result, e ->
                continuation.resume(result to e)
            })
        }

        // A cloud exception wins over any result map. A null map with no exception becomes an
        // IllegalStateException. Cast or missing-key errors also end up as a failure rather than
        // being thrown.
        return runCatching {
            cloudException?.let { throw it }
            map?.let {
                // Turn the response results into a more usable form
                BankIdSession(
                    sessionId = it.getValue("sessionId") as String,
                    autoStartToken = it["autoStartToken"] as String?
                )
            } ?: throw IllegalStateException("Neither cloud exception or result")
        }
    }

    /**
     * For aborting the session with the session ID
     */
    suspend fun cancelBankIDSession(session: BankIdSession): Result<Boolean> {
        // The cancel work runs on the IO dispatcher, whatever dispatcher the caller uses.
        return withContext(Dispatchers.IO) {
            cancelBankIdSessionCall(session)
        }

    }

    sealed interface BankIdLoginResponse

    @Parcelize
    @JvmInline
    value class TyraLoginSession(val token: String): BankIdLoginResponse, Parcelable

    /**
     * Shared by login and verify flows, so collectors of either can receive errors and pending
     * states.
     */
    @JvmInline
    value class BankIdException(val exception: Exception): BankIdLoginResponse, BankIdVerifyResponse
    object Pending: BankIdLoginResponse, BankIdVerifyResponse

    sealed interface BankIdVerifyResponse
    @Parcelize
    @JvmInline
    value class TyraVerifySession(val nin: UserNin): BankIdVerifyResponse, Parcelable

    /**
     * When calling this function, it returns a new bankid-session, that can be used for extracting
     * an auto-start-token with intent.
     * Will automagically fill in the nin, and set thisDevice-param.
     */
    suspend fun startLoginSession(personNumber: String?, thisDevice: Boolean = true): Result<BankIdSession> {
        return startBankIdSession("loginWithNIN", personNumber = personNumber, thisDevice = thisDevice)
    }

    /**
     * Will extract the token from BankIdSession, and build the "open-bankid"-intent.
     */
    fun getOpenBankIdIntent(session: BankIdSession): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            // NEW_TASK lets the intent be started from a non-Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The token is inserted as-is, so a null autoStartToken appears in the URL as the text
            // null.
            data = Uri.parse("https://app.bankid.com/?autostarttoken=${session.autoStartToken}&redirect=null")
        }
    }

    /**
     * A coroutine-flow, that emits the login responses for the given BankIdSession.
     */
    fun getLoginResponse(session: BankIdSession): Flow<BankIdLoginResponse> = custom.bankid.getLoginResponse(session).flowOn(Dispatchers.IO)

    /**
     * When calling this function, it returns a new bankid-session, that can be used for extracting
     * an auto-start-token with intent.
     * Will automagically fill in the nin, and set thisDevice-param.
     *
     * **OBS** This function requires you to backend first (aka online).
     */
    suspend fun startVerifyNin(user: User, personNumber: String?, thisDevice: Boolean = true): Result<BankIdSession> {
        val params = mapOf("userId" to user.objectId)
        // Adds userId to the nin and thisDevice params for the "setNINAuthorized" cloud function.
        return startBankIdSession("setNINAuthorized", params, personNumber, thisDevice)
    }

    /**
     * Unlike getLoginResponse, this flow is not moved to IO; it runs in the collector's context.
     */
    fun getVerifyResponse(nin: String, session: BankIdSession, territory: Territory = Territory.SWEDEN): Flow<BankIdVerifyResponse> {
        return custom.bankid.getVerifyResponse(session, territory, nin)
    }

    /**
     * Shows if the user should be asked for bankid-conversion
     *
     * @param context The current context
     * @return true if the user should be asked about bankid-conversion otherwise false
     */
    suspend fun shouldAskForBankIDConversion(context: Context): Boolean {
        // Any failure here is logged and treated as "don't ask", including a current user that is
        // null or not a User and a failed fetch.
        return try {

            val user = ParseUser.getCurrentUser() as User

            if (user.isMultiUser) return false
            if (user.isBankIdUser) return false // If the user is already using bankid we should not ask to upgrade the account to bankid
            if (user.isIdpUser) return false // If the user is using an idp-login, we should never show the dialog
            if (user.deniedBankIDConversion) return false // If the user has denied bankid conversion, we should not ask again

            val subClass: ParseObject = RealmController
                .getCurrentUserRole(context)!!
                .schoolSubClass

            // Bridges the fetch callback into the coroutine. A fetch error is rethrown here and
            // caught below.
            val schoolSubClass = suspendCoroutine<ParseObject> { continuation ->
                subClass.fetchIfNeededInBackground(GetCallback<ParseObject> { result, e ->
                    if (e != null) {
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(result)
                    }
                })
            } as SchoolSubClass

            // Only users whose class belongs to Sweden are asked.
            schoolSubClass.territoryEnum == Territory.SWEDEN

        } catch (e: Exception) {
            Timber.e(e)
            false
        }

    }

    /**
     * Changes the state on the current user do not disturb bankid conversion
     */
    fun denyBankIDConversion() {

        try {
            (ParseUser.getCurrentUser() as User).apply {
                // The flag is set on the in-memory user first. The save's outcome is only logged,
                // so the flag stays set locally even if saving fails.
                deniedBankIDConversion = true
            }

            (ParseUser.getCurrentUser() as User).saveInBackground {
                Timber.e(it)
            }

        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun getConvertToBankIDResponse(user: User, nin: String, session: BankIdSession): Flow<BankIdLoginResponse> {
        return flow { emitConvertToBankIdResponse(user, session, nin) }
    }

    suspend fun startConvertToBankID(user: User, personNumber: String?, thisDevice: Boolean = true): Result<BankIdSession> {
        val params = mapOf("userId" to user.objectId)
        // Adds userId to the nin and thisDevice params for the "convertToNINAccount" cloud
        // function.
        return startBankIdSession("convertToNINAccount", params, personNumber, thisDevice)
    }

}
