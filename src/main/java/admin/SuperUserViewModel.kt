/*
 * Builds the super-user menu from the current user role. Roles from RealmController are forwarded
 * into a replaying flow, and each one triggers fetchAsNeeded on its schoolSubClass before being
 * mapped into the menu options exposed as items. updateOptions sends the cached role through
 * again.
 */
package admin

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.UserRole

import user_role.RealmController

import util.fetchAsNeeded

class SuperUserViewModel(
    application: Application
) : AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application.applicationContext)

    /**
     * A replay of one keeps the latest role, so updateOptions can read it back with first().
     */
    private val userRole = MutableSharedFlow<UserRole>(1, 0)


    // Shared eagerly so the current role keeps being forwarded into userRole
    private val realmLoader = RealmController.currentUserRoleFlow
        .onEach { userRole.emit(it) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 0)

    val items = userRole
        .onEach { it.schoolSubClass.fetchAsNeeded() }
        .map { (SuperUserMenuOption.getSuperUserMenuOptions(it.schoolSubClass, it)) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun updateOptions() {
        viewModelScope.launch {
            // Suspends until a role has arrived, then re-emits that role so items is recomputed.
            userRole.emit(userRole.first())
        }
    }
}
