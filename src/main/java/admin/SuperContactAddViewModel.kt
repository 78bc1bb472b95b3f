/*
 * ViewModel whose LiveData carries a newly added contact ParseObject and an image animation flag.
 */
package admin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.parse.ParseObject

class SuperContactAddViewModel: ViewModel() {

    val mGoBackAdd = MutableLiveData<ParseObject>()
    val mAnimateImage = MutableLiveData<Boolean>()

}
