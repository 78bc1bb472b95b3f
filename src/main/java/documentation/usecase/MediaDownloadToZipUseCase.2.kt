package documentation.usecase

/**
 * Input data key; the worker reads this same literal string.
 */
private const val ZIP_FILE_URI = "ZIP_FILE_URI"

private const val DOCUMENT_IDS = "DOCUMENT_IDS"
