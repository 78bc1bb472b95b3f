/*
 * Maps stored integer codes to archive states; getType returns ACTIVE for null or unknown codes.
 */
package enums

enum class ArchiveState(val value: Int) {
    ACTIVE(0),
    INACTIVE(50),
    HISTORIC(200),
    HISTORIC_ANONYMOUS(220),
    TOSSED_AWAY(310),
    DELETED(400);

    companion object {
        fun getType(value: Int?): ArchiveState =
        values().firstOrNull { it.value == value } ?: ACTIVE
    }
}
