/*
 * Fetches non-archived manuals on the IO dispatcher. It matches manuals with no territory, or
 * manuals whose territory equals the current role's school territory, joins the two with a Parse
 * OR query and runs the result through findAll.
 */
package repositories

import android.content.Context
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Manual
import user_role.RealmController
import util.ParseResponse
import util.findAll
import util.getCurrentUserRoleOrNull

/**
 * Default ManualRepositoryImpl implementation.
 */
internal class ManualRepositoryImpl(
    context: Context,
) : ManualRepository {

    // Keep the context, it's Application context so don't worry about leaks too much
    private val context = context.applicationContext

    override suspend fun getManuals(): ParseResponse<List<Manual>> {
        return withContext(Dispatchers.IO) {

            val query = ParseQuery.getQuery(Manual::class.java).apply {
                whereDoesNotExist("territory")
            }

            val queryTerritory = ParseQuery.getQuery(Manual::class.java)
            val currentUserRole = RealmController.getCurrentUserRoleOrNull(context)
            val territory = currentUserRole?.schoolSubClass?.territory
            // If there is no current role or territory, the list holds a single null value instead
            // of being empty.
            queryTerritory.whereContainedIn("territory", listOf(territory))

            val mainQuery = ParseQuery.or(listOf(query, queryTerritory)).apply {
                // This constraint sits on the combined query, so archived manuals are dropped from
                // both branches.
                whereDoesNotExist("archive_state")
            }
            mainQuery.findAll()
        }
    }
}
