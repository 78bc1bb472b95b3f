/*
 * Builds and shows an AlertDialog from settings gathered through chained setters. A factory
 * creates the instance with a message and an optional title. The set...Action calls store a
 * callback with its button text and color and return the same instance. show reads all of them to
 * build the dialog, adds a button only when its action was set, and skips the dismiss callback
 * when a button closed the dialog.
 */
package observations.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import se.weltalor.android.tyra.R

/**
 * Helper class for constructing confirmation dialogs in AlertDialog style
 */
class ConfirmationDialog private constructor() {

    /**
     * Starts true. Each button handler sets it to false before running its action, so the dismiss
     * listener, which still fires after a button closes the dialog, then skips dismissAction.
     */
    private var triggerDismiss = true

    /**
     * Both factories assign this, and the private constructor leaves no other way to get an
     * instance, so show can read it safely.
     */
    private lateinit var message: String

    private var title: String? = null

    private var dismissAction: (() -> Unit)? = null

    private var confirmAction: (() -> Unit)? = null

    private var cancelAction: (() -> Unit)? = null

    @StringRes
    private var confirmButtonText: Int = R.string.ok

    @StringRes
    private var cancelButtonText: Int = R.string.tyra_cancel

    @ColorRes
    private var confirmButtonColor: Int = R.color.colorPrimary

    @ColorRes
    private var cancelButtonColor: Int = R.color.colorPrimary

    companion object {
        fun newInstance(
            message: String,
            title: String? = null
        ): ConfirmationDialog = ConfirmationDialog().apply {
            this.title = title
            this.message = message
        }

        /**
         * Resolves the resource ids to strings right away with the given context. A null title
         * leaves the dialog without one.
         */
        fun newInstance(
            context: Context,
            @StringRes message: Int,
            @StringRes title: Int? = null
        ): ConfirmationDialog = ConfirmationDialog().apply {
            if (title != null) {
                this.title = context.resources.getString(title)
            }
            this.message = context.resources.getString(message)
        }
    }

    fun show(context: Context) {
        val builder = AlertDialog.Builder(context, R.style.DeviceDialogTheme)

        if (title != null) {
            builder.setTitle(title)
        }

        builder.setMessage(message)

        confirmAction?.let {
            builder.setPositiveButton(confirmButtonText) { _, _ ->
                triggerDismiss = false
                confirmAction?.invoke()
            }
        }

        cancelAction?.let {
            builder.setNegativeButton(cancelButtonText) { _, _ ->
                triggerDismiss = false
                cancelAction?.invoke()
            }
        }

        // The dismiss action only runs when the dialog was not closed through one of its buttons
        dismissAction?.let {
            builder.setOnDismissListener {
                if (triggerDismiss) {
                    dismissAction?.invoke()
                }
            }
        }

        val dialog = builder.create()
        dialog.show()

        // Buttons can be looked up only once the dialog is shown. getButton yields null for a
        // button that was never added, and the safe call skips it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(context, confirmButtonColor)
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(
            ContextCompat.getColor(context, cancelButtonColor)
        )
    }

    /**
     * The defaults are the current values, so leaving out the text or color keeps what was set
     * before, which starts as R.string.tyra_cancel and R.color.colorPrimary.
     */
    fun setCancelAction(
        @StringRes buttonText: Int = cancelButtonText,
        @ColorRes buttonColor: Int = cancelButtonColor,
        onCancel: () -> Unit
    ): ConfirmationDialog {
        this@ConfirmationDialog.cancelAction = onCancel
        this@ConfirmationDialog.cancelButtonText = buttonText
        this@ConfirmationDialog.cancelButtonColor = buttonColor

        return this@ConfirmationDialog
    }

    fun setConfirmAction(
        @StringRes buttonText: Int = confirmButtonText,
        @ColorRes buttonColor: Int = confirmButtonColor,
        onConfirm: () -> Unit
    ): ConfirmationDialog {
        this@ConfirmationDialog.confirmAction = onConfirm
        this@ConfirmationDialog.confirmButtonText = buttonText
        this@ConfirmationDialog.confirmButtonColor = buttonColor

        return this@ConfirmationDialog
    }

    fun setDismissAction(
        onDismiss: () -> Unit
    ): ConfirmationDialog {
        this@ConfirmationDialog.dismissAction = onDismiss
        return this@ConfirmationDialog
    }
}
