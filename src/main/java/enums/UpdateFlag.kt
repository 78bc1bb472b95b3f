/*
 * Pairs each update state with an integer value: NONE 0, EDITED 10, PUBLISHED 20.
 */
package enums

enum class UpdateFlag(val value: Int) {
    NONE(0),
    EDITED(10),
    PUBLISHED(20)
}
