package custom

/**
 * At most three retries, spaced by RETRY_DELAY.
 */
private const val MAX_RETRIES = 3
private const val RETRY_DELAY = 2500L
