/*
 * Shows who has read or signed a document, one tab per report type, as a grid of users that open a
 * detail dialog when tapped. All data comes from DocumentReportViewModel as flows, which are
 * observed as LiveData tied to the view lifecycle. Tab selection writes back into the view model's
 * reportTypeSelected. The options menu exports a signature certificate PDF through a save-file
 * picker, and a floating button sends a reminder after confirmation. The reminder button is shown
 * only while the view model allows it and the grid is not being scrolled down.
 */
package document.screens.report

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app_controller.AppController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.parse.ParseUser
import custom.filehandler.ExportType
import custom.resultcontracts.CreateMimeTypeDocument
import custom.viewbinding.ViewBindingFragment
import document.models.DocumentFile
import document.screens.report.adapter.UserColorAdapter
import event.screens.report.dialog.DetailReportUserDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.User
import model.UserRole
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentDocumentReportBinding
import util.FragmentFactory
import util.Seconds
import util.SnackColor
import util.addOnTabSelectListener
import util.setUpSnackBar

class DocumentReportFragment : ViewBindingFragment<FragmentDocumentReportBinding>() {

    /**
     * Built lazily, so arguments and context are read on first access, after the fragment is
     * attached. Both argument keys must be present with the right types, or IllegalStateException
     * is thrown; newInstance puts both in the bundle.
     */
    val vm: DocumentReportViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return DocumentReportViewModel(requireContext(),
                                               SnackBarLiveData(requireContext()),
                                               ObjectVersionLiveData(),
                                               (arguments?.get(USER_ROLE) as? UserRole) ?: throw IllegalStateException(),
                                               (arguments?.get(DOCUMENT_FILE) as? DocumentFile) ?: throw IllegalStateException()) as T
            }
        }
        ViewModelProvider(this, factory)[DocumentReportViewModel::class.java]
    }

    /**
     * Shared between the export dialog's checkbox and the picker callback, which reads it once the
     * user has chosen a file.
     */
    private var includeDocumentInSignatureDocument = true

    /**
     * Registered at construction, because result launchers must be registered before the fragment
     * starts. A null uri means the picker was cancelled, and nothing is saved.
     */
    private val createSignatureDocumentSaveUri = registerForActivityResult(CreateMimeTypeDocument("application/pdf")) { uri ->
        if(uri != null) {
            vm.saveSignaturePdfFile(requireContext(), uri, includeDocumentInSignatureDocument)
        }
    }

    /**
     * Tapping a user in the grid routes to openViewedUser.
     */
    private val adapter = UserColorAdapter(::openViewedUser)

    /**
     * Starts true, so the reminder button depends only on the view model until the user scrolls.
     */
    private val scrollingVisibility = MutableStateFlow(true)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDocumentReportBinding {
        return FragmentDocumentReportBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        initTabs()
        initObservers()
        initListeners()
    }

    /**
     * Builds plain-titled tabs at once; the userByType observer rebuilds them later with counts.
     */
    private fun initTabs() {
        binding.tabLayout.run {
            removeAllTabs()
            vm.tabs.forEach {
                addTab(newTab().setText(it.nameRes).setTag(it))
            }
        }
    }

    private fun initAdapter() {
        binding.list.adapter = adapter
        // The column count comes from an integer resource.
        binding.list.layoutManager = GridLayoutManager(requireContext(), resources.getInteger(R.integer.action_state_report_col_width))
        // Scrolling down hides the reminder button, scrolling up shows it again
        binding.list.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // A positive dy is a downward scroll and hides the button: dy = 12 gives
                    // false, while dy = -5 or 0 gives true.
                    scrollingVisibility.value = dy <= 0
                }
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears items left by other menus so only this fragment's menu shows.
        menu.clear()
        inflater.inflate(R.menu.open_signing_menu, menu)
        menu.findItem(R.id.action_save_document_signature).isVisible = true
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save-signature item is handled here; every other item goes to the superclass.
        if (item.itemId == R.id.action_save_document_signature) {
            openSignatureDocumentDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersionLiveData, this)

        // The options menu is turned on or off by the view model; null values are ignored.
        vm.showSignatureExportOption.asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                setHasOptionsMenu(it)
            }
        }
        // Tab titles carry the number of users per report type
        vm.userByType.asLiveData().observe(viewLifecycleOwner) {
            it ?: return@observe
            binding.tabLayout.run {
                removeAllTabs()
                vm.tabs.forEach { type ->
                    val size = "${getString(type.nameRes)} (${it.getValue(type).size})"
                    addTab(newTab().setText(size).setTag(type))
                }
            }
        }
        vm.users.asLiveData().observe(viewLifecycleOwner) {
            it ?: return@observe
            binding.empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // A new list shows the reminder button again, whatever the last scroll direction was.
            scrollingVisibility.value = true
            adapter.submitListUsers(it)
        }
        // The 500 ms debounce only passes a state that holds that long, so a load shorter than
        // that never shows the progress bar.
        vm.showProgress.debounce(500).asLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // Visible only when the view model allows a reminder and the last scroll was not downward.
        vm.showReminderButton.combine(scrollingVisibility) { a, b -> a && b }
            .asLiveData().observe(viewLifecycleOwner) {
                if (it != null) {
                    binding.sendReminderButton.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
    }

    private fun initListeners() {
        binding.tabLayout.addOnTabSelectListener(onTabSelected = {
            if (it != null) {
                // The tag is always a ReportTypes, because both tab builders set it.
                vm.reportTypeSelected.value = it.tag as ReportTypes
            }
        })
        binding.sendReminderButton.setOnClickListener {
            openConfirmSendReminderDialog()
        }
    }

    internal fun openViewedUser(user: User, view: View) {
        // Runs on the main thread without re-dispatching; the action state is fetched inside the
        // coroutine before the dialog is shown.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val actionState = vm.getUserActionStateRead(user)
            DetailReportUserDialog.newInstance(actionState).show(parentFragmentManager, DetailReportUserDialog.TAG)
        }
    }

    private fun openSignatureDocumentDialog() {
        // A single checkbox, pre-checked with the last choice the user made.
        val options = arrayOf<CharSequence>(requireContext().getString(R.string.signature_include_document))
        val checked = booleanArrayOf(includeDocumentInSignatureDocument)

        val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.title_create_document_signing)
            .setMultiChoiceItems(options, checked) { _, _, isChecked ->
                includeDocumentInSignatureDocument = isChecked
            }
            .setPositiveButton(R.string.tyra_create) { _, _ ->
                val exportDocumentName = requireContext().getString(R.string.signature_certificate) + "-" +
                        vm.documentFile.name + "." + ExportType.PDF.suffix
                val user = (ParseUser.getCurrentUser() as User)
                if (user.isMultiUser()) AppController.stopRunning(Seconds.ThirtySeconds)
                createSignatureDocumentSaveUri.launch(exportDocumentName.replace(" ", ""))
            }
            .setNegativeButton(R.string.tyra_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        // The dialog's buttons exist only after show(), so they are recolored afterwards.
        dialog.show()

        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
    }

    private fun openConfirmSendReminderDialog() {
        // Only one reminder is allowed per view model; a repeat attempt shows a yellow snack
        // instead of the dialog.
        if (vm.hasSentReminder) {
            vm.snackBarLiveData.showSnack(SnackColor.Yellow, R.string.absence_reminder_sent_close)
            return
        }
        // With the READ tab selected the confirmation talks about unsigned users; with any other
        // tab it talks about unread ones.
        val message = if (vm.reportTypeSelected.value != ReportTypes.READ) {
            R.string.document_send_unread_reminder
        } else {
            R.string.document_send_unsigned_reminder
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme).setMessage(message)
            .setPositiveButton(R.string.action_send) { _, _ ->
                vm.sendReminder(requireContext())
            }
            .setNegativeButton(R.string.tyra_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object {

        /**
         * Bundle keys read back in the vm factory.
         */
        const val DOCUMENT_FILE = "DocumentReportFragment.DOCUMENT_FILE"
        const val USER_ROLE = "DocumentReportFragment.USER_ROLE"

        /**
         * Defers creating the fragment to the caller, while still exposing its title and tag.
         * bundleOf accepts only types a Bundle can hold, so UserRole and DocumentFile must be
         * storable in one.
         */
        fun newInstance(userRole: UserRole, item: DocumentFile): FragmentFactory {
            val factory = object : FragmentFactory {
                override fun createFragment(context: Context): Fragment {
                    return DocumentReportFragment()
                        .apply {
                            arguments = bundleOf(
                                USER_ROLE to userRole,
                                DOCUMENT_FILE to item,
                            )
                        }
                }

                override fun getTitle(context: Context): String {
                    // The screen title is the document's name.
                    return item.name
                }

                override val tag: String
                    get() {
                    return TAG
                }
            }
            return factory
        }

        /**
         * Returned by the factory's tag getter.
         */
        const val TAG = "DocumentReportFragment.TAG"
    }
}
