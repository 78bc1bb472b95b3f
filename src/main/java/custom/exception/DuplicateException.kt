/*
 * Plain Exception for duplicate cases; it does not extend ParseException.
 */
package custom.exception

class DuplicateException(message: String = "Duplicate exception"): Exception(message){

}
