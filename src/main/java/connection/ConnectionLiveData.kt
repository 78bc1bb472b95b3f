/*
 * Turns the device's network connectivity into a Boolean LiveData that is true while connected.
 * The value is set in two ways. One is a direct check of the active network when observation
 * starts or when asked. The other is a ConnectivityManager callback, registered while the LiveData
 * has active observers and removed when it has none. checkConnection can force the current state
 * to be posted again after a short wait, so observers run even if the value has not changed.
 */
package connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import galrotro.SingleLiveEventKotlin

class ConnectionLiveData(val context: Context) :
    SingleLiveEventKotlin<Boolean>() {
    var intentFilter =  IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")

    private var connectivityManager: ConnectivityManager =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    private var networkCallback: NetworkCallback = NetworkCallback(this)

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConnection()
        }
    }

    override fun onActive() {
        super.onActive()
        // Seeds the value from the current network state, because a network callback alone does
        // not report anything until a network event occurs.
        updateConnection()

        // From API 24 the callback follows the system default network; older versions listen for
        // any network offering a cellular or Wi-Fi transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val builder = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        }
    }

    override fun onInactive() {
        super.onInactive()
        // Unregisters the same instance that onActive registered, so the pair must stay balanced
        // across active and inactive cycles.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    fun updateConnection(forced: Boolean = false) {
        connectivityManager.activeNetworkInfo.also {
            // A null network info counts as disconnected, as does one that is neither connected
            // nor connecting.
            val b: Boolean = it != null && it.isConnectedOrConnecting
            // Normally posts only on a change, but forced posts anyway so observers re-run with an
            // unchanged value.
            if (this@ConnectionLiveData.value != b || forced) {
                postValue(b)
            }
        }
    }

    // After a one second delay, re-posts the connection state while the no-internet snack bar is showing
    fun checkConnection(snackBars: InternetSnackBars?) {
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            // A null snackBars makes the comparison false, so nothing is posted.
            if (snackBars?.getNoInternetShowing() == true) {
                updateConnection(forced = true)
            }
        }
    }


    /**
     * Posts true when a network becomes available and false when one is lost, skipping the post
     * when the current value already matches.
     */
    class NetworkCallback(val liveData: ConnectionLiveData) : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            if (liveData.value != true) {
                liveData.postValue(true)
            }
        }

        override fun onLost(network: Network) {
            if (liveData.value != false) {
                liveData.postValue(false)
            }
        }
    }
}
