/*
 * Turns a Parse SDK exception into a user-facing localized string. A single companion function
 * walks the exception's code through ordered checks: fixed codes map straight to string resources,
 * script errors are parsed as JSON to read a nested code, and object-not-found is refined by the
 * caller's msg text. Unknown codes fall back to the generic error string with the code appended.
 * Any failure during lookup yields the plain generic string.
 */
package util

import android.content.Context
import com.parse.ParseException
import login.util.TextException
import org.json.JSONObject
import se.weltalor.android.tyra.R
import timber.log.Timber

class ErrorUtils {
    companion object {
        /**
         * Branches are tried top to bottom, so a TextException whose code matches an earlier
         * branch gets that branch's text, not its own errorMessage. A null e returns the generic
         * string without reading any code.
         */
        fun getErrorMsg(context: Context, e: ParseException?, msg: String? = null): String {
            try {
                return when {
                    e == null -> context.getString(R.string.error_main_error_str)
                    e.code == 1 -> context.getString(R.string.error_server_problems)
                    e.code == ParseException.DUPLICATE_VALUE -> context.getString(R.string.error_duplicate_row)
                    // Code 700 shows the server's own message field verbatim. Unlisted nested
                    // codes give the generic text plus that nested code, so 650 yields the generic
                    // text followed by (650).
                    e.code == ParseException.SCRIPT_ERROR -> {
                        try {
                            // Cloud code errors carry their own error code in the JSON message.
                            val jObj = JSONObject(e.message.orEmpty())
                            when (jObj.getInt("code")) {
                                600 -> context.getString(R.string.error_main_error_str)
                                601 -> context.getString(
                                    R.string.invite_already_invited
                                )

                                602 -> context.getString(R.string.error_duplicate_row)
                                603 -> context.getString(
                                    R.string.error_email_exist
                                )

                                604 -> context.getString(
                                    R.string.error_teacher_same_school
                                )

                                605 -> context.getString(
                                    R.string.error_same_school
                                )

                                606 -> context.getString(R.string.login_no_user)
                                607 -> context.getString(R.string.auth_error)
                                608 -> context.getString(
                                    R.string.converting_error
                                )

                                609 -> context.getString(
                                    R.string.mob_num_is_already_in_use
                                )

                                610 -> context.getString(
                                    R.string.error_email_exists_on_mobile_user
                                )

                                611 -> context.getString(
                                    R.string.error_delete_kids_temp_message
                                )

                                612 -> context.getString(
                                    R.string.error_verification_code_wrong
                                )

                                613 -> context.getString(
                                    R.string.error_verification_code_expired
                                )

                                705 -> context.getString(R.string.error_server_cloud_version_higher_than_device_version)
                                704 -> context.getString(R.string.error_server_device_server_time_missmatch)
                                203 -> context.getString(R.string.error_parse_email_exist)
                                700 -> jObj.getString("message")
                                701 -> context.getString(R.string.error_fields_missing_wrong_params)
                                702 -> context.getString(R.string.error_server_not_available_wrong_params)
                                else -> context.getString(R.string.error_main_error_str).appendErrorCode(jObj.getInt("code"))
                            }
                        } catch (ex: Exception) {
                            // Reached when the message is not valid JSON, lacks code, or is a 700
                            // without message; the outer SCRIPT_ERROR code is appended instead of
                            // the nested one.
                            context.getString(R.string.error_main_error_str).appendErrorCode(e.code)
                        }
                    }

                    e.code == ParseException.INVALID_SESSION_TOKEN -> context.getString(R.string.tyra_invalid_token_string)
                    e.code == ParseException.CONNECTION_FAILED -> context.getString(R.string.error_no_internet)
                    e.code == ParseException.OBJECT_NOT_FOUND -> {
                        // Without caller text this branch cannot tell a failed login from any
                        // other missing object, so it returns the generic string. Text containing
                        // username/password picks the wrong-credentials message, and any other
                        // text gets the auth error.
                        if (msg != null) {
                            if (msg.contains("username/password")) {
                                context.getString(R.string.login_wrong_user_or_pw)
                            } else {
                                context.getString(R.string.auth_error)
                            }
                        } else {
                            context.getString(R.string.error_main_error_str)
                        }
                    }

					e.code == ParseException.TIMEOUT -> context.getString(R.string.error_timeout)
                    e.code == ParseException.INVALID_EMAIL_ADDRESS -> context.getString(R.string.tyra_email_wrong_format)
                    e.code == ParseException.USERNAME_TAKEN -> context.getString(R.string.tyra_user_already_exists)
                    e.code == ParseException.EMAIL_TAKEN -> context.getString(R.string.error_parse_email_exist)
                    e is TextException -> context.getString(e.errorMessage)
                    else -> context.getString(R.string.error_main_error_str).appendErrorCode(e.code)
                }
            } catch (ex: Exception) {
                // Any exception while building the message, such as a missing resource, is logged
                // and replaced by the generic string, so callers still receive text.
                Timber.e(ex)
                return context.getString(R.string.error_main_error_str)
            }
        }

		/**
		 * Null and negative codes are left off: with code 42 the result is the text followed by
		 * (42), while -1 leaves the text unchanged.
		 */
		private fun String.appendErrorCode(errorCode: Int?): String =
			if (errorCode != null && errorCode >= 0) {
				"$this ($errorCode)"
			} else {
				this
			}
    }
}
