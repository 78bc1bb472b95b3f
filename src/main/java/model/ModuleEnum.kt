/*
 * Lists the app's modules as plain constants with no fields, so each one is identified only by its
 * name and ordinal.
 */
package model

/**
 * Each enum represents an app module/screen/feature
 */
enum class ModuleEnum {
    BOX,
    PORTFOLIO,
    NOTES,
    SCHEDULE,
    EVENTS,
    BLOG,
    CLASS_LIST,
    CONTACTS,
    LUNCH,
    UPLOAD,
    ABSENCE,
    MY_GROUPS,
    DOCUMENTS,
    DOCUMENTATION,
    LOST_AND_FOUND,
    INVOICES,
    ACTIVITIES,
    STATISTICS,
    ADMIN
}
