package live_data

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.nispok.snackbar.Snackbar
import com.parse.ParseException
import galrotro.SingleLiveEventKotlin
import util.ErrorUtils
import util.SnackColor
import util.SnackData
import util.createSnackData

class SnackBarLiveData(val context: Context):
        SingleLiveEventKotlin<SnackData>() {

    /**
     * Unwraps each posted SnackData and hands it to the SnackBarObserver.
     */
    fun observe(owner: LifecycleOwner, observer: SnackBarObserver) {
        super.observe(owner, Observer {
            observer.onShowSnack(it)
        })
    }

    // with only message
    fun showSnack(snackColor: SnackColor, message: String) {
        // postValue allows calls from any thread. Several posts before the main thread runs
        // collapse, so only the last snack is delivered.
        postValue(createSnackData(context, snackColor, message))
    }

    // with message from string id
    fun showSnack(snackColor: SnackColor, resId: Int) {
        val message = context.getString(resId)
        postValue(createSnackData(context, snackColor, message))
    }

    // with message from string id as well as snackBarPosition param
    fun showSnack(snackColor: SnackColor, resId: Int, snackbarPosition: Snackbar.SnackbarPosition) {
        val message = context.getString(resId)
        // false is the same flag the dialog variants set true, so this stays a plain snack.
        postValue(createSnackData(context, snackColor, message, false, snackbarPosition))
    }

    // with message from string id with place holders
    fun showSnack(snackColor: SnackColor, resId: Int, vararg placeHolders: Any) {
        // Placeholders fill the format arguments of resId in order. Too few for the format makes
        // getString throw.
        val message = context.getString(resId, *placeHolders)
        postValue(createSnackData(context, snackColor, message))
    }

    // with message from string id and button resource id
    fun showSnack(snackColor: SnackColor, resId: Int, buttonResId: Int, buttonAction: (Snackbar) -> Unit) {
        val message = context.getString(resId)
        val buttonTitle = context.getString(buttonResId)
        postValue(createSnackData(context, snackColor, message, buttonTitle, buttonAction))
    }


    // with message and button string
    fun showSnack(snackColor: SnackColor, message: String, buttonTitle: String, buttonAction: (Snackbar) -> Unit) {
        postValue(createSnackData(context, snackColor, message, buttonTitle, buttonAction))
    }

    // error message from a ParseException
    fun showError(e: ParseException? = null) {
        // A null exception is passed on to ErrorUtils, which picks the text.
        postValue(createSnackData(context, SnackColor.Red, ErrorUtils.getErrorMsg(context, e)))
    }

    // error message from a ParseException, shown as a dialog
    fun showDialogError(e: ParseException? = null) {
        postValue(createSnackData(context, SnackColor.Red, ErrorUtils.getErrorMsg(context, e), true))
    }

    // message shown as a dialog
    fun showDialogSnack(snackColor: SnackColor, message: String) {
        postValue(createSnackData(context, snackColor, message, true))
    }

    // message from string id, shown as a dialog
    fun showDialogSnack(snackColor: SnackColor, resId: Int) {
        val message = context.getString(resId)
        postValue(createSnackData(context, snackColor, message, true))
    }
}
