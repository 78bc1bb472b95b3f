/*
 * Answers a suspended yes/no prompt with true when its button is clicked, dismissing the dialog
 * first if one is passed.
 */
package login.screens.edit_user

import android.content.DialogInterface
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AskUserToVerifyPositiveListener(private val cont: CancellableContinuation<Boolean>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        cont.resume(true)
    }
}
