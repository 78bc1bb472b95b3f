/*
 * Models what the child profile screen renders. EmptyState stands in before data arrives.
 * ChildState derives role and permission flags from the fetched child record, the current user
 * role and that role's school, while the caller supplies the module visibility flags. Most fields
 * default from earlier constructor parameters, so passing an explicit kid or school changes every
 * flag computed from it.
 */
package alvifen

import enums.Territory
import interfaces.Thumbnail
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.UserRole

/**
 * The base defaults are all false, so EmptyState grants no staff, parent, sensitive or personal-id
 * access.
 */
sealed class ChildUIState {
    open val isStaff = false
    open val isMyChild = false
    open val hasSensitiveInfoAccess = false
    open val hasPersonalIdAccess = false


    /**
     * Defaults are evaluated in declaration order: isMyChild reads kid, and hasPersonalIdAccess
     * reads isMyChild, so a parent of this child gets personal-id access even without the role
     * permission. A null relatives list counts as empty, and missing school settings make every
     * hide and block flag false.
     */
    data class ChildState(
        val child: KidSubClassKotlin,
        val currentUserRole: UserRole,
        val kid: Kid = Kid(child),
        val school: SchoolSubClass = currentUserRole.schoolSubClass,
        val territory: Territory = school.territoryEnum,
        override val isStaff: Boolean = currentUserRole.isStaff,
        // The current user is a parent or relative of this child
        override val isMyChild: Boolean = (kid.parentsAndRelatives ?: emptyList())
            .mapNotNull { it.id }
            .contains(currentUserRole.user.objectId),
        override val hasSensitiveInfoAccess: Boolean = currentUserRole.hasSensitiveRights(),
        override val hasPersonalIdAccess: Boolean =
            isMyChild || currentUserRole.hasPersonalIdAccess(),
        val hiddenInClassList: Boolean = child.hiddenInClassList ?: false,
        val hideAllergies: Boolean = school.settings?.hiddenAllergies ?: false,
        val hideOther: Boolean = school.settings?.hiddenOther ?: false,
        val blockParentFromImageChange: Boolean =
            school.settings?.blockParentImageChange ?: false,
        val showPortfolio: Boolean,
        val showBox: Boolean,
        val showNotes: Boolean,
        val showSchedule: Boolean
    ) : ChildUIState(), Thumbnail {
        // Image and thumbnail come from the fetched child record, not from kid.
        override val image: String?
            get() = child.image
        override val thumbImage: String?
            get() = child.thumbImage
    }

    object EmptyState : ChildUIState()
}
