/*
 * Wraps a Parse object stored in the server class user_role_settings and exposes its stored fields
 * as typed Kotlin properties. Every accessor goes straight through the inherited ParseObject
 * getters and put, so a change only affects this object in memory; nothing here saves it. Most
 * properties are notification toggles that read as true until a value has been stored under their
 * key.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject

/**
 * The name given here is the Parse class the object is stored in. It does not depend on the Kotlin
 * class name.
 */
@ParseClassName("user_role_settings")
class UserRoleSetting : ParseObject() {

    /**
     * The companion is named, so these key strings can be reached as
     * UserRoleSetting.PORTFOLIO_COMMENT_PUSH. Only these two keys are shared constants; every
     * other key is written inline as a literal.
     */
    companion object Fields {
        val PORTFOLIO_COMMENT_PUSH = "portfolio_comment_push"
        val BLOG_COMMENT_PUSH = "blog_comment_push"
    }

    /**
     * Nullable setters ignore null, so assigning null keeps whatever was stored before. These
     * fields cannot be cleared through the property.
     */
    var school: String?
        get() = getString("school")
        set(value) {
            value?.let { put("school", value) }
        }

    var schoolPointer: ParseObject?
        get() = getParseObject("schoolPointer")
        set(value) {
            value?.let { put("schoolPointer", value) }
        }

    /**
     * The value is stored as a list of strings, and the setter skips null in the same way as
     * school.
     */
    var kids: List<String>?
        get() = getList<String>("kids")
        set(value) {
            value?.let { put("kids", it) }
        }

    /**
     * There is no has() check here, unlike the push flags. An unset key yields whatever getInt
     * returns for a missing value, not a chosen default.
     */
    var roleType: Int
        get() = getInt("role_type")
        set(value) = put("role_type", value)

    /**
     * An absent key counts as enabled, so a fresh object reports true. Only an explicit put of
     * false turns the flag off. Putting true also creates the key, after which has() returns true.
     */
    var blogPush: Boolean
        get() = if (has("blog_push")) getBoolean("blog_push") else true
        set(value) = put("blog_push", value)

    /**
     * This follows the same default-true pattern, but the key comes from the Fields constant, so
     * any other code using that constant reaches the same field.
     */
    var blogCommentPush: Boolean
        get() = if (has(Fields.BLOG_COMMENT_PUSH)) getBoolean(Fields.BLOG_COMMENT_PUSH) else true
        set(value) = put(Fields.BLOG_COMMENT_PUSH, value)

    var boxNonePush: Boolean
        get() = if (has("box_none_push")) getBoolean("box_none_push") else true
        set(value) = put("box_none_push", value)

    var boxSomePush: Boolean
        get() = if (has("box_some_push")) getBoolean("box_some_push") else true
        set(value) = put("box_some_push", value)

    var checkInPush: Boolean
        get() = if (has("check_in_push")) getBoolean("check_in_push") else true
        set(value) = put("check_in_push", value)

    var checkOutPush: Boolean
        get() = if (has("check_out_push")) getBoolean("check_out_push") else true
        set(value) = put("check_out_push", value)

    var checkInfoPush: Boolean
        get() = if (has("check_info_push")) getBoolean("check_info_push") else true
        set(value) = put("check_info_push", value)

    var documentPush: Boolean
        get() = if (has("document_push")) getBoolean("document_push") else true
        set(value) = put("document_push", value)

    var eventsPush: Boolean
        get() = if (has("events_push")) getBoolean("events_push") else true
        set(value) = put("events_push", value)

    var eventsCommentsPush: Boolean
        get() = if (has("events_comments_push")) getBoolean("events_comments_push") else true
        set(value) = put("events_comments_push", value)

    var eventsBookingPush: Boolean
        get() = if (has("events_booking_push")) getBoolean("events_booking_push") else true
        set(value) = put("events_booking_push", value)

    var absencePush: Boolean
        get() = if (has("absence_push")) getBoolean("absence_push") else true
        set(value) = put("absence_push", value)

    var kidsSchedulePush: Boolean
        get() = if (has("kids_schedule_push")) getBoolean("kids_schedule_push") else true
        set(value) = put("kids_schedule_push", value)

    var notesPush: Boolean
        get() = if (has("notes_push")) getBoolean("notes_push") else true
        set(value) = put("notes_push", value)

    var portfolioPush: Boolean
        get() = if (has("portfolio_push")) getBoolean("portfolio_push") else true
        set(value) = put("portfolio_push", value)

    var portfolioCommentPush: Boolean
        get() = if (has(Fields.PORTFOLIO_COMMENT_PUSH)) getBoolean(Fields.PORTFOLIO_COMMENT_PUSH) else true
        set(value) = put(Fields.PORTFOLIO_COMMENT_PUSH, value)

    var staffSchedulePush: Boolean
        get() = if (has("staff_schedule_push")) getBoolean("staff_schedule_push") else true
        set(value) = put("staff_schedule_push", value)

    /**
     * The property name and the key differ here: this one reads and writes staff_check_push, and
     * the next one uses staff_check_edit_push.
     */
    var staffCheckingPush: Boolean
        get() = if (has("staff_check_push")) getBoolean("staff_check_push") else true
        set(value) = put("staff_check_push", value)

    var staffCheckingEditPush: Boolean
        get() = if (has("staff_check_edit_push")) getBoolean("staff_check_edit_push") else true
        set(value) = put("staff_check_edit_push", value)

    /**
     * The key starts with staff_ although the property name starts with admin. Server-side queries
     * must use the key string.
     */
    var adminInviteManagePush: Boolean
        get() = if (has("staff_invite_manage_push")) getBoolean("staff_invite_manage_push") else true
        set(value) = put("staff_invite_manage_push", value)

    /**
     * The setter skips null as kids does. The getter's element type is inferred from the declared
     * List<String>.
     */
    var activeDepartments: List<String>?
        get() = getList("active_departments")
        set(value) {
            value?.let { put("active_departments", it) }
        }

    /**
     * Like roleType, this value is read straight through getInt, with no has() default.
     */
    var pushPolicy: Int
        get() = getInt("push_policy")
        set(value) {
            put("push_policy", value)
        }

    var status: Int
        get() = getInt("status")
        set(value) = put("status", value)
}
