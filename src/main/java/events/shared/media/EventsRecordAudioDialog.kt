package events.shared.media

/**
 * Identifies this dialog's record-audio permission result among other request codes.
 */
private const val RECORD_AUDIO_PERMISSION_REQUEST_CODE = 464

private const val RECORD_AUDIO_DELAYED_START = 3_000L
