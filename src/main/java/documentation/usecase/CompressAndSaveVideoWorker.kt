package documentation.usecase

/**
 * Retry limit for the video worker, fixed at one.
 */
private const val MAX_RETRIES = 1
