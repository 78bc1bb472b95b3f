/*
 * Defines a file-private two-second minimum delay between calls.
 */
package custom.bankid

private const val MINIMUM_CALL_DELAY = 2000L // milliseconds
