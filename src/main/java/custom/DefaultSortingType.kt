package custom

import se.weltalor.android.tyra.R

/**
 * The general sort choices; index is the position saved in preferences. Every choice keeps items
 * of a lower natural order (e.g. folders) first.
 */
enum class DefaultSortingType(
    override val index: Int,
    override val userText: Int,
    override val comparator: Comparator<in SortingObject>
) : SortingType {
    /** Alphabetical, ignoring case. */
    NAME(0, R.string.tyra_name, compareBy(naturalOrderProperty, nameLowerCaseSelector)),

    /** Newest created first. */
    CREATED(1, R.string.created_at, CreatedAtDescendingComparator(NaturalOrderComparator<SortingObject>())),

    /** Most recently changed first. */
    MODIFIED(2, R.string.sorting_modified, UpdatedAtDescendingComparator(NaturalOrderComparator<SortingObject>())),

    /** Unread (sort state 0) before read, then newest created first. */
    UNREAD(3, R.string.tyra_unread, CreatedAtDescendingComparator(compareBy<SortingObject>(naturalOrderPropertyAlt, sortStateProperty)))
}
