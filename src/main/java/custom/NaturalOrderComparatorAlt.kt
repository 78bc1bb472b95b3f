/*
 * Orders elements by ascending naturalOrder; elements that are not SortingObjects fail the cast.
 */
package custom

class NaturalOrderComparatorAlt<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as SortingObject).naturalOrder, (o2 as SortingObject).naturalOrder)
    }
}
