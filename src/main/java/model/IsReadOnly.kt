/*
 * Maps each area of a user role configuration to a check reporting whether that area is read-only,
 * and a missing section counts as writable; some entries also name their linked Module.
 */
package model

import admin.admin.invoice.Module

/**
 * Entries without a second argument leave moduleConnected null.
 */
enum class IsReadOnly(val check: (UserRoleConfiguration) -> Boolean, val moduleConnected: Module? = null) {
    EVENT( {it.events?.readOnly ?: false}),
    UPLOAD( {it.upload?.readOnly ?: false}),
    LOST_AND_FOUND( {it.lostAndFound?.readOnly ?: false}, Module.LostAndFound),
    CHECKING( {it.checking?.readOnly ?: false}),
    SKA( {it.ska?.readOnly ?: false}, Module.SKA),
    ABSENCE( {it.absence?.readOnly ?: false}),
    ACTIVITIES( {it.activities?.readOnly ?: false}, Module.Activities),
    BOX( {it.box?.readOnly ?: false}),
    DOCUMENT( {it.documents?.readOnly ?: false}, Module.Documents),
    NOTES( {it.notes?.readOnly ?: false}),
    CHILD_INFO ( {it.childInfo?.readOnly ?: false})
}
