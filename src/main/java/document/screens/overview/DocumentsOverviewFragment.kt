/*
 * Shows one level of a document tree (categories, folders and files) in a list and lets the user
 * open, upload, create, rename, move, copy, delete and mark documents read. Nearly all state lives
 * in the view model `vm`: its flows are turned into LiveData and observed until the view is
 * destroyed, while clicks, menu choices and dialog results call back into `vm`. `onViewCreated`
 * must build the adapter before the observers start, because the documents observer submits lists
 * to it. Downloads and saves run in `lifecycleScope`, and `fileToSave` carries a file from
 * launching the save picker to its result. `scrollingVisibility` joins the permission flows to
 * hide the action buttons while the list scrolls down.
 */
package document.screens.overview

import admin.admin.document.dialogs.DialogDefaultKidFolder
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app_controller.AppController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.parse.ParseObject
import com.parse.ParseUser
import custom.resultcontracts.CreateGenericMimeTypeDocument
import custom.viewbinding.ViewBindingFragment
import dialogs.DialogAreYouSure
import document.adapter.detail_overview.DocumentOverviewAdapter
import document.dialog.move.DialogDocumentSelectFolder
import document.dialog.name.DialogInputWithOption
import document.models.DocumentCategory
import document.models.DocumentContainer
import document.models.DocumentDefaultKidFolder
import document.models.DocumentFile
import document.models.DocumentFolder
import document.models.DocumentInterface
import document.models.DocumentMenuOptions
import document.models.DocumentType
import document.screens.pdf.PDFViewFragment
import document.screens.pdf_share.PdfViewAndShareFragment
import document.util.ItemClick
import document.util.OpenDocument
import interfaces.CustomOnBackPressHandling
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import login.util.TextException
import model.User
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentDocumentsOverviewBinding
import timber.log.Timber
import util.FragmentFactory
import util.ParseFileDownloadStatus
import util.Seconds
import util.addOnTabSelectListener
import util.getColor
import util.getFileNameAndSize
import util.getMimeType
import util.downloadFile
import util.initABSearchCursor
import util.openDropDownMenu
import util.openFragment
import util.setUpSnackBar
import util.tryOpenFileWithExternalApp

/**
 * Handles its own button clicks and claims every back press, which it hands to the view model's
 * navigation.
 */
