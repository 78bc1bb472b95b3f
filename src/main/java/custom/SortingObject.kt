/*
 * Fields a sortable item exposes; the comparators shown sort on name.
 */
package custom

import java.time.LocalDateTime

interface SortingObject {
    val name: String
    val sortState: Int
    val naturalOrder: Int
    val createdAt: LocalDateTime?
    val updatedAt: LocalDateTime?
}
