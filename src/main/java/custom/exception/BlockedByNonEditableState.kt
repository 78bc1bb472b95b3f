/*
 * ParseException with code -1 that also carries the blocked week and year.
 */
package custom.exception

import com.parse.ParseException

class BlockedByNonEditableState(message: String = "Has been blocked by none free state",
    val week: Int,
    val year: Int): ParseException(-1, message){

}
