/*
 * Extension helpers that turn nullable SkaSaveType and SkaVisibility values into flags and
 * localized labels. Every helper accepts a null receiver: the flags return false and the label
 * helpers fall through to the else branch, which returns "-".
 */
package ska.model

import android.content.Context
import se.weltalor.android.tyra.R

/**
 * Each of these three checks is a plain equality test against a single save type.
 */
val SkaSaveType?.isAdd: Boolean get() = this == SkaSaveType.Add
val SkaSaveType?.isEdit: Boolean get() = this == SkaSaveType.Edit
val SkaSaveType?.isDelete: Boolean get() = this == SkaSaveType.Delete

/**
 * Only the three published variants count as published; both draft variants return false.
 */
val SkaVisibility?.isPublish: Boolean get() = when (this) {
    SkaVisibility.PublishedTeachers,
    SkaVisibility.PublishedTeachersParents,
    SkaVisibility.PublishedTeachersChildren -> true
    else -> false
}

/**
 * For example, SharedDraft maps to the draft string, PublishedTeachers maps to the publish string,
 * and null maps to "-".
 */
fun SkaVisibility?.getDraftOrPublished(context: Context) = when (this) {
    SkaVisibility.PublishedTeachers,
    SkaVisibility.PublishedTeachersParents,
    SkaVisibility.PublishedTeachersChildren -> context.getString(R.string.tyra_publish)
    SkaVisibility.PrivateDraft,
    SkaVisibility.SharedDraft -> context.getString(R.string.tyra_draft)
    else -> "-"
}


/**
 * number is appended in parentheses only for PublishedTeachersChildren and SharedDraft. For
 * example, SharedDraft with 3 gives its string plus " (3)". A null number adds nothing, and the
 * other variants ignore number.
 */
fun SkaVisibility?.getVisibilitySharedWhoString(context: Context, number: Int? = null) =
    when (this) {
        SkaVisibility.PublishedTeachers -> context.getString(R.string.ska_shared_with_all_staff)
        SkaVisibility.PublishedTeachersParents -> context.getString(R.string.ska_shared_with_all_staff_and_guardians)
        SkaVisibility.PublishedTeachersChildren -> context.getString(R.string.ska_shared_with_all_staff_and_some_guardians) + if (number != null) " ($number)" else ""
        SkaVisibility.PrivateDraft -> context.getString(R.string.tyra_private)
        SkaVisibility.SharedDraft -> context.getString(R.string.ska_shared_with_some_staff) + if (number != null) " ($number)" else ""
        else -> "-"
    }

/**
 * Has the same branching and number handling as getVisibilitySharedWhoString but uses the settings
 * strings.
 */
fun SkaVisibility?.getVisibilityWhoString(context: Context, number: Int? = null) = when (this) {
    SkaVisibility.PublishedTeachers -> context.getString(R.string.ska_settings_show_for_all_staff)
    SkaVisibility.PublishedTeachersParents -> context.getString(R.string.ska_settings_show_all_staff_and_guardians)
    SkaVisibility.PublishedTeachersChildren -> context.getString(R.string.ska_setting_show_all_staff_and_some_guardians) + if (number != null) " ($number)" else ""
    SkaVisibility.PrivateDraft -> context.getString(R.string.ska_settings_show_only_you)
    SkaVisibility.SharedDraft -> context.getString(R.string.ska_settings_show_only_you_and_some_staff) + if (number != null) " ($number)" else ""
    else -> "-"
}
