/*
 * Declares one callback that implementers run when going back from password change.
 */
package settings.model

interface ChangePasswordMobileInterface {
  fun onGoBackFromChangePassword()
}
