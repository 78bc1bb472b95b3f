package documentation.usecase

/**
 * Private, so visible only within this file.
 */
private const val MAX_RETRIES = 5
