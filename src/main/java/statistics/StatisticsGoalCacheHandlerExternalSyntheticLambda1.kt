/*
 * Adapts a Kotlin two-argument function to java.util.function.BiFunction by passing that function
 * and both arguments to StatisticsGoalCacheHandler.lambda1.
 */
package statistics

import java.util.function.BiFunction

public class StatisticsGoalCacheHandlerExternalSyntheticLambda1(public val function: Function2<Any?, Any?, Any?>) : BiFunction<Any?, Any?, Any?> {
    override fun apply(first: Any?, second: Any?): Any? {
        return StatisticsGoalCacheHandler.lambda1(this.function, first, second)
    }
}
