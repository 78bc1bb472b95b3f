package login.screens.edit_user

import android.content.Context
import enums.Territory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

// This class prepares a flow that emits
// territories according to current user roles
class TerritoryFlow(
    private val source: Flow<List<UserRole>>,
    private val context: Context
): Flow<Territory> {
    /**
     * Each collection collects the source anew and emits one territory per role list it emits.
     */
    override suspend fun collect(collector: FlowCollector<Territory>) {
        source.collect(TerritoryMapCollector(
            collector = collector,
            context = context
        ))
    }
}
