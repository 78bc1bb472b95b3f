/*
 * Maps fixed Swedish labels for relations, event types and tags to localized resource strings, and
 * maps localized relation and event-type strings back to those Swedish labels. The reverse
 * functions compare against strings resolved under the current locale, so a round trip works only
 * when both directions run under the same locale. Input that matches no label passes through
 * unchanged.
 */
package util

import android.content.Context

import se.weltalor.android.tyra.R

/**
 * A null relation falls through to else and comes back as null.
 */
fun translateRelation(relation: String?, context: Context): String? {
    return when (relation) {
        "Mamma" -> context.getString(R.string.tyra_mom)
        "Pappa" -> context.getString(R.string.tyra_dad)
        "Vårdnadshavare" -> context.getString(R.string.tyra_guardian)
        "Personal" -> context.getString(R.string.tyra_teacher)
        else -> relation
    }
}

fun  translateRelationToSwe(relation: String, context: Context): String {
    // Branches are checked in order, so if two resources resolve to the same text in some locale,
    // the earlier label wins.
    return when {
        relation == context.getString(R.string.tyra_guardian) -> "Vårdnadshavare"
        relation == context.getString(R.string.tyra_mom) -> "Mamma"
        relation == context.getString(R.string.tyra_dad) -> "Pappa"
        relation == context.getString(R.string.tyra_teacher) -> "Personal"
        else -> relation
    }
}

/**
 * Matching is exact and case-sensitive, so unknown types are returned as they are, and a null type
 * becomes an empty string.
 */
fun Context.translateEventType(type: String?): String {
    return when(type) {
        "Studiedagar" -> getString(R.string.event_study_days_filter)
        "Nyheter" -> getString(R.string.event_news_filter)
        "Personal" -> getString(R.string.tyra_teacher)
        "Alla Avdelningar" -> getString(R.string.tyra_all_deps)
        "Föräldramöte" -> getString(R.string.event_parents_meeting_filter)
        "Föräldraförening" -> getString(R.string.event_parents_union_filter)
        "Övrigt" -> getString(R.string.event_other_filter)
        else -> type ?: ""
    }
}

/**
 * A null type gives an empty string, not null.
 */
fun Context.translateEventTypeToSwe(type: String?): String? {
    return when {
        type == getString(R.string.event_news_filter) -> "Nyheter"
        type == getString(R.string.event_other_filter) -> "Övrigt"
        // "Personal" shares R.string.tyra_teacher with the relation mapping, so the localized
        // teacher label maps back to "Personal" in both reverse functions.
        type == getString(R.string.tyra_teacher) -> "Personal"
        type == getString(R.string.event_study_days_filter) -> "Studiedagar"
        type == getString(R.string.event_parents_meeting_filter) -> "Föräldramöte"
        type == getString(R.string.event_parents_union_filter) -> "Föräldraförening"
        type == getString(R.string.tyra_all_deps) -> "Alla Avdelningar"
        else -> type ?: ""
    }
}

/**
 * Only the five exact tag names are localized; any other spelling or capitalization is returned
 * unchanged.
 */
fun Context.translateTag(tagName: String): String {
    return when(tagName) {
        "Matematik" -> getString(R.string.lpfo_maths)
        "Motorik" -> getString(R.string.lpfo_movement)
        "EQ" -> getString(R.string.lpfo_eq)
        "Språk" -> getString(R.string.lpfo_language)
        "Skapande" -> getString(R.string.lpfo_create)
        else -> tagName
    }
}
