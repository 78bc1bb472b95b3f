/*
 * Handles one BankID poll response for login on another device. Depending on the hint code, it
 * sends either null or the latest non-blank QR code through _otherQrCodeBankIdPolling.
 */
package login.screens.login

import login.util.LoginSessionResponse
import util.ParseResponse

suspend fun pollBankIdResult(
        thisDevice: Boolean,
        model: LoginViewModel,
        response: ParseResponse<LoginSessionResponse>
) {
    // When thisDevice is true, nothing is sent.
    if (!thisDevice) {
        val result = when (response) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure, ParseResponse.NoData -> null
        }

        // Failures and NoData responses send nothing.
        if (result != null) {
            if (result.hintCode == "userSign") {
                // Signing is in progress on the other device
                model._otherQrCodeBankIdPolling.send(null)
            } else {
                // Pass on the latest QR code
                result.qrCode
                        ?.takeIf { it.isNotBlank() }
                        ?.let { model._otherQrCodeBankIdPolling.send(it) }
            }
        }
    }
}
