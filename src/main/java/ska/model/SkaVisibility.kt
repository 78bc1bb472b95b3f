/*
 * Pairs each visibility level with a fixed integer code.
 */
package ska.model

enum class SkaVisibility(val value : Int) {
    PrivateDraft(1),
    SharedDraft(2),
    PublishedTeachers(11),
    PublishedTeachersParents(12),
    PublishedTeachersChildren(13);

    companion object {
        /**
         * Linear search; returns null for an unknown code.
         */
        fun getType(value: Int) = values().find { it.value == value }
    }
}
