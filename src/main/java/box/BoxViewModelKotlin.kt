/*
 * ViewModel that exposes one Boolean event field, mDialogDismiss, to its observers.
 */
package box

import androidx.lifecycle.ViewModel
import galrotro.SingleLiveEventKotlin

class BoxViewModelKotlin : ViewModel() {
    val mDialogDismiss: SingleLiveEventKotlin<Boolean> = SingleLiveEventKotlin()
}
