/*
 * ParseException with code -1, used when a schedule is missing.
 */
package custom.exception

import com.parse.ParseException

class MissingScheduleException(message: String = "Schedule is Missing"): ParseException(-1, message){

}
