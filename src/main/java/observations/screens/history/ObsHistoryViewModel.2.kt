package observations.screens.history

/**
 * Page size for history loading: 50 entries per load.
 */
private const val PAGE_LOAD_AMOUNT = 50
