/*
 * ViewModel whose LiveData carries the outcome of a contact edit and an image animation flag.
 */
package admin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SuperContactEditViewModel: ViewModel() {

    val mGoBackEdit = MutableLiveData<SuperContactGoBackEditItem>()
    val mAnimateImage = MutableLiveData<Boolean>()
}
