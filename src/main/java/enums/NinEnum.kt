/*
 * Declares four constants with no payload, so only names and ordinals tell them apart.
 */
package enums

enum class NinEnum {
    SHORT_NUMBER,
    SHORT_TEXT,
    SHORT_TEXT_LOWER_CASE,
    CHANGE
}
