/*
 * Holds one unread notice's object id, parent-link flag and optional school.
 */
package milenex

data class NoticeUnread(
        var noticeObjId: String,
        var connectedToParent: Boolean,
        var school: String?
)
