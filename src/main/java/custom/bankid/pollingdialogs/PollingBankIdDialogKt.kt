/*
 * Holds the argument keys, the result key and markers, and the launch delay in milliseconds that
 * the polling dialog and readers of its results share.
 */
@file:JvmName("PollingBankIdDialogKt")

package custom.bankid.pollingdialogs

const val NIN_KEY = "polling_nin_key"

const val BANKID_SESSION_KEY = "polling_bankid_session_key"

const val THIS_DEVICE_KEY = "polling_this_device_key"

const val RESULT = "polling_result_key"

const val CANCELED_POLLING = "polling_canceled"

const val EXCEPTION_RESULT = "polling_exception"

const val WAIT_BEFORE_STARTING_BANKID = 1000L
