/*
 * Extends the wrapped comparator with an ascending tie-breaker on the Triple third found under
 * each Pair's first. Non-comparable thirds make the cast throw.
 */
package statistics.screens.charts

internal class ThenByPairTripleThirdComparator3(
    private val thenByComparator: Comparator<Any?>,
) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?) = thenByComparator.compare(p0, p1).let {
        if (it == 0) {
            return@let compareValues(
                ((p0 as Pair<*, *>).first as Triple<*, *, *>).third as Comparable<*>?,
                ((p1 as Pair<*, *>).first as Triple<*, *, *>).third as Comparable<*>?,
            )
        } else {
            it
        }
    }
}
