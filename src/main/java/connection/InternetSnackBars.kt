/*
 * Shows connection-state snack bars for one activity. Both bars are built once per instance: a red
 * one for no internet that stays until replaced, and a short green one. setUpConnection ties a
 * ConnectionLiveData to the activity's lifecycle and sends each value to showInternetSnackBar.
 * getNoInternetShowing is what ConnectionLiveData.checkConnection reads to decide whether to force
 * a fresh post.
 */
package connection

import android.graphics.Color

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType

import se.weltalor.android.tyra.R

import util.LoginActivityAlertUtil

class InternetSnackBars(val activity: AppCompatActivity) {

    //Building the SnackBars
    private val noInternetSnackBar = Snackbar.with(activity)
        .text(activity.getString(R.string.no_internet_connection))
        .textColor(Color.WHITE)
        .color(ContextCompat.getColor(activity, R.color.red_check_out_picker_color))
        .type(SnackbarType.SINGLE_LINE)
        .duration(Snackbar.SnackbarDuration.LENGTH_INDEFINITE)
        .swipeToDismiss(false) // Disable swipe to dismiss

    private val internetSnackBar = Snackbar.with(activity)
        .text(activity.getString(R.string.internet_connection))
        .textColor(Color.WHITE)
        .color(ContextCompat.getColor(activity, R.color.green_check_in_color))
        .type(SnackbarType.SINGLE_LINE)
        .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)

    //Method to setup and observe the live data
    fun setUpConnection(
        connectionLiveData: ConnectionLiveData,
        alertUtil: LoginActivityAlertUtil? = null
    ) {
        // Observing with the activity as lifecycle owner means callbacks arrive only while it is
        // started; with no alertUtil the dialog flag defaults to false.
        connectionLiveData.observe(activity) { isConnected ->
             showInternetSnackBar(isConnected, alertUtil?.isInternetDialogShowing ?: false)
        }
    }

    //Method to show the snack bar
    fun showInternetSnackBar(hasConnection: Boolean, internetDialogIsShowing: Boolean) {
        // While the internet dialog is up, neither bar is shown, whatever the connection state.
        if (internetDialogIsShowing) return
        if (!hasConnection) {
           // Guards against stacking a second copy of the red bar on repeated false values.
           if (!noInternetSnackBar.isShowing) {

               SnackbarManager.show(noInternetSnackBar)
            }
        } else {
           // The green bar appears only as a recovery notice: a true value with no red bar showing
           // does nothing.
           if (noInternetSnackBar.isShowing) {

               SnackbarManager.show(internetSnackBar)
            }
        }
    }

    fun getNoInternetShowing() = noInternetSnackBar.isShowing
}
