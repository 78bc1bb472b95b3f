package events.shared.subscribe_to_calendar

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import user_role.RealmController

// Waits for the current realm, then emits its first staff role, or its first role if none is staff.
internal suspend fun userRoleFlowBody(collector: FlowCollector<UserRole>) {
    var realm = RealmController.currentRealm

    // Polls every 10 ms with no timeout, so only cancellation ends the wait if no realm appears.
    while (realm == null) {
        delay(10)

        realm = RealmController.currentRealm
    }

    realm.userRoles.find { it.isStaff }?.apply { collector.emit(value = this) }
        ?: collector.emit(realm.userRoles.first())
}
