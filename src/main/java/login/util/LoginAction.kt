/*
 * Names the login steps and their string values, with lookup from a string.
 */
package login.util

enum class LoginAction(val value: String) {
    Password("password"),
    Verify("verify"),
    Choice("choice"),
    Idp("idp"),
    OtherLoginMethod("otherloginmethod"),
    Become("become"),
    Outdated("outdated"),
    BankID("bankid"),
    PollBankId("pollbankid");

    companion object {
        /**
         * An unknown string, such as "Password" in the wrong case, falls back to Outdated.
         */
        fun getEnum(value: String): LoginAction =
                values().firstOrNull { value == it.value } ?: Outdated
    }
}
