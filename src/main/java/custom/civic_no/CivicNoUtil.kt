/*
 * Formats and stores a national identity number per territory: Swedish numbers get a dash after
 * the eighth character for display and have whitespace and dashes stripped for saving, while other
 * territories pass through unchanged. A check decides whether to prompt a non-multi user, based on
 * any of its active roles being Swedish and its user lacking stored data. Saving goes through the
 * "setNIN" cloud function, then re-fetches the role with its user included before returning the
 * function's result.
 */
package custom.civic_no

import android.content.Context
import com.parse.ParseException
import com.parse.ParseQuery
import com.parse.ParseUser
import enums.Territory
import model.User
import model.UserNin
import model.UserRole
import user_role.RealmController
import util.ParseResponse
import util.callCloudFunction
import util.findOne
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull

object CivicNoUtil {

    /**
     * Only the length is checked, so any 12 characters pass, digits or not.
     */
    fun isValidSECivicNo(nin: String): Boolean {
        return nin.length == 12
    }

    fun formatNinToShowNin(nin: String, territory: Territory = RealmController.getCurrentTerritoryEnum()): String =
        when (territory) {
            Territory.SWEDEN -> {
                if (isValidSECivicNo(nin) && !nin.contains("-")) {
                    // An empty range at index 8 inserts the dash, so "199001011234" becomes
                    // "19900101-1234".
                    nin.replaceRange(8,8, "-")
                } else nin
            }
            else -> nin
        }

    /** Do not use on input ninText's since the '-' will be removed */
    fun formatNinToSaveNin(nin: String, territory: Territory = RealmController.getCurrentTerritoryEnum()): String =
        when (territory) {
            Territory.SWEDEN -> {
                // "1990 0101-1234" becomes "199001011234".
                nin.filterNot { it.isWhitespace() }.replace("-", "")
            }
            else -> nin
        }

    suspend fun shouldAskForSECivicNo(context: Context): Boolean {
        val user = ParseUser.getCurrentUser() as User
        if(user.isMultiUser) return false

        val currentRole = RealmController.getCurrentUserRoleOrNull(context) ?: return false

        val activeRealms = RealmController.mActiveRealms ?: listOf()
        // Collects roles from every active realm that share the current role's user, and falls
        // back to the current role alone so the list is never empty.
        val currentAccountRoles = activeRealms.flatMap { it.activeUserRoles }
            .filter { it.user == currentRole.user }
            .ifEmpty { listOf(currentRole) }

        val isSwedish = currentAccountRoles.any{ it.schoolSubClass.territoryEnum == Territory.SWEDEN }

        // firstNotNullOf throws if every role's user is null.
        return isSwedish && !currentAccountRoles.firstNotNullOf { it.user }.hasNinData()
    }

    // Saves an empty nin for the current user role
    suspend fun denyCivicNo(context: Context): Result<UserNin> =
        saveCivicNo(context, null)

    suspend fun saveCivicNo(context: Context, civicNo: String?): Result<UserNin> {
        val currentRole = RealmController.getCurrentUserRole(context)!!
        return saveCivicNo(currentRole, civicNo)
    }

    suspend fun saveCivicNo(role: UserRole, civicNo: String?): Result<UserNin> {
        val map: HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
            put("nin", civicNo)
            put("userId", role.user.objectId)
            put("territory", role.schoolSubClass.territory)
        }

        // A failure returns before the reload, and on success userNin is asserted non-null further
        // down.
        val (userNin, exception) = callCloudFunction<UserNin>("setNIN", map)

        if (exception != null) {
            return Result.failure(exception)
        }

        // Reload the role together with its user after the nin was stored
        try {
            val query = ParseQuery.getQuery(UserRole::class.java)
                .whereEqualTo("objectId", role.objectId)
                .include("user")

            when (val queryResponse = query.findOne()) {
                is ParseResponse.Success -> queryResponse.result
                is ParseResponse.Failure -> throw queryResponse.exception
                // NoSuchElementException is not a ParseException, so it escapes the catch below
                // and reaches the caller.
                ParseResponse.NoData -> throw NoSuchElementException()
            }
        } catch (e: ParseException) {
            return Result.failure(e)
        }
        return Result.success(userNin!!)
    }
}
