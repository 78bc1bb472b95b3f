/*
 * Pairs each manual filter option with an integer value: NONE 0, MULTI_USER 10.
 */
package enums

enum class ManualFilterType(val value: Int) {
    NONE(0),
    MULTI_USER(10)
}
