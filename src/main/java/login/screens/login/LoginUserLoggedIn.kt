/*
 * A single function object that tells the given GoToModule that the user has logged in.
 */
package login.screens.login

internal object LoginUserLoggedIn : (LoginFragment.GoToModule) -> Unit {
    override fun invoke(goToModule: LoginFragment.GoToModule) = goToModule.userLoggedIn()
}
