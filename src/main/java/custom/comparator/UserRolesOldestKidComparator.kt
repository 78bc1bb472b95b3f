package custom.comparator

import model.UserRole

/**
 * Orders parent roles by their child's birth date, oldest child first. Roles whose child has no
 * birth date come after the others.
 */
class UserRolesOldestKidComparator : Comparator<UserRole> {
    override fun compare(first: UserRole, second: UserRole): Int {
        val firstDate = first.kidSubClass?.birthDate
        val secondDate = second.kidSubClass?.birthDate
        return when {
            firstDate == null && secondDate == null -> 0
            firstDate == null -> 1
            secondDate == null -> -1
            else -> firstDate.compareTo(secondDate)
        }
    }
}
