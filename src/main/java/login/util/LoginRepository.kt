/*
 * Runs the client side of a multi-step login against two cloud functions, one that starts a
 * session and one that advances or polls it. The LoginSessionResponse returned on start carries
 * the session id and the next action, and those two values drive every later poll request. All
 * calls go through getLoginResponse, which maps the raw cloud result into a LoginSessionResponse.
 * The only state held is a set of phone numbers read from shared preferences on first use.
 */
package login.util

import android.content.Context
import enums.Territory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import login.model.LoginMethod
import util.ParseResponse
import util.callCloudFunction
import util.map

class LoginRepository(context: Context) {

    /**
     * Read once, on first access, and then kept for the life of this repository, so later writes
     * to the preferences are not seen here.
     */
    private val verifiedPhoneNumbers: Set<String> by lazy {
        val sharedPreferences = context.getSharedPreferences(
            "1002",
            Context.MODE_PRIVATE,
        )
        // When the key is absent, the empty default means no number is treated as locally
        // verified.
        return@lazy sharedPreferences.getStringSet("loginPhoneNumber", setOf()) as Set<String>
    }

    suspend fun initiateLoginSession(
        username: String,
        loginMethod: LoginMethod,
        territory: Territory,
        chosenId: String? = null,
    ): ParseResponse<LoginSessionResponse> = withContext(Dispatchers.IO) {
        val params: MutableMap<String, Any> = mutableMapOf(
            PARAM_USERNAME to username,
            PARAM_LOGIN_METHOD to loginMethod.value,
            PARAM_TERRITORY to territory.code,
            PARAM_CLIENT_TYPE to CLIENT_TYPE_ANDROID,
        )

        // The flag is added only for phone logins whose username matches a stored number; other
        // methods never send it.
        if ( loginMethod == LoginMethod.PHONE && verifiedPhoneNumbers.contains(username) )
            params[PARAM_LOCALLY_VERIFIED] = true

        // A null chosenId leaves the key out of the request entirely rather than sending null.
        chosenId?.let {
            params[PARAM_CHOSEN_ID] = it
        }

        return@withContext getLoginResponse(
            functionName = LOGIN_FUNCTION_NAME,
            params = params,
        )
    }

    suspend fun pollLoginSession(
        session: LoginSessionResponse,
        password: String? = null,
        thisDevice: Boolean? = null,
        verificationCode: String? = null,
        cancelGrandIdSession: Boolean? = null,
    ): ParseResponse<LoginSessionResponse> = withContext(Dispatchers.IO) {
        val params: MutableMap<String, Any> = mutableMapOf(
            PARAM_LOGIN_SESSION_ID to session.loginSessionId,
            PARAM_CLIENT_ACTION to session.action.value,
        )

        // Each require throws IllegalArgumentException, so a missing argument surfaces as an
        // exception to the caller rather than as a ParseResponse.Failure.
        if ( password != null ) params[PARAM_PASSWORD] = password
        else require(session.action != LoginAction.Password) {
            "Action Password must include password"
        }
        
        // For example, a BankID action with both thisDevice and cancelGrandIdSession null throws,
        // while cancelGrandIdSession = true lets the request go through without thisDevice.
        if ( thisDevice != null ) params[PARAM_THIS_DEVICE] = thisDevice
        else require(!(
            session.action == LoginAction.BankID &&
            cancelGrandIdSession != true
        )) {
            "Action BankID must include thisDevice"
        }

        if ( verificationCode != null ) params[PARAM_VERIFICATION_CODE] = verificationCode
        else require(session.action != LoginAction.Verify) {
            "Action Verify must include verificationCode"
        }

        cancelGrandIdSession?.let {
            params[PARAM_CANCEL_GRAND_ID_SESSION] = it
        }

        return@withContext getLoginResponse(
            functionName = POLL_LOGIN_FUNCTION_NAME,
            params = params,
        )
    }

