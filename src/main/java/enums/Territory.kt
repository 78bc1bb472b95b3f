/*
 * Maps territories to integer codes; getTerritory returns NONE for any unmatched code.
 */
package enums

enum class Territory(val code: Int) {
    SWEDEN(752),
    NORWAY(578),
    SPAIN(724),
    NONE(0);

    companion object {
        fun getTerritory(value: Int) = Territory.entries.firstOrNull { it.code == value } ?: NONE
    }
}
