/*
 * Single-method callback contract, runValidatorNoFetch, taking no arguments and returning nothing.
 */
package interfaces

interface OnRunValidatorNoFetch {
    fun runValidatorNoFetch()
}
