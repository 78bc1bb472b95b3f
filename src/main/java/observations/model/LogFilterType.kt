/*
 * Four filter choices for logs: sleep, eat, poop, or all of them.
 */
package observations.model

enum class LogFilterType {
    SLEEP, EAT, POOP, ALL
}
