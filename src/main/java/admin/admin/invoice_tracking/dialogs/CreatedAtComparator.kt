/*
 * Sorts ParseObjects by creation time, oldest first, placing a null creation time before any date.
 */
package admin.admin.invoice_tracking.dialogs

import com.parse.ParseObject

internal class CreatedAtComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int {
        // A null or non-ParseObject element makes this cast throw.
        val l = a as ParseObject
        val r = b as ParseObject
        return compareValues(l.createdAt, r.createdAt)
    }
}
