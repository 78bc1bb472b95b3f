package documentation.blog

import kotlin.comparisons.compareValues

import model.UserRole

class RoleComparator<T>(private val role: UserRole): java.util.Comparator<T> {
    /**
     * Orders roles whose object ID matches [role] before all others.
     */
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped: false sorts before true, so matching roles come first.
        return compareValues(
            ((o2 as UserRole).objectId == role.objectId),
            ((o1 as UserRole).objectId == role.objectId)
        )
    }
}
