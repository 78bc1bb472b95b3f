/*
 * Holds one set of filter and display choices: single department picks, lists of selected
 * departments and event types, like, comment and reflection toggles for blog and port, and
 * calendar display flags.
 */
package user_role

/**
 * Every property is a nullable var, so null marks a choice not yet made; copy() is shallow, so the
 * copy shares the same MutableList instances.
 */
data class RealmFilter(
    var pickedDepartment: String?,
    var pickedCheckinCheckoutDepartment: String?,
    var selectedScheduleDepartment: String?,
    var selectedStaffScheduleDepartment: String?,
    var selectedBloggDepartments: MutableList<String>?,
    var selectedEventDepartments: MutableList<String>?,
    var selectedEventTypes: MutableList<String>?,
    var selectedObservationDepartments: MutableList<String>?,
    var selectedDocumentChildDepartments: MutableList<String>?,
    var selectedAbsenceDepartments: MutableList<String>?,
    var selectedUploadBlogDepartments: MutableList<String>?,
    var selectedUploadPortDepartments: MutableList<String>?,
    var blogLikeSetting: Boolean?,
    var blogCommentSetting: Boolean?,
    var blogReflectionSetting: Boolean?,
    var portLikeSetting: Boolean?,
    var portCommentSetting: Boolean?,
    var portReflectionSetting: Boolean?,
    var isEventsShowCalendarWeekNumbers: Boolean?,
    var isEventsShowCalendar: Boolean?
)
