/*
 * A LoginConfig holding a non-null username given at construction.
 */
package login.screens.login

import login.util.LoginConfig

internal class LoginWithBiometricsConfig(override val username: String) : LoginConfig
