/*
 * Resumes a waiting coroutine with the int stored under "ChangeDelPicDialog.action_key" in a
 * fragment result bundle; a missing entry yields 0.
 */
package login.screens.edit_user

import android.os.Bundle
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ImageActionResultListener(private val cont: Continuation<Int>) :
    Function2<String, Bundle, Unit> {
    override fun invoke(
        requestKey: String,
        bundle: Bundle
    ) = cont.resume(bundle.getInt("ChangeDelPicDialog.action_key"))
}
