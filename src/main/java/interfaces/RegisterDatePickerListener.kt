/*
 * Receives a date picker's chosen date as a string, or its dismissal.
 */
package interfaces

interface RegisterDatePickerListener {
    fun onDatePickerDateSet(dateString: String)
    fun onDatePickerDismiss()
}
