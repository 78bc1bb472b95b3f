/*
 * ViewModel whose LiveData carries the outcome of a department edit and an image animation flag.
 */
package admin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SuperDepartmentEditViewModel: ViewModel() {

    val mGoBackEdit = MutableLiveData<SuperDepGoBackEditItem>()
    val mAnimateImage = MutableLiveData<Boolean>()
}
