package statistics.screens.kid_details

import java.util.function.BiFunction

// Adapts a Kotlin two-argument function to a java.util.function.BiFunction.
class BiFunctionAdapter(private val function: (Any?, Any?) -> Any?) : BiFunction<Any?, Any?, Any?> {

    /**
     * Passes both arguments and the result through unchanged, with no casting or null checks.
     */
    override fun apply(first: Any?, second: Any?): Any? = function.invoke(first, second)
}
