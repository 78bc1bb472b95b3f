package events.screens.type_info_important_meeting_and_activity.create

import model.KidSubClassKotlin

/**
 * Reports whether any kid is present; nothing here actually suspends.
 */
internal suspend fun kidsNotEmpty(kids: List<KidSubClassKotlin>): Boolean {
    return kids.isNotEmpty()
}
