package events.screens.type_info_important_meeting_and_activity.create

import model.KidSubClassKotlin

/**
 * Only an empty list triggers getAllKids; its result is not used here.
 */
internal suspend fun kidsEmptyCheck(model: EventsCreateViewModel, kids: List<KidSubClassKotlin>) {
    if (kids.isEmpty()) {
        model.baseData.allKidsData().getAllKids()
    }
}
