/*
 * Single-method callback contract, runValidatorNoPin, taking no arguments and returning nothing.
 */
package interfaces

interface OnRunValidatorNoPin {
    fun runValidatorNoPin()
}
