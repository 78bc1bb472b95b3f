/*
 * A LoginConfig whose username is always null, so it names no user.
 */
package login.screens.login

import login.util.LoginConfig

internal class CancelPollingIdpConfig : LoginConfig {
    override val username: String? = null
}
