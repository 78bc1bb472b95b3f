/*
 * Collects the user roles of every active realm, picks the user they belong to and publishes that
 * user twice: first from locally available data, then after a server refresh. The roles flow
 * starts with the view model, and territory is derived from the same shared roles, so both use one
 * collection. isLoading is raised while the user loads and cleared once the roles flow finishes.
 */
package admin.admin.contacts

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.parse.ParseObject
import com.parse.ParseUser

import custom.TerritoryValidator

import enums.Territory

import java.util.concurrent.CancellationException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.SchoolSubClass
import model.User
import model.UserRole

import user_role.RealmController

import util.fetchAsNeeded
import util.fetchNow
import util.handleException

class SuperContactAddEditViewModel(application: Application) : AndroidViewModel(application) {
    val snackBar = SnackBarLiveData(application)
    val isLoading = MutableStateFlow(false)
    val currentUserRole: UserRole? = RealmController.mCurrentUserRole

    /**
     * Replays the latest user, so a screen that subscribes after either emission still receives
     * the current user.
     */
    private val _user = MutableSharedFlow<User>(1,1)
    val user: SharedFlow<User> = _user.asSharedFlow()

    /**
     * Emitting the list before loadUser lets territory be computed while the user is still
     * loading.
     */
    private val roles: SharedFlow<List<UserRole>> = flow {
        val list = mutableListOf<UserRole>()
        RealmController.mActiveRealms?.forEach {
            list.addAll(it.userRoles)
        }
        emit(list)
        loadUser(list)
        isLoading.value = false
    }.handleException(snackBar).shareIn(viewModelScope, SharingStarted.Eagerly,1)

    /**
     * Fetches each role's school subclass as needed and reads its territory; one role with the
     * Swedish code, e.g. codes [X, SWEDEN], gives SWEDEN, otherwise TerritoryValidator decides.
     * Holds NONE until roles arrive.
     */
    val territory: StateFlow<Territory> = roles.map {
        it.map {
            ((it.schoolSubClass as ParseObject).fetchAsNeeded() as SchoolSubClass).territory
        }.run {
            if(this.any { it ==  Territory.SWEDEN.code}) Territory.SWEDEN
            else TerritoryValidator().getTerritory(application.applicationContext)
        }
    }.stateIn(viewModelScope,SharingStarted.Eagerly, Territory.NONE)


    /**
     * Takes the user of the first role that has one, else the current role's user; an empty list
     * goes straight to the current role's user.
     */
    private suspend fun loadUser(list: List<UserRole>) {
        var u: User?

        try {
            if (list.isNotEmpty()) {
                val userSuper = list.find {
                    it.user != null
                }
                u = (userSuper?.user) ?: currentUserRole?.user
            } else {
                u = currentUserRole?.user
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            u = ParseUser.getCurrentUser() as User
        }

        coroutineScope {
            isLoading.value = true

            // With no user, nothing is emitted and the roles flow clears isLoading afterwards.
            u ?: run {
                return@coroutineScope
            }

            // First publish the locally available data, then refresh it from the server and publish again
            u.fetchAsNeeded()
            // These fetches run concurrently and are not awaited before the first emit, so that
            // user may still lack its userExtra and ninObject data.
            this.launch {
                u.userExtra?.fetchAsNeeded()
            }
            this.launch {
                u.ninObject?.fetchAsNeeded()
            }
            _user.emit(u)

            // The inner scope waits for all three server fetches, so the second emission carries
            // refreshed data.
            coroutineScope {
                u.fetchNow()
                this.launch {
                    u.userExtra?.fetchNow()
                }
                this.launch {
                    u.ninObject?.fetchNow()
                }
            }
            isLoading.value = false
            _user.emit(u)
        }
    }
}
