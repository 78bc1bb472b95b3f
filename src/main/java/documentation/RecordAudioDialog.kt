package documentation

/**
 * Identifies this permission request when its result is delivered.
 */
private const val RECORD_AUDIO_PERMISSION_REQUEST_CODE = 464
private const val RECORD_AUDIO_DELAYED_START : Long = 3000
