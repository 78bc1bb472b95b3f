package observations.dialog

/**
 * Show a comment in detail.
 */
