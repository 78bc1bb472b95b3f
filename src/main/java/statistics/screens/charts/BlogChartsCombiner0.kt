/*
 * Adapts a two-argument Kotlin lambda to Java's BiFunction, forwarding both untyped arguments
 * unchanged.
 */
package statistics.screens.charts

import java.util.function.BiFunction

class BlogChartsCombiner0(val function: (Any?, Any?) -> Any?): BiFunction<Any?, Any?, Any?> {
    override fun apply(pl1: Any?, pl2: Any?): Any? = function(pl1,pl2)
}
