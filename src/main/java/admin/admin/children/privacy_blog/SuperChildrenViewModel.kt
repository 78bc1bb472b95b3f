/*
 * Holds two observable values for observers to watch: mGoBackEdit, carrying a Kid, and
 * mUpdateDialog, a SingleLiveEventKotlin of Boolean.
 */
package admin.admin.children.privacy_blog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import model.Kid

import galrotro.SingleLiveEventKotlin

class SuperChildrenViewModel : ViewModel() {

    val mGoBackEdit = MutableLiveData<Kid>()
    val mUpdateDialog = SingleLiveEventKotlin<Boolean>()
}
