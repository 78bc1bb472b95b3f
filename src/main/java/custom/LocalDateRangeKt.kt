/*
 * Builds date ranges with the `..` operator and intersects two nullable ranges, treating a null
 * side as no limit.
 */
package custom

import java.time.LocalDate

operator fun LocalDate.rangeTo(other: LocalDate) = LocalDateRange(this, other)

fun LocalDateRange?.intersect(other: LocalDateRange?): LocalDateRange? {
    return when {
        other == null -> this
        this == null -> other
        this.start > other.start && this.endInclusive < other.endInclusive -> this
        this.start < other.start && this.endInclusive > other.endInclusive -> other
        // Partial overlap, e.g. Jan 1–10 with Jan 5–20, gives Jan 5–10 with the smaller step,
        // skipping weekends only if both ranges do.
        this.endInclusive >= other.start && other.endInclusive >= this.start ->
            LocalDateRange(
                maxOf(this.start, other.start) as LocalDate,
                minOf(this.endInclusive, other.endInclusive) as LocalDate,
                minOf(this.step, other.step),
                this.skipWeekends && other.skipWeekends)
        else -> null
    }
}
