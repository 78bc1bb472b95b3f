/*
 * Shows a PDF supplied by the view model in the pdf view and lets the user share it, save a copy
 * through a document picker, sign it or open a report overview. The view model is built lazily
 * from the fragment arguments. initObservers turns its flows for the file, load progress, button
 * visibility and signing date into LiveData bound to the view lifecycle. Each emitted file goes to
 * openPDFFile, which keeps asking for a password while loading fails with a password error.
 * onPause sets a flag so onResume reloads the last replayed file, and share, save and overview
 * each suspend on the first value of a view model flow inside lifecycleScope.
 */
package document.screens.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app_controller.AppController
import com.parse.ParseUser
import com.shockwave.pdfium.PdfPasswordException
import custom.resultcontracts.CreateMimeTypeDocument
import custom.viewbinding.ViewBindingFragment
import dialogs.InputDialog
import document.models.DocumentFile
import document.screens.report.DocumentReportFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.flow.first
import live_data.SnackBarLiveData
import model.DestType
import model.User
import model.UserRole
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentPdfViewBinding
import timber.log.Timber
import util.DateTimeFormatters
import util.FragmentFactory
import util.Seconds
import util.SnackColor
import util.getPublicUri
import util.openFragment
import util.setUpSnackBar
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.time.LocalDateTime

class PDFViewFragment : ViewBindingFragment<FragmentPdfViewBinding>(), View.OnClickListener {


    /**
     * Set in onPause and cleared in onResume, so the viewer is refilled from the replay cache each
     * time the fragment comes back to the foreground.
     */
    private var reload = false


