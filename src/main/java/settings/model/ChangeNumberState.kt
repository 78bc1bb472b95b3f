/*
 * Defines three ordered constants, OldNumber, Code and NewNumber, with no behavior.
 */
package settings.model

enum class ChangeNumberState {
  OldNumber, Code, NewNumber
}
