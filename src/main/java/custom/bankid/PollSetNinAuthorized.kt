/*
 * Runs the pollSetNINAuthorized cloud function with params, returning a nullable UserNin and
 * ParseException pair.
 */
package custom.bankid

import com.parse.ParseException
import model.UserNin
import util.callCloudFunction

internal suspend fun pollSetNinAuthorized(params: HashMap<String, Any>): Pair<UserNin?, ParseException?> =
    callCloudFunction("pollSetNINAuthorized", params)
