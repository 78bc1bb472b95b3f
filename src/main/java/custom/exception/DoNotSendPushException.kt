/*
 * ParseException with code -1, raised to signal that no push should be sent.
 */
package custom.exception

import com.parse.ParseException

class DoNotSendPushException(message: String = "Exception that indicates that push should not be sent"): ParseException(-1, message){


}
