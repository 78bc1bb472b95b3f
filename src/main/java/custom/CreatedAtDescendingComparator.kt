/*
 * Wraps another comparator and breaks its ties by createdAt, newest first, since the operands are
 * swapped.
 */
package custom

class CreatedAtDescendingComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result: Int = comparator.compare(o1, o2)
        return if(result == 0) compareValues((o2 as SortingObject).createdAt, (o1 as SortingObject).createdAt) else result
    }
}
