/*
 * Turns each emitted list of user roles into one territory: Sweden if any role's school subclass
 * has Sweden's code, otherwise whatever TerritoryValidator reports for the context.
 */
package login.screens.edit_user

import android.content.Context
import custom.TerritoryValidator
import enums.Territory
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import util.fetchAsNeeded

internal class TerritoryMapCollector(
    private val collector: FlowCollector<Territory>,
    private val context: Context
): FlowCollector<List<UserRole>> {
    override suspend fun emit(value: List<UserRole>) {
        // Each role's school subclass is fetched in turn, only as needed, before anything is
        // emitted.
        val territories = value.map { role ->
            role.schoolSubClass
                .fetchAsNeeded()
                .territory
        }

        // An empty role list falls through to the validator.
        collector.emit(
            if (territories.any { it == Territory.SWEDEN.code }) Territory.SWEDEN
            else TerritoryValidator().getTerritory(context)
        )
    }
}