    /**
     * Built on first access, which must happen after the fragment is attached, because the factory
     * calls requireContext and reads arguments.
     */
    private val vm: PDFViewViewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")

                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    // Every argument is read with a safe cast, so a missing key or a value of
                    // another type becomes null. Both file and documentId read the DOCUMENT_FILE
                    // key. The first factory stores a DocumentFile there and the second a String,
                    // so only the matching one of the two is non-null.
                    return PDFViewViewModel(
                        context = requireContext(),
                        snackBarLiveData = SnackBarLiveData(requireContext()),
                        objectVersion = ObjectVersionLiveData(),
                        passedUserRole = arguments?.get(USER_ROLE) as? UserRole,
                        destType = arguments?.get(DEST_TYPE) as? DestType,
                        childId = arguments?.get(CHILD_ID) as? String,
                        file = arguments?.get(DOCUMENT_FILE) as? DocumentFile,
                        documentId = arguments?.get(DOCUMENT_FILE) as? String,
                    )
                        .let { it as T }
                }
            }
        )[PDFViewViewModel::class.java]
    }

    /**
     * Receives the URI the user picked. A null URI, for example from a cancelled picker, saves
     * nothing and shows no message.
     */
    private val saveUri = registerForActivityResult(CreateMimeTypeDocument("application/pdf")) { uri: Uri? ->
        uri?.let {
            savePdfFile(uri = it)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPdfViewBinding {
        return FragmentPdfViewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initListeners()
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any entries already in the menu, leaving only the share and save
        // items from this menu resource.
        menu.clear()
        inflater.inflate(R.menu.share_save, menu)
    }


    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share -> {
                sharePdfFile()
                true
            }

            R.id.download -> {
                // For multi-user accounts AppController.stopRunning is called with thirty seconds
                // before the picker opens. The picker then gets the document's name, which comes
                // from suspending on the first documentFile value.
                lifecycleScope.launch {
                    (ParseUser.getCurrentUser() as User).let { user: User ->
                        if (user.isMultiUser) {
                            AppController.stopRunning(
                                time = Seconds.ThirtySeconds
                            )
                        }
                    }
                    saveUri.launch(vm.documentFile.first().name)
                }
                // Returns true at once; the picker opens later, from the coroutine.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initListeners() {
        binding.signingButton.setOnClickListener(this)
        binding.overviewButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Multi-user accounts get a red snack instead of signing; every other user triggers
            // signing in the view model.
            binding.signingButton -> {
                (ParseUser.getCurrentUser() as User).let { user: User ->
                    if (user.isMultiUser) {
                        vm.snackBarLiveData.showSnack(
                            snackColor = SnackColor.Red,
                            resId = R.string.document_cant_signed_document_using_multi_user,
                        )
                    } else {
                        vm.signDocument()
                    }
                }
            }

            binding.overviewButton -> openOverview()
        }
    }

    private fun initObservers() {
        // Setup snackbar
        setUpSnackBar(vm.snackBarLiveData)

        // Setup version update dialog
        ObjectVersionUtil.setUpDialog(liveData = vm.objectVersion, fragment = this)

        // Emits only non-null files. It is observed with the view lifecycle as owner, like the
        // progress and signedAt observers.
        vm.pdfDocument.asLiveData().observe(viewLifecycleOwner) { file: File? ->
            if (file != null) {
                openPDFFile(pdfFile = file)
            }
        }

        // A null progress hides the bar, and this observer never shows it again. A number switches
        // the bar to determinate mode and sets its value.
        vm.pdfProgress.asLiveData().observe(viewLifecycleOwner) { progress: Int? ->
            val progressBar: ProgressBar = binding.progressBar
            if (progress == null) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.isIndeterminate = false
                progressBar.progress = progress
            }
        }
        vm.show.asLiveData()
            .observe(viewLifecycleOwner) { show: Pair<Boolean, Boolean>? ->
                show?.let {
                    val (showOverview: Boolean, showSigning: Boolean) = show

                    binding.apply {
                        overviewButton.isVisible = showOverview

                        signingButton.isVisible = showSigning

                        // The spacer shows when at least one button does. For example, (false,
                        // true) shows only the signing button and the spacer, while (false, false)
                        // hides all three.
                        buttonSpacer.isVisible = showOverview || showSigning
                    }

                }
            }

        vm.signedAt.asLiveData().observe(viewLifecycleOwner) { localDate: LocalDateTime? ->
            val signed: TextView = binding.signedLabel
            if (localDate == null) {
                signed.visibility = View.GONE
            } else {
                signed.text = getString(
                    R.string.document_signed_date,
                    DateTimeFormatters.longMonthDayYearDate.format(localDate),
                )
                // Starts the label flattened, with its pivot on the top edge, so the animation
                // grows it downwards to full height.
                signed.scaleY = 0.0f
                signed.pivotY = 0.0f
                signed.visibility = View.VISIBLE
                signed.animate()
                    .scaleY(1.0f)
                    .start()
            }
        }
    }

    private fun openOverview() {
        // Suspends until both userRole and documentFile have a value, then opens the report with
        // them.
        lifecycleScope.launch {
            this@PDFViewFragment.openFragment(
                fragmentFactory = DocumentReportFragment.newInstance(
                    userRole = vm.userRole.first(),
                    item = vm.documentFile.first()
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (reload) {
            // Only the replay cache is read, so nothing reopens if the flow has not emitted a file
            // yet.
            vm.pdfDocument.replayCache.firstOrNull()?.let { file ->
                openPDFFile(pdfFile = file)
            }
            reload = false
        }
    }

    override fun onPause() {
        super.onPause()
        reload = true
    }

    /**
     * openPDFFile show pdf file using pdf viewer
     * @param pdfFile file that should be opened
     * @param password password for an encrypted file
     */
    private fun openPDFFile(
        pdfFile: File,
        password: String? = null,
    ) {
        // A PdfPasswordException, raised for a missing or wrong password, opens the password
        // dialog. The dialog's input calls this method again, so each wrong entry prompts again.
        // Other errors are logged and shown as a generic error snack.
        binding.pdfView.fromFile(pdfFile)
            .enableAnnotationRendering(true)
            .apply { password?.also { password(it) } }
            .onError { throwable: Throwable ->
                if (throwable is PdfPasswordException) {
                    askUserForPDFPassword(pdfFile = pdfFile)
                } else {
                    Timber.e(throwable)
                    vm.snackBarLiveData.showError()
                }
            }
            .load()
    }

    private fun askUserForPDFPassword(pdfFile: File) {
        InputDialog.newInstance(
            title = resources.getString(R.string.tyra_enter_password_for_pdf),
            hint = resources.getString(R.string.tyra_pw),
            listener = object : InputDialog.Listener {
                override fun done(input: String?) {
                    // Empty or null input is ignored and the PDF stays unloaded. The dialog is
                    // made non-cancelable below, so it can only close through its own buttons.
                    if (!input.isNullOrEmpty()) {
                        openPDFFile(pdfFile = pdfFile, password = input)
                    }
                }
            }
        ).also {
            it.isCancelable = false
            // The dialog is shown on the parent fragment manager under a tag built from this
            // fragment's TAG.
            it.show(parentFragmentManager.beginTransaction(), "${TAG}input_dialog")
        }
    }

    /**
     * Suspends on the first PDF file, exposes it through getPublicUri and sends it with read and
     * write URI grants straight to startActivity, without a chooser.
     */
    private fun sharePdfFile(): Job = lifecycleScope.launch {
        val pdfFile: File = vm.pdfDocument.first()
        val uri: Uri = pdfFile.getPublicUri(context = requireContext())
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        requireContext().startActivity(shareIntent)
    }


    private fun savePdfFile(uri: Uri): Job = lifecycleScope.launch {
        val pdfFile: File = vm.pdfDocument.first()


        // use closes both streams even when copying fails. A null output stream from the content
        // resolver yields false. An IOException is logged and also yields false, and both cases
        // end in the error snack.
        val saved: Boolean = try {
            // runInterruptible moves the blocking copy onto the IO dispatcher, and cancelling
            // lifecycleScope interrupts it.
            runInterruptible(Dispatchers.IO) {
                FileInputStream(pdfFile).use { input ->
                    requireContext().contentResolver.openOutputStream(uri).use { fileOut ->
                        if (fileOut != null) {
                            input.copyTo(fileOut)
                        }
                        fileOut != null
                    }
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
            false
        }

        if (saved) {
            vm.snackBarLiveData.showSnack(
                snackColor = SnackColor.Green,
                resId = R.string.admin_saved,
            )
        } else {
            vm.snackBarLiveData.showError()
        }
    }

    companion object {
        const val CHILD_ID = "PDFViewFragment.CHILD_ID"
        const val DEST_TYPE = "PDFViewFragment.DEST_TYPE"
        const val DOCUMENT_FILE = "PDFViewFragment.DOCUMENT_FILE"
        const val DOCUMENT_ID = "PDFViewFragment.DOCUMENT_FILE"
        const val USER_ROLE = "PDFViewFragment.USER_ROLE"
        const val TAG = "PDFViewFragment.TAG"
        /**
         * Opens a document already loaded as a DocumentFile. The role and the file go into the
         * arguments, and the screen title is the file name.
         */
        fun newInstance(
            userRole: UserRole,
            item: DocumentFile,
        ): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String = TAG

                override fun createFragment(context: Context) = PDFViewFragment().apply {
                    arguments = bundleOf(
                        USER_ROLE to userRole,
                        DOCUMENT_FILE to item,
                    )
                }

                override fun getTitle(context: Context): String = item.name
            }
        }

        /**
         * Opens a document known only by its id. The id is stored under the DOCUMENT_FILE key. No
         * role is passed, so passedUserRole in the view model is null. The title falls back to the
         * module string when documentName is null.
         */
        fun newInstance(
            documentId: String,
            documentName: String?,
            destType: DestType?,
            childId: String?,
        ): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String = TAG

                override fun createFragment(context: Context) = PDFViewFragment().apply {
                    arguments = bundleOf(
                        DOCUMENT_FILE to documentId,
                        DEST_TYPE to destType,
                        CHILD_ID to childId
                    )
                }

                override fun getTitle(context: Context): String =
                    documentName ?: context.getString(R.string.tyra_doc_module)
            }
        }

    }
}
