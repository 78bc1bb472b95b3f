/*
 * Base for login settings that may carry a username.
 */
package login.util

interface LoginConfig {
    val username: String?
}