class DocumentsOverviewFragment : ViewBindingFragment<FragmentDocumentsOverviewBinding>(),
    CustomOnBackPressHandling, View.OnClickListener {

    companion object {
        const val KID_ID = "DocumentsOverviewFragment.KID_ID"
        const val TAG = "DocumentsOverviewFragment.TAG"

        @JvmStatic
        fun getNewInstance(kidID: String?): FragmentFactory = newDocumentsOverviewFactory(kidID)
    }

    /**
     * Holds the most recent download so that `onBackPress` can cancel it before its open or save
     * action runs.
     */
    private var downloadJob: Job? = null
    /**
     * Holds the coroutine that shows the empty state. Each new document list cancels it, so an
     * empty state that is still pending cannot appear after items have arrived.
     */
    private var emptyJob: Job? = null

    /**
     * Created on first access, under a lock, so that the menu, the observers and the click
     * handlers all share one view model.
     */
    internal val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { viewModelByDefault() }
    /**
     * These three stay null until `onCreateOptionsMenu` runs, so observers that fire earlier reach
     * them through safe calls and their updates are dropped.
     */
    private var readAllButton: MenuItem? = null
    private var searchView: SearchView? = null
    private var departmentSubMenu: MenuItem? = null
    /**
     * True while the list is idle or scrolling up, and false while it scrolls down. The scroll
     * listener writes it and `addScrollHandling` reads it.
     */
    private val scrollingVisibility = MutableStateFlow(true)

    /**
     * Assigned in `initRecycler`, which must run before `initObservers` because the documents
     * observer calls `submitList` on it.
     */
    lateinit var adapter: DocumentOverviewAdapter
    /**
     * Always returns true, so every back press reaches `onBackPress`.
     */
    override fun isHandlingOnBackPress(): Boolean = true

    //region result launchers
    private val uploadItem = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { filePath -> if (filePath != null) handleUploadOfUri(filePath) }

    /**
     * Set just before the save picker is launched and read in its result callback. It must outlive
     * the trip to the system picker.
     */
    private var fileToSave: File? = null
    private val fileSaveLocation =
        registerForActivityResult(CreateGenericMimeTypeDocument()) { filePath ->
            if (filePath != null) fileToSave?.let { saveFile(filePath, it) }
            // Cleared even when the user cancels (the Uri is null), so an old file cannot be
            // written by a later save.
            fileToSave = null
        }
    //endregion

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDocumentsOverviewBinding =
        FragmentDocumentsOverviewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keep this order: the observers use `adapter`, and the listeners use buttons that the
        // observers show or hide.
        initRecycler()
        initObservers()
        initListeners()
        setHasOptionsMenu(true)
    }

    @SuppressLint("WrongConstant")
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first keeps the items from being added twice when the menu is created again.
        menu.clear()
        inflater.inflate(R.menu.document_overview_menu_view, menu)

        // Menu items used elsewhere
        readAllButton = menu.findItem(R.id.read_all_button)
        // The departments observer fills the submenu of this item.
        departmentSubMenu = menu.findItem(R.id.classroom_menu)

        // Search menu and listener
        menu.findItem(R.id.search_button).actionView.let { view ->
            searchView = view as SearchView
            view.queryHint = getString(R.string.document_search_hint)
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            initABSearchCursor(view)

            // Handle preexisting search query on rotation
            if (!vm.searchQuery.value.isNullOrBlank()) view.isIconified = false
            // Restored before the text listener is attached, so this restore does not write back
            // into `vm.searchQuery`.
            view.setQuery(vm.searchQuery.value, false)

            view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Submitting does nothing extra, because filtering already happens on every
                    // text change.
                    return true
                }

                override fun onQueryTextChange(query: String?): Boolean {
                    // Every keystroke, including a null or empty query, goes straight to the view
                    // model for filtering.
                    vm.searchQuery.value = query
                    return true
                }

            })
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Compares the stored MenuItem instances. Any other item, including each department entry
        // whose id is its list index, goes to `changeDepartmentFilter` with that id.
        when (item) {
            readAllButton -> askUserToConfirmAllRead()

            departmentSubMenu -> {
            } // NOP

            else -> vm.changeDepartmentFilter(item.itemId)
        }
        // Every item is reported as handled, including the department parent that does nothing.
        return true
    }

    private fun initListeners() {
        binding.uploadFile.apply {
            // Both buttons start hidden. The `allowUpload` and `allowFolderCreate` observers show
            // them once the view model and the scroll state allow it.
            hide()
            setOnClickListener(this@DocumentsOverviewFragment)
        }

        binding.createFolder.apply {
            hide()
            setOnClickListener(this@DocumentsOverviewFragment)
        }

        binding.sortingBackground.setOnClickListener(this@DocumentsOverviewFragment)
        binding.staffChildTabLayout.addOnTabSelectListener(::onStaffParentTabSelected)
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.uploadFile -> {
                if ((ParseUser.getCurrentUser() as User).isMultiUser) {
                    AppController.stopRunning(Seconds.ThirtySeconds)
                }
                uploadItem.launch("*/*")
            }

            binding.createFolder -> folderCreationAction()

            binding.sortingBackground -> {
                // The current sorting is removed from the choices, and the tapped index is mapped
                // back into that reduced list. With sortings [A, B, C] and B active, the menu
                // shows A and C, and index 1 selects C.
                val sorting = (vm.getSortingList() - vm.sorting.value)
                binding.sortingArrow.openDropDownMenu(sorting.map { getString(it.userText) }) {
                    vm.setSorting(sorting[it])
                }
            }
        }
    }

    internal fun onStaffParentTabSelected(item: TabLayout.Tab?) {
        // Tab 0 lists documents shared with parents (false) and tab 1 lists staff-only documents
        // (true). A null or other position changes nothing.
        when (item?.position) {
            0 -> vm.selectedStaffOrParent.value = false
            1 -> vm.selectedStaffOrParent.value = true
            else -> return
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including each return from a picker or an external app.
        vm.loadDocuments()
    }

    //region Init UI
    private fun initRecycler() {
        // Besides the click callback, the adapter gets the view model's `currentCategory` and
        // `sorting` flows and a callback built from `vm`.
        adapter = DocumentOverviewAdapter(lifecycleScope,
            ItemClick { item, onMenu, onView -> handleItemClick(item, onMenu, onView) },
            initRecyclerCallback(vm),
            vm.currentCategory,
            vm.sorting
        )
        binding.overviewList.adapter = adapter
        binding.overviewList.layoutManager = LinearLayoutManager(requireContext())

        binding.overviewList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // For example, dy = 12 (scrolling down) hides the action buttons, while dy = -5 or
                // 0 shows them again.
                scrollingVisibility.value = dy <= 0
            }
        })

        // Pull to refresh reloads the documents and also starts `initRecyclerRefresh` in the
        // view's lifecycle scope.
        binding.refreshLayout.setOnRefreshListener {
            vm.loadDocuments()
            lifecycleScope.launch {
                this@DocumentsOverviewFragment.initRecyclerRefresh()
            }
        }
    }
    //endregion

    //region Init Observers
    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersioning, this)

        // The title is skipped while the fragment is hidden, so it does not replace the title of
        // the fragment on screen.
        vm.folderTitle.asLiveData().observe { if (!isHidden) activity?.title = it }

        vm.documents.asLiveData().observe { documents ->
            val isEmpty = documents.isEmpty()
            if (isEmpty) {
                // Any pending empty job is cancelled before a new one starts, so only one can run
                // at a time.
                emptyJob?.cancel()
                emptyJob = lifecycleScope.launch {
                    this@DocumentsOverviewFragment.initObserversEmptyJob()
                }
            } else {
                emptyJob?.cancel()
                // A non-empty list hides the empty label at once.
                binding.emptyListLabel.isVisible = false
            }
            // The scroll-and-flash step below needs the new list first. `poll` removes the oldest
            // queued upload, or returns null when the queue is empty, and then nothing happens.
            adapter.submitList(documents)
            // Scroll to new document if uploaded
            scrollAndFlash(vm.uploadQueue.poll())
        }

        // The upload button shows only while the view model allows uploads and the list is not
        // scrolling down.
        vm.allowUpload.addScrollHandling().asLiveData().observe {
            if (it) binding.uploadFile.show() else binding.uploadFile.hide()
        }

        vm.allowFolderCreate.addScrollHandling().asLiveData().observe {
            if (it) binding.createFolder.show() else binding.createFolder.hide()
        }

        vm.showSorting.asLiveData().observe {
            binding.sortingGroup.isVisible = it
        }

        // If the menu is not created yet, the value is lost until the flow emits again.
        vm.showReadAll.asLiveData().observe { readAllButton?.isVisible = it }

        // The staff/parent tabs are handled only when the view model has no `kidId`.
        if (vm.kidId == null) {
            vm.showStaffOrParent.asLiveData().observe(viewLifecycleOwner) {
                val staffSum: Int
                val parentSum: Int

                val tabLayout = binding.staffChildTabLayout

                // The pair holds (staff count, parent count), but tab 0 shows the parent count.
                // For example, (3, 5) labels tab 0 "(5)" and tab 1 "(3)". A null pair hides the
                // tabs.
                if (it != null) {
                    staffSum = it.first
                    parentSum = it.second

                    tabLayout.getTabAt(0)?.text =
                        "${getString(R.string.notes_shared_with_parents)} ($parentSum)"
                    tabLayout.getTabAt(1)?.text =
                        "${getString(R.string.documents_only_staff)} ($staffSum)"
                }
                tabLayout.isGone = it == null
            }
        }

        // The submenu is rebuilt from scratch on every emission. Its items use group 1, and both
        // the id and the order equal the index, so the second department gets id 1, which
        // `onOptionsItemSelected` passes to `changeDepartmentFilter`.
        vm.departments.asLiveData().observe { departments ->
            departmentSubMenu?.isVisible = departments.isNotEmpty()
            departmentSubMenu?.subMenu?.let { subMenu ->
                subMenu.clear()
                departments.forEachIndexed { index, department ->
                    // Id is used in click listener
                    subMenu.add(1, index, index, department.depName).apply {
                        isCheckable = true
                        isChecked = department.isSelected
                    }
                }
            }
        }


        vm.sorting.asLiveData().observe {
            binding.sortingLabel.text = getString(R.string.sorted_by, getString(it.userText))
        }

        vm.selectedStaffOrParent.asLiveData().observe {
            // Keeps the selected tab in step with the view model: true selects tab 1 (staff only)
            // and false selects tab 0.
            binding.staffChildTabLayout.getTabAt(if (it) 1 else 0)?.select()
        }

        vm.resetSearchQuery.asLiveData().observe {
            // Clears the text and collapses the search field. `searchView` is null until the menu
            // exists.
            searchView?.setQuery(null, false)
            searchView?.isIconified = true
        }

        // A progress state is applied only after it has held for 500 ms, so a brief load that ends
        // within that time never shows the bar.
        vm.showProgress.debounce(500L).asLiveData().observe { progress ->
            binding.progress.isVisible = progress
        }
    }
    //endregion

    //region File Handling

    private fun handleUploadOfUri(item: Uri) {
        // The Uri is resolved through the content resolver of the current context, which requires
        // the fragment to be attached.
        val mimeType = item.getMimeType(requireContext())
        // The second gives size
        val fileInfo = item.getFileNameAndSize(requireContext())
        val fileName = fileInfo?.first
        // The limit is 20,000,000 bytes. A 25,000,000-byte file opens the "too big" dialog, while
        // a file whose size is unknown (null) goes on to upload.
        if (fileInfo?.second != null && fileInfo.second > 20_000_000) {
            MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(R.string.document_file_is_to_big)
                .setMessage(R.string.document_file_to_big_sub_label)
                .setPositiveButton(
                    android.R.string.ok
                ) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            // If true it asks for a signature, if false it offers sharing with parents, if null plain upload
            val sendPush: Boolean? = vm.getUploadOption(mimeType)

            // The text for the optional checkbox depends on `sendPush`: a signature request for
            // true, sharing with parents for false, and no option for null.
            val options = when (sendPush) {
                true -> getString(R.string.document_request_signature)
                false -> getString(R.string.share_with_parents)
                null -> null
            }

            // Without push support `pushText` is null, so only the save button is offered.
            val positiveButton = getString(R.string.tyra_save)

            // If pushes are available
            val pushText = if (vm.pushAvailable()) getString(R.string.tyra_save_and_send_push)
            else null

            // The callback passes a flag for a signature request only when that option was offered
            // and ticked. It passes the share choice only when sharing was offered, and null
            // otherwise. For example, sendPush = false with the box ticked gives (false, true).
            DialogInputWithOption.show(
                owner = this,
                title = getString(R.string.tyra_new_doc),
                hint = getString(R.string.unused_user_name),
                existingText = fileName,
                optionText = options,
                singleLine = false,
                positiveText = positiveButton,
                extraButton = pushText
            ) { name, button, push ->
                vm.uploadItem(
                    item,
                    name,
                    mimeType!!,
                    sendPush == true && push == true,
                    if (sendPush == false) push else null,
                    button
                )
            }
        }
    }

    private fun scrollAndFlash(fireFlashItem: ParseObject?) {
        // Nothing was uploaded, so there is nothing to scroll to.
        if (fireFlashItem == null) return
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                fileView: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself on the first layout after the new list is applied,
                // so the scroll and flash run once.
                fileView?.removeOnLayoutChangeListener(this)
                lifecycleScope.launch {
                    this@DocumentsOverviewFragment.scrollAndFlashSuspend(fireFlashItem)
                }
            }
        }
        // Waits for a layout pass so the uploaded item exists in the list before
        // `scrollAndFlashSuspend` looks for it.
        binding.overviewList.addOnLayoutChangeListener(listener)
    }

    private fun handleItemClick(item: DocumentInterface, onMenu: Boolean, onView: View) {
        if (onMenu) {
            val options = vm.getOptions(item)
            // Items without options get no menu.
            if (options.isEmpty()) return
            onView.openDropDownMenu(options.map { option ->
                SpannableStringBuilder().apply {
                    // Each option is drawn in its own colour, and the immutable `SpannedString`
                    // copy is what the menu shows. The tapped index selects from the same
                    // `options` list.
                    val span = ForegroundColorSpan(getColor(option.colorRes))
                    val start = length
                    append(getString(option.stringRes))
                    setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }.let { builder -> SpannedString(builder) }
            }) { index -> handleItemOptionChoice(item, options[index]) }
        } else {
            // Show the action buttons again
            scrollingVisibility.value = true
            // If external file or regular
            when (item) {
                is DocumentCategory -> {
                    // A category with a link opens outside the app. One without a link opens like
                    // a container.
                    if (item.link.isNullOrBlank()) vm.openDocumentLocation(item)
                    else openExternalUrl(item)
                }
                is DocumentContainer -> vm.openDocumentLocation(item)
                is DocumentFile -> openDocumentFile(item)
            }
        }
    }

    private fun openExternalUrl(item: DocumentCategory) {
        // The chooser uses the item name as its title. With no app able to open the link, the
        // error is logged and shown in a snackbar, and the progress is cleared.
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_VIEW, Uri.parse(item.link)),
            item.name
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            vm.showProgress.value = false
            vm.snackBarLiveData.showError()
        }
    }

    private fun openDocumentFile(item: DocumentFile) {
        // PDFs open in an in-app viewer. Every other type is downloaded first and then handed to
        // `openFile`.
        if (item.mimeType == "application/pdf") openPDFDocument(item)
        else downloadFile(item, ::openFile)
    }

    private fun openPDFDocument(item: DocumentFile) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Waits for the current role, then opens the share viewer only for a private file that
            // the user owns and whose role is staff or a parent who may upload documents.
            val role = vm.currentUserRole.first()
            val fragment =
                // If signing rights then we show share pdf
                if (item.type == DocumentType.PRIVATE && item.isOwner && (role.isStaff || role.isUploadDocumentParent())) {
                    PdfViewAndShareFragment.newInstance(role, item)
                }
                // else view ordinary pdf view fragment
                else {
                    PDFViewFragment.newInstance(role, item)
                }
            openFragment(fragment)
        }
    }

    internal fun downloadFile(item: DocumentFile, action: (DocumentFile, File) -> Unit) {
        // The bar switches to determinate mode starting at 0, and each download status updates it
        // through `downloadFileStatus`.
        downloadJob = lifecycleScope.launch(Dispatchers.Main.immediate) {
            //prepare progress
            binding.progress.isIndeterminate = false
            binding.progress.progress = 0
            val progressView = binding.progress.apply { isVisible = true }

            //download file
            val downloadResult = item.file.downloadFile()
                .onEach { status ->
                    downloadFileStatus(status)
                }.last()
            // `last()` suspends until the download flow finishes and returns its final status.
            progressView.isVisible = false
            binding.progress.isIndeterminate = true


            when (downloadResult) {
                is ParseFileDownloadStatus.Success -> {
                    val file = downloadResult.file
                    // If `onBackPress` cancelled the job during the download, this throws, and the
                    // open or save action is skipped.
                    yield() // Cancellation check

                    action(item, file)
                }
                else -> {
                    vm.showProgress.value = false
                    // Only a `Failure` carries an error. Any other final status shows the default
                    // error.
                    vm.snackBarLiveData.showError((downloadResult as? ParseFileDownloadStatus.Failure)?.error)
                }
            }
        }.also { job ->
            job.invokeOnCompletion {
                // Runs on success, failure and cancellation. The view may already be gone, so the
                // bar is reset through `safeBinding`.
                safeBinding?.progress?.isVisible = false
                safeBinding?.progress?.isIndeterminate = true
            }
        }


    }


    internal fun openFile(item: DocumentFile, file: File) {
        // A successful open records the action state and an opened notice for the object.
        val openFileSuccess = file.tryOpenFileWithExternalApp(this, item.mimeType)
        if (openFileSuccess) {
            vm.setActionStateFor(item)
            OpenDocument.documentOpenedSetNotice(requireContext(), item.objectId)
        } else {
            // With no app for this type, the user can save the file instead. `fileToSave` is set
            // before the picker opens so the result callback can write it.
            MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                .setMessage(R.string.document_no_app_application_for_mime_type)
                .setPositiveButton(
                    R.string.tyra_save_and_read
                ) { _, _ ->
                    fileToSave = file
                    if ((ParseUser.getCurrentUser() as User).isMultiUser) {
                        AppController.stopRunning(Seconds.ThirtySeconds)
                    }
                    try {
                        fileSaveLocation.launch(item.name to item.mimeType)
                        vm.setActionStateFor(item)
                    } catch (e: ActivityNotFoundException) {
                        // The log includes the MIME type for which no save handler was found.
                        Timber.e(Exception("Missing mimetype save handling: ${item.mimeType}", e))
                        vm.snackBarLiveData.showError(TextException(R.string.document_no_app_application_for_mime_type))
                    }
                }
                .setNegativeButton(
                    R.string.tyra_cancel
                ) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    internal fun askUserWhereToSave(item: DocumentFile, file: File) {
        // Saves without trying to open the file first. The picker result reaches `saveFile`
        // through `fileSaveLocation`.
        fileToSave = file
        if ((ParseUser.getCurrentUser() as User).isMultiUser) {
            AppController.stopRunning(Seconds.ThirtySeconds)
        }
        try {
            fileSaveLocation.launch(item.name to item.mimeType)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            vm.snackBarLiveData.showError()
        }
    }

    /**
     * The copy runs on the IO dispatcher, and the Job it returns is not used here.
     */
    private fun saveFile(savePath: Uri, fileToSave: File): Job = lifecycleScope.launch(Dispatchers.IO) {
        this@DocumentsOverviewFragment.saveFileSuspend(fileToSave, savePath)
    }
    //endregion

    private fun handleItemOptionChoice(item: DocumentInterface, option: DocumentMenuOptions) {
        // Dispatching immediately on the main thread lets the handler show dialogs right away.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            this@DocumentsOverviewFragment.handleItemOptionChoiceSuspend(option, item)
        }
    }

    internal fun askUserForMoveFolder(item: DocumentInterface) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // The folder tree and the start folder are both started before either is awaited, and
            // the role is read meanwhile, so the dialog opens once all three are ready.
            val folderTree = async { this@DocumentsOverviewFragment.moveFolderTree() }

            val startFolder = async { this@DocumentsOverviewFragment.moveStartFolder() }
            val role = vm.currentUserRole.first()

            val dialog = DialogDocumentSelectFolder.newInstance(
                role,
                item,
                folderTree.await(),
                startFolder.await()
            )
            dialog.show(parentFragmentManager, "DialogDocumentMoveSelectFolder.TAG")
            // The listener is registered on this dialog instance with the move request key.
            // `moveResultListener` handles the chosen folder.
            dialog.setFragmentResultListener(
                "DialogDocumentMoveSelectFolder.REQUEST_KEY",
                moveResultListener(item)
            )
        }
    }

    internal fun askUserForDeleteConfirmation(item: DocumentInterface) {
        // A folder with contents needs two confirmations: a warning that its contents go too, then
        // the are-you-sure dialog. All other items use `confirmDeleteSuspend`.
        if (item is DocumentFolder && item.itemsContained.isNotEmpty()) {
            MaterialAlertDialogBuilder(requireContext(), R.style.DeleteDeviceDialogTheme)
                .setMessage(R.string.document_folder_delete_contains_files)
                .setPositiveButton(R.string.tyra_delete) { _, _ ->
                    val dialog = DialogAreYouSure.newInstance(
                        DialogAreYouSure.ActionType.DELETE,
                        item.name
                    )
                    dialog.show(parentFragmentManager, "AreYouSureDialog.TAG")
                    dialog.setFragmentResultListener(
                        "AreYouSureDialog.request_key",
                        deleteResultListener(item)
                    )
                }
                .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                this@DocumentsOverviewFragment.confirmDeleteSuspend(item)
            }
        }
    }

    //region dialogs

    private fun askUserToConfirmAllRead() {
        // Marks every document as read only after the user confirms.
        MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
            .setMessage(R.string.document_dialog_confirm_read_all)
            .setPositiveButton(
                R.string.tyra_read_all
            ) { _, _ -> vm.readAll(requireContext()) }
            .setNegativeButton(
                R.string.tyra_cancel
            ) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun folderCreationAction() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val container = vm.selectedContainer.first()
            // Inside a kid category the folder is created in bulk through
            // `createMassKidSubFolder`. Anywhere else the user names a single folder.
            if (container is DocumentCategory && container.type == DocumentType.CHILD)
                askUserForMassFolderName()
            else askUserForFolderName()
        }
    }

    private fun askUserForFolderName() {
        // The share option is only offered inside a kid folder
        val option =
            if (vm.isInKidFolder()) getString(R.string.share_with_parents)
            else null

        // `share` comes from the option box, which is shown only when `option` is not null.
        DialogInputWithOption.show(
            this,
            title = getString(R.string.create_a_new_folder),
            hint = getString(R.string.document_new_folder_name),
            optionText = option,
            singleLine = false,
            positiveText = getString(R.string.tyra_create)
        ) { name, _, share ->
            vm.createFolder(name, share)
        }
    }

    private fun askUserForMassFolderName() {
        val massKidDialog = DialogDefaultKidFolder.newInstance(
            null,
            getString(R.string.document_mass_create_kid_subfolder)
        )
        massKidDialog.show(parentFragmentManager, "DialogDefaultKidFolder.TAG")
        // The dialog result carries the folder name and its staff-only flag. A missing parcelable
        // creates nothing.
        massKidDialog.setFragmentResultListener("DialogDefaultKidFolder.REQUEST_KEY") { _, result ->
            val folder = result.getParcelable<DocumentDefaultKidFolder>("DialogDefaultKidFolder.LINK")
            if (folder != null) vm.createMassKidSubFolder(folder.name, folder.onlyStaff)
        }
    }

    internal fun askUserForNewName(item: DocumentInterface) {
        // The rename dialog is filled with the current name.
        DialogInputWithOption.show(this,
            title = getString(R.string.document_item_menu_rename),
            existingText = item.name) { newName, _, _ ->
            vm.changeName(item, newName)
        }
    }

    internal fun askUserForCopyToFolder(item: DocumentInterface) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Works like the move dialog, with the confirm button labelled "copy". It uses the
            // same request key, but the listener is attached to this dialog only.
            val folderTree = async { this@DocumentsOverviewFragment.copyFolderTree() }

            val startFolder = async { this@DocumentsOverviewFragment.copyStartFolder() }
            val role = vm.currentUserRole.first()

            val dialog = DialogDocumentSelectFolder.newInstance(
                role,
                item,
                folderTree.await(),
                startFolder.await(),
                getString(R.string.tyra_copy)
            )
            dialog.show(parentFragmentManager, "DialogDocumentMoveSelectFolder.TAG")
            dialog.setFragmentResultListener(
                "DialogDocumentMoveSelectFolder.REQUEST_KEY",
                copyResultListener(item)
            )
        }
    }

    //endregion

    // Combines the permission state with the scrolling state: true only while allowed and the
    // list is not being scrolled down.
    private fun Flow<Boolean>.addScrollHandling(): Flow<Boolean> =
        this.combine(scrollingVisibility) { p, s -> p && s }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // A pending download is cancelled before navigating back, so its action cannot open or
        // save a file afterwards. The view model's Boolean is returned as it is.
        downloadJob?.cancel()
        return vm.backLocation()
    }

    /**
     * Lets other screens ask for a reload without access to `vm`.
     */
    fun updateDocuments() {
        vm.loadDocuments()
    }

    // Observes for as long as the view lives.
    @Suppress("UNCHECKED_CAST")
    private fun <T> LiveData<T>.observe(observer: (T) -> Unit) =
        observe(viewLifecycleOwner, LiveDataObserver { observer(it as T) })
}
