/*
 * Builds coloured SnackData values and shows them from a fragment in one of three ways: a nispok
 * Snackbar attached to the activity, a Material Snackbar on a dialog window or the fragment view,
 * or a bold Material alert dialog. createSnackData maps each SnackColor to background, text and,
 * when there is a button, button colours. The setUpSnackBar variants observe a SnackBarLiveData
 * with the fragment as lifecycle owner and route each emitted item to one of the show functions.
 * Result.showError passes failures on to a SnackBarLiveData.
 */
package util

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.Snackbar.SnackbarPosition
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.nispok.snackbar.listeners.ActionClickListener
import com.parse.ParseException
import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.Result
import live_data.SnackBarLiveData
import live_data.SnackBarObserver
import se.weltalor.android.tyra.R

/**
 * JvmOverloads creates Java overloads for the defaulted dialog and position parameters. The when
 * covers Green, Yellow and Blue, and every other SnackColor falls to the red branch. Only Yellow
 * uses the grey text colour, because its background is light.
 */
@JvmOverloads
fun createSnackData(
    context: Context,
    snackColor: SnackColor,
    message: String,
    dialog: Boolean = false,
    snackbarPosition: SnackbarPosition = SnackbarPosition.BOTTOM_CENTER
): SnackData {

    return when (snackColor) {
        SnackColor.Green -> SnackData(
            color = ContextCompat.getColor(context, R.color.green_check_in_color),
            message = message,
            textColor = Color.WHITE,
            dialog = dialog,
            snackbarPosition = snackbarPosition
        )
        SnackColor.Yellow -> SnackData(
            color = ContextCompat.getColor(context, R.color.yellow_info_real_color),
            message = message,
            textColor = ContextCompat.getColor(context, R.color.greyish_color),
            dialog = dialog,
            snackbarPosition = snackbarPosition
        )
        SnackColor.Blue -> SnackData(
            color = ContextCompat.getColor(context, R.color.tyra_blue),
            message = message,
            textColor = Color.WHITE,
            dialog = dialog,
            snackbarPosition = snackbarPosition
        )
        else -> SnackData(
            color = ContextCompat.getColor(
                context,
                R.color.red_check_out_picker_color
            ),
            message = message,
            textColor = Color.WHITE,
            dialog = dialog,
            snackbarPosition = snackbarPosition
        )
    }
}

/**
 * This overload always sets dialog to false and fills in button, buttonColor and action, so its
 * result always takes the action branch of showSnackBar. Position is left to SnackData's own
 * default.
 */
fun createSnackData(
    context: Context,
    snackColor: SnackColor,
    message: String,
    button: String,
    action: Snackbar.() -> Unit
): SnackData {
    return when (snackColor) {
        SnackColor.Green -> SnackData(
            color = ContextCompat.getColor(
                context,
                R.color.green_check_in_color
            ),
            message = message,
            textColor = Color.WHITE,
            dialog = false,
            action = action,
            button = button,
            buttonColor = Color.WHITE
        )
        // On the yellow background, the button uses the same grey as the text instead of white.
        SnackColor.Yellow -> SnackData(
            color = ContextCompat.getColor(context, R.color.yellow_info_real_color),
            message = message,
            textColor = ContextCompat.getColor(context, R.color.greyish_color),
            dialog = false,
            action = action,
            button = button,
            buttonColor = ContextCompat.getColor(context, R.color.greyish_color)
        )
        SnackColor.Blue -> SnackData(
            color = ContextCompat.getColor(context, R.color.tyra_blue),
            message = message,
            textColor = Color.WHITE,
            dialog = false,
            action = action,
            button = button,
            buttonColor = Color.WHITE
        )
        else -> SnackData(
            color = ContextCompat.getColor(
                context,
                R.color.red_check_out_picker_color
            ),
            message = message,
            textColor = Color.WHITE,
            dialog = false,
            action = action,
            button = button,
            buttonColor = Color.WHITE
        )
    }
}

fun Fragment.showSnackBar(snackData: SnackData) {

    // A missing label, colour or action makes the snackbar plain, with no button, so an action is
    // never wired without its label.
    if (snackData.button == null || snackData.buttonColor == null || snackData.action == null) {
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(snackData.message)
                .textColor(snackData.textColor)
                .position(snackData.snackbarPosition)
                .color(snackData.color)
                .type(SnackbarType.MULTI_LINE)
        )
    } else {
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(snackData.message)
                .textColor(snackData.textColor)
                .color(snackData.color)
                .position(snackData.snackbarPosition)
                .type(SnackbarType.MULTI_LINE)
                .actionLabel(snackData.button)
                .actionColor(snackData.buttonColor)
                .actionListener(snackData.action?.let { action -> ActionClickListener { action(it) } })
        )
    }
}

