/*
 * Builds four alert dialogs once from the given context and reuses them for login-screen states:
 * an abandoned-version notice, a connection problem, the last recorded error, and a session or
 * account logout. Each show method returns early while its own dialog is already showing;
 * otherwise it fills in texts and button actions and then shows the dialog. The abandoned and
 * logout paths first remove every fragment from the activity and reset its action bar title.
 * Callers pass retry or logout lambdas, and dismissAll closes whatever dialog is open.
 */
package util

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app_controller.AppController
import enums.AppState
import se.weltalor.android.tyra.R

class LoginActivityAlertUtil(val context: Context) {

    /**
     * The positive button gets no listener here. Its click is wired in showAbandonedAlertDialog
     * after the dialog shows, which keeps the dialog open when the button is pressed.
     */
    private val abandonedDialog: AlertDialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
        .setPositiveButton(context.getString(R.string.update_app), null)
        .setCancelable(false)
        .create()
    private val internetDialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
        .setTitle(context.getString(R.string.connection_issues))
        .setMessage(context.getString(R.string.error_no_internet))
        .setCancelable(false)
        .create()

    private val errorDialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
        .setTitle(context.getString(R.string.tyra_error_short))
        .setCancelable(false)
        .create()

    /**
     * Created blank: the title, message and button are set on each showStateLogoutDialog call.
     */
    private val stateLogoutDialog: AlertDialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
        .create()

    fun showAbandonedAlertDialog(activity: AppCompatActivity) {
        if (!abandonedDialog.isShowing) {
            //remove any existing fragments
            activity.supportFragmentManager.fragments.forEach { f ->
                activity.supportFragmentManager.beginTransaction().remove(f).commit()
            }
            activity.supportActionBar?.title = activity.getString(R.string.app_name)
            // Both values must be non-null on AppController.mApiVersion, otherwise the !! throws
            // before the dialog is built.
            val abandonedHeader = AppController.mApiVersion.abandonedHeader!!
            val abandonedMsg = AppController.mApiVersion.abandonedMsg!!

            abandonedDialog.apply {
                setTitle(abandonedHeader)
                setMessage(abandonedMsg)
                // Replacing the button's click listener after show stops the default
                // dismiss-on-click, so the non-cancelable dialog stays up after openGooglePLay
                // runs.
                setOnShowListener {
                    val button = abandonedDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    button.setOnClickListener {
                        activity.openGooglePLay()
                    }
                }
                show()
            }
        }
    }

    fun showOtherErrorDialog(tryAgain: () -> Unit) {
        val mLastError = AppController.mLastError
        // Nothing is shown when there is no last error. The message text comes from ErrorUtils for
        // that error.
        if (mLastError != null && !errorDialog.isShowing) {
            errorDialog.apply {
                setMessage(ErrorUtils.getErrorMsg(this@LoginActivityAlertUtil.context, mLastError))
                // The retry is posted through a Handler so tryAgain runs after the click and the
                // dialog's dismissal have finished.
                setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    this@LoginActivityAlertUtil.context.getString(R.string.try_again)
                ) { _, _ -> Handler().post { tryAgain.invoke() } }
                show()
            }
        }
    }

    fun showInternetDialog(tryAgain: () -> Unit) {
        if (!internetDialog.isShowing) {
            internetDialog.apply {
                setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    this@LoginActivityAlertUtil.context.getString(R.string.try_again)) { _, _ ->
                    Handler().post { tryAgain.invoke() } }
                show()
            }
        }
    }

    fun showStateLogoutDialog(activity: AppCompatActivity, state: AppState, logout: () -> Unit) {
        if (!stateLogoutDialog.isShowing) {
            //remove any existing fragments
            activity.supportFragmentManager.fragments.forEach { f ->
                activity.supportFragmentManager.beginTransaction().remove(f).commit()
            }
            activity.supportActionBar?.title = activity.getString(R.string.app_name)

            // InvalidSession picks the invalid-token texts, and any other state gets the
            // user-removed texts.
            val title = if(state == AppState.InvalidSession) context.getString(R.string.tyra_invalid_token_title)
                        else context.getString(R.string.tyra_user_deleted_port)
            val message = if(state == AppState.InvalidSession) context.getString(R.string.tyra_invalid_token_string)
                          else context.getString(R.string.firstpage_user_has_been_removed)
            stateLogoutDialog.apply {
                setTitle(title)
                setMessage(message)
                setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    this@LoginActivityAlertUtil.context.getString(R.string.ok)
                ) { _, _ -> logout.invoke() }
                show()
            }
        }
    }
    val isInternetDialogShowing: Boolean get() = internetDialog.isShowing

    fun dismissAll() {
        if (abandonedDialog.isShowing) abandonedDialog.dismiss()
        if (internetDialog.isShowing) internetDialog.dismiss()
        if (errorDialog.isShowing) errorDialog.dismiss()
        if (stateLogoutDialog.isShowing) stateLogoutDialog.dismiss()
    }
}
