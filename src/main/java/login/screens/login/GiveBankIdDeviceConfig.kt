/*
 * A BankID login config that pairs the device choice with the current login state's username.
 */
package login.screens.login

import login.util.BankIdLoginConfig

internal class GiveBankIdDeviceConfig(
    state: LoginViewModel.LoginState,
    override val thisDevice: Boolean
) : BankIdLoginConfig {
    /**
     * Throws if the state holds no username.
     */
    override val username: String = state.config.username!!
}