fun Fragment.showDialogSnackBar(snackData: SnackData) {

    // For a bottom sheet, the snackbar is anchored to the sheet dialog's window decor view so that
    // it appears above the sheet. Otherwise it uses the fragment's root view, and requireView
    // throws if that view does not exist yet.
    val view: View = (this as? BottomSheetDialogFragment)?.dialog?.window?.decorView
        ?: requireView()

    val snackBar = com.google.android.material.snackbar.Snackbar.make(
        view,
        snackData.message,
        com.google.android.material.snackbar.Snackbar.LENGTH_LONG
    )

    // Only the background colour is applied. The text colour, position and action in snackData are
    // not used on this path.
    snackBar.view.apply {
        setBackgroundColor(snackData.color)
    }
    snackBar.show()
}

@Deprecated(
    message = "Use Fragment.setUpSnackBar(SnackBarLiveData)",
    replaceWith = ReplaceWith("setUpSnackBar(this)"),
    level = DeprecationLevel.ERROR
)
/**
 * ERROR level makes any call to this fail to compile, and the replacement routes dialog items as
 * well.
 */
fun SnackBarLiveData.setUpSnackBar(fragment: Fragment) {
    observe(fragment, SnackBarObserver {
        fragment.showSnackBar(it)
    })
}

fun Fragment.setUpSnackBar(snackBar: SnackBarLiveData) {
    snackBar.observe(this@setUpSnackBar, SnackBarObserver  {
        // The test is == true, so any value other than true, such as false or null, goes to the
        // activity snackbar.
        if (it.dialog == true) showDialogSnackBar(it)
        else showSnackBar(it)
    })
}

fun Fragment.setUpSnackBar(snackBar: SnackBarLiveData, isDialog: Boolean) {
    // The fixed isDialog argument decides the display for every item and ignores each item's own
    // dialog flag.
    snackBar.observe(this@setUpSnackBar, SnackBarObserver  {
        if (isDialog) showDialogSnackBar(it)
        else showSnackBar(it)
    })
}

fun Fragment.setUpSnackBarAndErrorDialog(snackBar: SnackBarLiveData) {
    snackBar.observe(this@setUpSnackBarAndErrorDialog, SnackBarObserver  {
        // Red is detected by comparing the resolved colour int. Any item built from
        // SnackColor.Red, or from any colour that falls into createSnackData's else branch, opens
        // the error dialog instead of a snackbar.
        if (it.color == ContextCompat.getColor(
                requireContext(),
                R.color.red_check_out_picker_color
            )
        ) {
            showErrorDialog(it)
        } else {
            if (it.dialog == true) showDialogSnackBar(it)
            else showSnackBar(it)
        }
    })
}

/**
 * Shows the snackbar at the bottom centre with no button.
 */
fun Fragment.showSnack(snackColor: SnackColor, message: String) {
    showSnackBar(
        createSnackData(
            requireContext(),
            snackColor,
            message
        )
    )
}

/**
 * The string resource is resolved with the fragment's getString before the data is built.
 */
fun Fragment.showSnack(snackColor: SnackColor, @StringRes message: Int) {
    showSnackBar(
        createSnackData(
            requireContext(),
            snackColor,
            getString(message)
        )
    )
}

/**
 * Shows a Snackbar with all the information needed for some error..
 *
 * @param parseException The [ParseException] that happened, if any
 * @param message A message to display, if any
 */
fun Fragment.showSnackError(parseException: ParseException? = null, message: String? = null) {
    showSnackBar(
        createSnackData(
            requireContext(),
            SnackColor.Red,
            ErrorUtils.getErrorMsg(requireContext(), parseException, message)
        )
    )
}

fun Fragment.showDialogSnack(snackColor: SnackColor, message: String) {
    showDialogSnackBar(
        createSnackData(
            requireContext(),
            snackColor,
            message,
            true
        )
    )
}

fun Fragment.showDialogSnack(snackColor: SnackColor, @StringRes message: Int) {
    showDialogSnackBar(
        createSnackData(
            requireContext(),
            snackColor,
            getString(message),
            true
        )
    )
}

fun Fragment.showErrorDialog(data: SnackData) {

    // The whole message is bold. The colour and other fields of data are ignored.
    val message = buildSpannedString {
        bold {
            append(data.message)
        }
    }

    MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
        .setMessage(message)
        .setNegativeButton(
            R.string.tyra_close
        ) { dialog, _ ->
            dialog.dismiss()
        }.show()
}

/**
 * Returns this [Result] unchanged; if it failed with an [Exception], a Snackbar is triggered to be shown.
 * Cancellations and other throwables are rethrown.
 */
infix fun <T> Result<T>.showError(snackBar: SnackBarLiveData): Result<T> {
    exceptionOrNull()?.let {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of showing an
        // error.
        if (it is CancellationException) throw it
        // Throwables that are not Exceptions, such as Errors, are rethrown and never shown.
        if (it !is Exception) throw it

        // A non-Parse exception is passed on as null, so it is reported without Parse details.
        snackBar.showError(it as? ParseException)
    }

    return this
}
