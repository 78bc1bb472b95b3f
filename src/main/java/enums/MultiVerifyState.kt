/*
 * Lists three verification states, IDLE, VERIFY and DONE, with ordinals 0 to 2.
 */
package enums

enum class MultiVerifyState {
    IDLE,
    VERIFY,
    DONE
}
