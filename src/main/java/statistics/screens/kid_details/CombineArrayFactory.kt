/*
 * Supplies a null-filled array with one slot per wrapped flow.
 */
package statistics.screens.kid_details

import kotlinx.coroutines.flow.Flow

class CombineArrayFactory(private val flows: Array<out Flow<*>>) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> = arrayOfNulls<Any?>(flows.size)
}
