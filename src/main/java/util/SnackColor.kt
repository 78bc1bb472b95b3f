/*
 * Four named colours, with no attached values or behaviour.
 */
package util

enum class SnackColor {
    Green, Yellow, Red, Blue
}
