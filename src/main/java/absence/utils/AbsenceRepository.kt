/*
 * Wraps the absence cloud functions and one direct absence-log query in suspend functions that
 * return ParseResponse values. Each method switches to Dispatchers.IO, builds a parameter map from
 * the given kid, school or log ids, calls a named cloud function, and picks one key out of the
 * result map. A Success whose key is missing or of the wrong type becomes NoData, while Failure
 * and NoData from the call pass through unchanged. The class holds no state, so its methods can be
 * called in any order; the server alone decides how an absence moves from active to historic.
 */
package absence.utils

import com.parse.ParseQuery
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import model.KidSubClassKotlin
import model.UserRole
import util.ParseResponse
import util.callCloudFunction

/**
 * Stateless, so one instance can be shared, and separate calls only meet through the server.
 */
class AbsenceRepository {
    /**
     * Lists the absent kids for the school of the given role and reads them from the "kids" key of
     * the result.
     */
    suspend fun getAbsentChildren(userRole: UserRole): ParseResponse<List<KidSubClassKotlin>> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any>(
                "schoolId" to userRole.schoolSubClass.objectId
            )
            val response = callCloudFunction("getAbsenceKids", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    // The safe cast turns a missing key or a non-list value into null, which is
                    // then reported as NoData rather than thrown.
                    val kids = response.result["kids"] as? List<KidSubClassKotlin>
                    if (kids != null) {
                        ParseResponse.Success(kids)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Reloads one log by objectId and fetches the confirmedBy, reportedBackBy and user pointers
     * with it, so callers can read those related objects without further fetches.
     */
    suspend fun loadAbsenceLog(log: AbsenceLog): ParseResponse<AbsenceLog> {
        return withContext(Dispatchers.IO) {
            val parseQuery = ParseQuery(AbsenceLog::class.java)
                .whereEqualTo("objectId", log.objectId)
                .include("confirmedBy")
                .include("reportedBackBy")
                .include("user")
            // Turns the callback-based getFirstInBackground into a suspend call that resumes
            // exactly once with Failure, Success or NoData.
            return@withContext suspendCancellableCoroutine<ParseResponse<AbsenceLog>> { continuation ->
                continuation.invokeOnCancellation {
                    // Cancelling the calling coroutine also cancels the pending query.
                    parseQuery.cancel()
                }
                // Resolves with the first matching log, or NoData when nothing was found
                parseQuery.getFirstInBackground { result, e ->
                    when {
                        // The error is checked first, so a call that reports an error yields
                        // Failure even if a result object came with it.
                        e != null -> continuation.resume(ParseResponse.Failure(e))
                        result != null -> continuation.resume(ParseResponse.Success(result))
                        else -> continuation.resume(ParseResponse.NoData)
                    }
                }
            }
        }
    }

    /**
     * Records a current absence and asks the server to send a push, then returns the updated kid
     * from the "kid" key.
     */
    suspend fun setChildAbsent(
        child: KidSubClassKotlin,
        startOfAbsence: LocalDate,
        endOfAbsence: LocalDate,
        absenceInfo: String?
    ): ParseResponse<KidSubClassKotlin> {
        return withContext(Dispatchers.IO) {
            // LocalDate.toString gives the ISO-8601 year-month-day form. If the kid has no school,
            // "schoolId" is sent as a null value rather than left out of the map.
            val parameters = mapOf<String, Any?>(
                "startDate" to startOfAbsence.toString(),
                "endDate" to endOfAbsence.toString(),
                "info" to absenceInfo,
                "kidId" to child.objectId,
                "schoolId" to child.school?.objectId,
                "sendPush" to true
            )

            val response = callCloudFunction("addAbsence", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val kid = response.result["kid"] as? KidSubClassKotlin
                    if (kid != null) {
                        ParseResponse.Success(kid)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Same inputs as setChildAbsent, but calls addHistoricAbsence, sends no sendPush entry, and
     * returns the created log instead of the kid.
     */
    suspend fun setHistoricAbsenceLog(
        child: KidSubClassKotlin,
        startOfAbsence: LocalDate,
        endOfAbsence: LocalDate,
        absenceInfo: String?
    ): ParseResponse<AbsenceLog> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any?>(
                "startDate" to startOfAbsence.toString(),
                "endDate" to endOfAbsence.toString(),
                "info" to absenceInfo,
                "kidId" to child.objectId,
                "schoolId" to child.school?.objectId
            )

            val response = callCloudFunction("addHistoricAbsence", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val absenceLog = response.result["absenceLog"] as? AbsenceLog
                    if (absenceLog != null) {
                        ParseResponse.Success(absenceLog)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Edits an absence that is still active and sends a push. It shares the editAbsence function
     * with editOldLog but reads the kid from the "kid" key.
     */
    suspend fun editActiveAbsenceLog(
        log: AbsenceLog,
        startOfAbsence: LocalDate?,
        endOfAbsence: LocalDate?,
        info: String?
    ): ParseResponse<KidSubClassKotlin> {
        return withContext(Dispatchers.IO) {
            // A null start date, end date or info is sent as a null entry, not omitted, so the map
            // is typed Any?.
            val parameters = mapOf<String, Any?>(
                "absenceId" to log.objectId,
                "startDate" to startOfAbsence?.toString(),
                "endDate" to endOfAbsence?.toString(),
                "info" to info,
                "sendPush" to true
            )

            val response = callCloudFunction("editAbsence", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val kid = response.result["kid"] as? KidSubClassKotlin
                    if (kid != null) {
                        ParseResponse.Success(kid)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Asks the server to move an active log into history and returns the resulting log from
     * "absenceLog".
     */
    suspend fun changeActiveLogToHistoric(
        log: AbsenceLog
    ): ParseResponse<AbsenceLog> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any>(
                "absenceId" to log.objectId
            )
            val response = callCloudFunction("absencePutToHistory", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val absenceLog = response.result["absenceLog"] as? AbsenceLog
                    if (absenceLog != null) {
                        ParseResponse.Success(absenceLog)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Sends the confirmed flag as given, so the same call can confirm or unconfirm, and returns
     * the updated log.
     */
    suspend fun confirmAbsenceLog(
        log: AbsenceLog,
        confirmed: Boolean
    ): ParseResponse<AbsenceLog> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any>(
                "absenceId" to log.objectId,
                "confirmed" to confirmed
            )
            val response = callCloudFunction("confirmAbsence", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val absenceLog = response.result["absenceLog"] as? AbsenceLog
                    if (absenceLog != null) {
                        ParseResponse.Success(absenceLog)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Edits a past log through the same editAbsence function as editActiveAbsenceLog. It differs
     * only in sending sendPush false and reading the "absenceLog" key instead of "kid".
     */
    suspend fun editOldLog(
        log: AbsenceLog,
        startOfAbsence: LocalDate?,
        endOfAbsence: LocalDate?,
        info: String?
    ): ParseResponse<AbsenceLog> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any?>(
                "absenceId" to log.objectId,
                "startDate" to startOfAbsence?.toString(),
                "endDate" to endOfAbsence?.toString(),
                "info" to info,
                "sendPush" to false
            )
            val response = callCloudFunction("editAbsence", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val absenceLog = response.result["absenceLog"] as? AbsenceLog
                    if (absenceLog != null) {
                        ParseResponse.Success(absenceLog)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Deletes a log. A push is requested only when isActiveLog is true, and the result is the
     * Boolean under "updatedKid".
     */
    suspend fun deleteLog(
        log: AbsenceLog,
        isActiveLog: Boolean
    ): ParseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any>(
                "absenceId" to log.objectId,
                "sendPush" to isActiveLog
            )
            val response = callCloudFunction("deleteAbsence", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    // A result whose "updatedKid" is missing or not a Boolean becomes NoData, so a
                    // caller cannot tell it apart from an empty response.
                    val updatedKid = response.result["updatedKid"] as? Boolean
                    if (updatedKid != null) {
                        ParseResponse.Success(updatedKid)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Fetches every log the server returns for one kid at that kid's school, sending null for
     * schoolId when the kid has no school.
     */
    suspend fun getChildAbsenceLogs(
        child: KidSubClassKotlin
    ): ParseResponse<List<AbsenceLog>> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any?>(
                "schoolId" to child.school?.objectId,
                "kidId" to child.objectId
            )

            val response = callCloudFunction("getAbsences", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    val logs = response.result["logs"] as? List<AbsenceLog>
                    if (logs != null) {
                        ParseResponse.Success(logs)
                    } else {
                        ParseResponse.NoData
                    }
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }

    /**
     * Ends an active absence for the kid, with includeToday passed through to the server, and
     * returns both the kid and the log.
     */
    suspend fun reportBack(
        kid: KidSubClassKotlin,
        activeLog: AbsenceLog,
        includeToday: Boolean
    ): ParseResponse<Pair<KidSubClassKotlin, AbsenceLog>> {
        return withContext(Dispatchers.IO) {
            val parameters = mapOf<String, Any>(
                "kidId" to kid.objectId,
                "absenceId" to activeLog.objectId,
                "includeToday" to includeToday
            )
            val response = callCloudFunction("absenceReportBack", parameters)
            return@withContext when (response) {
                is ParseResponse.Success -> {
                    // Unlike the other methods, a missing key never produces NoData. getOrDefault
                    // falls back to the objects the caller passed in, so a Success with an empty
                    // result returns the kid and log unchanged.
                    val updatedKid = response.result.getOrDefault("kid", kid) as KidSubClassKotlin
                    val updatedLog = response.result.getOrDefault("log", activeLog) as AbsenceLog
                    ParseResponse.Success(updatedKid to updatedLog)
                }
                is ParseResponse.Failure -> response
                ParseResponse.NoData -> ParseResponse.NoData
            }
        }
    }
}
