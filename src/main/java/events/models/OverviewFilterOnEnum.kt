/*
 * Converts overview filter choices to and from their string values, and both conversions fall back
 * to ALL when given null or unknown input.
 */
package events.models

enum class OverviewFilterOnEnum(val value: String) {
    ALL("all"),
    READ("read"),
    UNREAD("unread"),
    ADDED("added"),
    ACCEPTED("accepted"),
    DECLINED("declined"),
    NOT_REPLIED("notReplied"),
    HAS_MESSAGE("hasMessage");

    companion object {
        // Falls back to ALL when no entry has the given value
        fun getOverviewFilterOnEnum(value: String?): OverviewFilterOnEnum {
            OverviewFilterOnEnum.values().forEach {
                // equals is case-sensitive, so "Read" matches no entry, and a null value never
                // matches.
                if (it.value.equals(value)) {
                    return it
                }
            }
            return ALL
        }

        fun getValue(filterOn: OverviewFilterOnEnum?): String {
            return filterOn?.value ?: ALL.value
        }
    }
}
