/*
 * Holds the first page screen's state in an AndroidViewModel, so it lives beyond the activity's
 * configuration changes. It keeps startup flags, an important-messages controller, connectivity
 * live data and event holders. callAppStateDispatch turns the AppState that AppController reports
 * into an ActiveState on mActive.
 */
package se.weltalor.android.tyra

import android.app.Application
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app_controller.AppController
import connection.ConnectionLiveData
import enums.AppState
import galrotro.SingleLiveEventKotlin
import util.ImportantMessagesController

class FirstPageActivityViewModel(application: Application): AndroidViewModel(application) {
    var mConfigChange = false
    var mSplashInitialized = false
    var mInit = true
    //Object to monitor important messages
    val importantMsgsController = ImportantMessagesController()
    //contains live data if app has access to internet
    val internetLiveData = ConnectionLiveData(getApplication())

    val mCommit = MutableLiveData<FragmentTransaction>()
    val mActive = SingleLiveEventKotlin<ActiveState>()
    val mLogout = SingleLiveEventKotlin<Boolean>()

    var mRunAppState = true
    fun callAppStateDispatch(fetch: Boolean, showPin: Boolean) {
        // Mapping: ActivePin gives ActiveState(true, true), Active gives (true, false), and any
        // other state gives (false, false).
        AppController.appStateDispatch(getApplication(), fetch, showPin) { state: AppState ->
            mActive.value =
                ActiveState(
                    state == AppState.Active || state == AppState.ActivePin,
                    state  == AppState.ActivePin
                )
        }
    }
}
