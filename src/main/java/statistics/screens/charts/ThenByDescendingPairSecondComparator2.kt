/*
 * When the wrapped comparator returns 0, Pairs are ordered by their second values descending,
 * because the arguments are swapped.
 */
package statistics.screens.charts

internal class ThenByDescendingPairSecondComparator2(
    private val thenByDescendingComparator: Comparator<Any?>,
) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?) = thenByDescendingComparator.compare(p0, p1).let {
        if (it == 0) {
            // Null ranks lowest in compareValues, so after the swap a null second sorts after any
            // value.
            return@let compareValues(
                (p1 as Pair<*, *>).second as Comparable<*>?,
                (p0 as Pair<*, *>).second as Comparable<*>?,
            )
        } else {
            it
        }
    }
}
