/*
 * Holds screen state for adding or editing an alternative contact: the contact or relative being
 * changed, two LiveData signals for leaving after a save or after a delete, snack bar messages,
 * and a loading flag exposed as a StateFlow.
 */
package contact

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.flow.MutableStateFlow

import live_data.SnackBarLiveData

import model.AlternativeContact
import model.Relative

class AddEditAlternativeContactFragmentViewModel(application: Application): AndroidViewModel(application) {
    var mUpdatedAltContact: AlternativeContact? = null
    var mUpdatedRelative: Relative? = null
    val mGoBackFrSave = MutableLiveData<Boolean>()
    val mGoBackFrDel = MutableLiveData<Boolean>()
    val snackBar = SnackBarLiveData(application)

    val isLoading = MutableStateFlow(false)

}
