/*
 * Defines four constants, Init, Code, OldPw and Pw, with no behavior attached.
 */
package settings.model

enum class ChangePwMobileState {
  Init, Code, OldPw, Pw
}
