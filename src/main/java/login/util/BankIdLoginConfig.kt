/*
 * Login settings for BankID, adding whether sign-in happens on this device.
 */
package login.util

interface BankIdLoginConfig : LoginConfig {
    val thisDevice: Boolean

    override val username: String?
}
