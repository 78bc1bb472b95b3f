/*
 * ParseException with code -1, used when a school is missing.
 */
package custom.exception

import com.parse.ParseException

class MissingSchoolException(message: String = "School is Missing"): ParseException(-1, message){

}
