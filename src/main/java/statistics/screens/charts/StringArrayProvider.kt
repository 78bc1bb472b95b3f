/*
 * Makes a string array full of nulls, with one slot per flow.
 */
package statistics.screens.charts

import kotlinx.coroutines.flow.Flow

private class StringArrayProvider(private val flows: Array<Flow<String>>) : () -> Array<String?> {
    /**
     * Each call returns a new array.
     */
    override operator fun invoke() =
        arrayOfNulls<String>(flows.size)
}
