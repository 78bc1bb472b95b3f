/*
 * Extracts a user role's kid subclass, yielding null when the role has none.
 */
package events.shared.subscribe_to_calendar

import model.KidSubClassKotlin
import model.UserRole

internal object UserRoleKidSubClass : (UserRole) -> KidSubClassKotlin? {
    override fun invoke(userRole: UserRole): KidSubClassKotlin? = userRole.kidSubClass
}
