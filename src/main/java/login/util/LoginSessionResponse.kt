/*
 * Builds a typed login session response from a loosely typed map, such as decoded JSON. Each field
 * is looked up by its key name.
 */
package login.util

import custom.bankid.BankId
import login.model.LoginMethod

/**
 * Every field but loginSessionId and action is nullable. It is null when the key is absent or
 * holds another type.
 */
data class LoginSessionResponse(val loginSessionId: String,
                                val action: LoginAction,
                                val otherLoginMethod: LoginMethod?,
                                val loginChoice: List<LoginChoice>?,
                                val idp_url: String?,
                                val parseSessionId: String?,
                                val grandIdSession: BankId.BankIdSession?,
                                val cancelledGrandIdSession: Boolean?,
                                val qrCode: String?,
                                val hintCode: String?,
                                val retry: Boolean?) {

    companion object {
        const val HINT_CODE_OUTSTANDING_TRANSACTION = "outstandingTransaction"
        const val HINT_CODE_USER_SIGN = "userSign"
        /**
         * A missing or null loginSessionId becomes "". A missing action becomes Outdated, and an
         * unrecognised one does too through getEnum. A non-String action throws
         * ClassCastException. otherLoginMethod is kept only if it is an Int, so a Long 3 gives
         * null. Any non-null grandIdSession value goes to BankId.getBankIdSession as is.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, Any?>): LoginSessionResponse {
            return LoginSessionResponse(
                    map.getOrDefault("loginSessionId", "") as String? ?: "",
                    LoginAction.getEnum(map.getOrDefault("action", LoginAction.Outdated.value) as String),
                    (map["otherLoginMethod"] as? Int)?.let { LoginMethod.find(it) },
                    LoginChoice.fromAny(map["loginChoice"] as? List<Map<String, String>>),
                    map["idp_url"] as? String,
                    map["parseSessionId"] as? String,
                    map["grandIdSession"]?.let { BankId.getBankIdSession(it) },
                    map["cancelledGrandIdSession"] as? Boolean,
                    map["qrCode"] as? String,
                    map["hintCode"] as? String,
                    map["retry"] as? Boolean)
        }
    }
}
