/*
 * Creates SkaChooseKidsViewModel from context-based app dependencies and an optional fixed kid
 * list. Whatever class is requested, create always builds this view model.
 */
package ska.screens.choose_addressable

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import base_data.BaseDataFactory

import java.util.ArrayList

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.KidSubClassKotlin

import user_role.RealmController

import util.StringProvider

class SkaChooseKidsViewModelFactory(val context: Context,
                                val specificKids: ArrayList<KidSubClassKotlin>?) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast holds only when the requested class is SkaChooseKidsViewModel. The
        // current user role is read at the moment of creation.
        return SkaChooseKidsViewModel(SnackBarLiveData(context),
            LoadingLiveData(),
            BaseDataFactory.getBaseDataController(context),
            RealmController.mCurrentUserRole,
            RealmController.realmPersistence(context),
            StringProvider(context),
            specificKids) as T
    }
}
