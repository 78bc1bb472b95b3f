/*
 * The sort options offered for kid document folders, in this order.
 */
@file:JvmName("SortingTypeKt")

package custom

internal val documentKidValues: List<SortingType> = listOf(
    DefaultSortingType.CREATED, DefaultSortingType.MODIFIED,
    SortKidFolderFirstname, SortKidFolderLastname,
    DefaultSortingType.UNREAD
)
