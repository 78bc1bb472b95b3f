/*
 * Shows a dialog that cannot be cancelled while a file job, identified by an id in its arguments,
 * is prepared, and then sends the finished file to the Android print framework. Loading starts in
 * onStart. While the dialog is resumed, it follows three view model flows: a status whose enum
 * action rewrites the message and button, a progress value, and a file-and-title pair that starts
 * printing and closes the dialog. What the single button does depends on the current status.
 */
package settings.screens.downloadcenter

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app_controller.AppController
import com.parse.ParseUser
import custom.viewbinding.ViewBindingDialogFragment
import documentation.PrintAdapter
import java.io.File
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogWaitForPrintBinding
import util.Seconds
import util.collectOnLifeCycle
import util.setUpSnackBar

class DialogWaitForPrint : ViewBindingDialogFragment<DialogWaitForPrintBinding>() {

    /**
     * Read lazily, so the arguments are only touched when first used. A missing or non-String
     * value throws IllegalArgumentException carrying the key name.
     */
    private val fileJobId by lazy {
        arguments?.get(FILE_JOB_ID) as? String ?: throw IllegalArgumentException(FILE_JOB_ID)
    }
    private val vm: DialogWaitForPrintViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // button or a delivered file.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(DialogWaitForPrintBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes started again, so loadData can be called
        // more than once with the same id.
        vm.loadData(fileJobId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()

        binding.button.setOnClickListener {
            // Waiting cancels the job and UserExit only closes. TimeOut, Error and any other value
            // ask for a push for this job and then close.
            when (vm.state.value) {
                WaitForPrintStatus.Waiting -> vm.userCancel(fileJobId)
                WaitForPrintStatus.UserExit -> dismiss()
                else -> {
                    vm.askForPush(fileJobId)
                    dismiss()
                }
            }
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        vm.state.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            it.action.invoke(binding, requireContext())
        }

        vm.progress.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            // A negative value switches the bar to indeterminate, so -1 spins. A value such as 40
            // stops the spinning and fills the bar to 40.
            if (it < 0)
                binding.progressBar.isIndeterminate = true
            else {
                binding.progressBar.isIndeterminate = false
                binding.progressBar.progress = it
            }
        }

        vm.openFileAndDismiss.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            val (file, title) = it
            printFile(file, title)
            dismiss()
        }
    }

    private fun printFile(file: File, title: String) {
        val printManager = requireContext()
            .getSystemService(Context.PRINT_SERVICE) as PrintManager
        // PrintAttributes.Margins takes mils, so each side gets at least 10/1000 of an inch.
        val printAttributes = PrintAttributes.Builder()
            .setMinMargins(PrintAttributes.Margins(10, 10, 10, 10)).build()
        // Multi-user accounts call AppController.stopRunning with TenSeconds before the print job
        // is handed to PrintManager.
        if ((ParseUser.getCurrentUser() as User).isMultiUser)
            AppController.stopRunning(Seconds.TenSeconds)
        printManager.print(title, PrintAdapter(file, title), printAttributes)
    }

    /**
     * Each status carries an extension lambda on the binding, so a collected status runs straight
     * against the views and uses the Context for strings and colours. Only UserExit sets the
     * button text, and the other states leave it as it was.
     */
    enum class WaitForPrintStatus(val action: DialogWaitForPrintBinding.(context: Context) -> Unit) {
        Waiting({ ctx ->
            text.setText(R.string.download_center_print_working)
        }),
        UserExit({ ctx ->
            text.setText(R.string.download_center_print_working_user_exit)
            with(button) {
                text = buildSpannedString {
                    color(ContextCompat.getColor(ctx, R.color.primary_dark)) {
                        append(ctx.getString(R.string.download_center_print_working_too_long_button_text))
                    }
                }
            }
        }),
        TimeOut({ ctx ->
            text.setText(R.string.download_center_print_working_too_long)
        }),
        Error({ ctx ->
            text.setText(R.string.download_center_print_error)
        });
    }

    companion object {
        const val FILE_JOB_ID = "WaitForPrintDialogfilejobid"
        const val TAG = "WaitForPrintDialog"
        /**
         * newInstance stores the id under FILE_JOB_ID, which is the key that fileJobId reads back.
         */
        fun newInstance(fileJobId: String) = DialogWaitForPrint().apply {
            arguments = bundleOf(FILE_JOB_ID to fileJobId)
        }
    }
}
