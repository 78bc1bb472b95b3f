/*
 * Describes a sort option by its index, comparator and label string resource; the companion
 * returns the lists of options.
 */
package custom

interface SortingType {
    val index: Int
    val comparator: Comparator<in SortingObject>
    val userText: Int

    companion object {
        fun defaultValues(): List<SortingType> = DefaultSortingType.entries.toList()

        fun documentKidValues(): List<SortingType> = documentKidValues
    }
}
