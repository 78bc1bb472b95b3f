/*
 * Declares one callback that implementers run when going back from number change.
 */
package settings.model

interface ChangePhoneNumberInterface {
  fun onGoBackFromChangeNumber()
}
