/*
 * Lets an adapter give a colour for each position, or null for none.
 */
package custom.adapter

interface CirclePagerIndicatorAdaptiveColor {
    fun getColor(position: Int): Int?
}