    fun pollLoginSessionFlow(
        session: LoginSessionResponse,
        pollingDelay: Long = POLLING_DELAY,
    ): Flow<ParseResponse<LoginSessionResponse>> = flow {
        
        // Only the session id and action are sent, so this flow cannot carry a password, device
        // choice or code.
        val params: Map<String, Any> = mapOf(
            PARAM_LOGIN_SESSION_ID to session.loginSessionId,
            PARAM_CLIENT_ACTION to session.action.value,
        )

        val callPollLoginSession: suspend () -> ParseResponse<LoginSessionResponse> = {
            getLoginResponse(
                functionName = POLL_LOGIN_FUNCTION_NAME,
                params = params,
            )
        }

        // The first result is emitted at once, before any delay.
        var loginSession = callPollLoginSession()
        emit(loginSession)

        // Keep polling as long as the server asks for a retry
        while (
            when ( loginSession ) {
                is ParseResponse.Success -> loginSession.result
                is ParseResponse.Failure, ParseResponse.NoData -> null
            }?.retry == true
        ) {
            // Polling continues only while a Success has retry == true; any Failure or NoData ends
            // the flow. For example, with the default 2000 ms and replies retry true, true, false,
            // the flow emits three results over about 4000 ms.
            delay(pollingDelay)
            loginSession = callPollLoginSession()
            emit(loginSession)
        }
    
    }

    suspend fun biometricsLogin(
        username: String,
        loginMethod: LoginMethod,
        territory: Territory,
        password: String,
    ): ParseResponse<LoginSessionResponse> = withContext(Dispatchers.IO) {
        // This request is sent without locallyVerified or chosenId, even when the number is
        // stored.
        val initSessionResponse = getLoginResponse(
            functionName = LOGIN_FUNCTION_NAME,
            params = mapOf(
                PARAM_USERNAME to username,
                PARAM_LOGIN_METHOD to loginMethod.value,
                PARAM_TERRITORY to territory.code,
                PARAM_CLIENT_TYPE to CLIENT_TYPE_ANDROID,
            ),
        )

        if ( initSessionResponse !is ParseResponse.Success ) return@withContext initSessionResponse
        val session = initSessionResponse.result
        // Any action other than Password returns the start response unchanged, so the caller
        // continues the flow itself.
        if ( session.action != LoginAction.Password ) return@withContext initSessionResponse

        val params: Map<String, Any> = mapOf(
            PARAM_LOGIN_SESSION_ID to session.loginSessionId,
            PARAM_CLIENT_ACTION to session.action.value,
            PARAM_PASSWORD to password,
        )
        
        // This answers the Password step at once with the given password, so a successful call
        // completes both steps in a single suspend call.
        getLoginResponse(
            functionName = POLL_LOGIN_FUNCTION_NAME,
            params = params,
        )
    }

    /**
     * Being inline, this helper inherits the caller's context, so it runs on Dispatchers.IO when
     * called from the withContext blocks.
     */
    private suspend inline fun getLoginResponse(
        functionName: String,
        params: Map<String, Any>,
    ): ParseResponse<LoginSessionResponse> = callCloudFunction(
        name = functionName,
        params = params,
    ).map(
        function = LoginSessionResponse::fromMap
    )

    companion object {
        const val PARAM_USERNAME = "username"
        const val PARAM_LOGIN_METHOD = "loginMethod"
        const val PARAM_TERRITORY = "territory"
        const val PARAM_CLIENT_TYPE = "clientType"
        const val PARAM_LOCALLY_VERIFIED = "locallyVerified"
        const val PARAM_LOGIN_SESSION_ID = "loginSessionId"
        const val PARAM_CLIENT_ACTION = "clientAction"
        const val PARAM_PASSWORD = "password"
        const val PARAM_THIS_DEVICE = "thisDevice"
        const val PARAM_VERIFICATION_CODE = "verificationCode"
        const val PARAM_CHOSEN_ID = "chosenId"
        const val PARAM_CANCEL_GRAND_ID_SESSION = "cancelGrandIdSession"

        const val LOGIN_FUNCTION_NAME = "initiateLoginSession"
        const val POLL_LOGIN_FUNCTION_NAME = "pollLoginSession"

        const val CLIENT_TYPE_ANDROID = "android"

        // Default wait between polls in pollLoginSessionFlow, in milliseconds.
        const val POLLING_DELAY = 2000L
        // Half of POLLING_DELAY; pollLoginSessionFlow accepts any interval through its
        // pollingDelay parameter.
        const val QR_POLLING_DELAY = 1000L
    }
}
