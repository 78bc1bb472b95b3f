package documentation.export

/**
 * Longest date span, in days, allowed for the export selection.
 */
internal const val maxDateSpanInDays = 400
