/*
 * ParseException with code -1, used when a user role is missing.
 */
package custom.exception

import com.parse.ParseException

class MissingUserRoleException(message: String = "UserRole is Missing"): ParseException(-1, message){

}
