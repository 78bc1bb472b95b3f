/*
 * A LoginConfig carrying a non-null username given by the caller.
 */
package login.screens.login

import login.util.LoginConfig

internal class GiveUsernameConfig(override val username: String) : LoginConfig
