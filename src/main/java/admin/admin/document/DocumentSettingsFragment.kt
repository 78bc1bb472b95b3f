/*
 * Shows and edits the document module's settings: a switch that allows folder creation, a list of
 * external links and a list of default kid folders. A view model built with the application
 * context exposes a state flow and a progress flow. Observers copy the state into the switch and
 * the two adapters, and they show the progress bar from the debounced progress flow. User actions
 * flow the other way: clicks open menus or dialogs, and their fragment results become view-model
 * calls. onViewCreated attaches the click and checked listeners before it starts the observers.
 */
package admin.admin.document

import admin.admin.document.adapter.DocumentExternalLinkAdapter
import admin.admin.document.dialogs.DialogDefaultKidFolder
import admin.admin.document.dialogs.DialogExternalLink
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import custom.adapter.InsetDividerItemDecoration
import custom.viewbinding.ViewBindingFragment
import dialogs.DialogAreYouSure
import document.adapter.small_folder.SmallDocumentFolderAdapter
import document.models.DocumentContainer
import document.models.DocumentDefaultKidFolder
import document.models.DocumentExternalLink
import kotlinx.coroutines.flow.debounce
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentDocumentSettingsBinding
import timber.log.Timber
import util.FragmentFactory
import util.getColor
import util.openDropDownMenu
import util.setUpSnackBar

class DocumentSettingsFragment : ViewBindingFragment<FragmentDocumentSettingsBinding>(),
    CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
    /**
     * Lets outside code create this fragment and get its title and tag without knowing its
     * constructor.
     */
    companion object Factory : FragmentFactory {
        override fun createFragment(context: Context): Fragment {
            return DocumentSettingsFragment()
        }

        override fun getTitle(context: Context): String {
            return context.getString(R.string.tyra_doc_module)
        }

        override val tag: String = "DocumentSettingsFragment.TAG"
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDocumentSettingsBinding {
        return FragmentDocumentSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * The factory always returns a DocumentSettingsViewModel, whatever class is requested, through
     * an unchecked cast. Because create calls requireContext, the first access must come after the
     * fragment is attached, as it does here from initObservers.
     */
    private val vm: DocumentSettingsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                //noinspection unchecked
                return (DocumentSettingsViewModel(requireContext().applicationContext) as T)
            }
        })[DocumentSettingsViewModel::class.java]
    }

    private val linkAdapter: DocumentExternalLinkAdapter by lazy {
        // The adapter reports both taps and long taps through externalLinkClicked, with longClick
        // telling them apart.
        DocumentExternalLinkAdapter(::externalLinkClicked)
    }

    private val folderAdapter: SmallDocumentFolderAdapter by lazy {
        // Each folder click, without a long-click flag, goes straight to the edit/delete menu.
        SmallDocumentFolderAdapter(lifecycleScope) { folder, view -> folderClicked(folder, view) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.folderCreationCheck.setOnCheckedChangeListener(this)
        binding.addExternalLinkButton.setOnClickListener(this)
        binding.addKidFolderButton.setOnClickListener(this)

        initRecyclers()
        initObservers()
    }

    private fun initRecyclers() {
        // A single decoration instance with an inset of 16 is shared by both lists.
        val dividerDrawable = InsetDividerItemDecoration(requireContext(), 16)
        binding.externalLinkList.apply {
            adapter = linkAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(dividerDrawable)
        }

        binding.kidFolderList.apply {
            adapter = folderAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(dividerDrawable)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar)

        // After debounce(500), a progress value reaches the view only if no newer value arrives
        // within 500 ms, so a load that finishes quickly never flashes the progress bar.
        vm.progress
            .debounce(500)
            .asLiveData()
            .observe(viewLifecycleOwner) { progress ->
                if (progress == null) return@observe
                binding.progress.visibility = if (progress) View.VISIBLE else View.GONE
            }

        vm.getState()
            .asLiveData()
            .observe(viewLifecycleOwner) { state ->
                if (state == null) return@observe

                // Set check state without dispatching the checked change.
                binding.folderCreationCheck.run {
                    // Without detaching the listener, setting isChecked from state would call
                    // changeAllowFolderCreation and send the same value back to the view model on
                    // every state update.
                    setOnCheckedChangeListener(null)
                    isChecked = state.allowFolderCreation
                    setOnCheckedChangeListener(this@DocumentSettingsFragment)
                }

                binding.childGroup.visibility =
                    if (state.showChildFolderSettings) View.VISIBLE else View.GONE
                // INVISIBLE rather than GONE keeps the button's space in the layout while child
                // folder settings are hidden.
                binding.addKidFolderButton.visibility =
                    if (state.showChildFolderSettings) View.VISIBLE else View.INVISIBLE

                linkAdapter.submitList(state.externalLinks)
                folderAdapter.submitList(state.kidFolders)
            }
    }

    /**
     * This menu is shared by links and folders. Index 0 is edit, and every other index is handled
     * as delete.
     */
    private val dropDownMenu: List<CharSequence> by lazy {
        buildList {
            add(requireContext().getString(R.string.tyra_edit))
            add(SpannedString(SpannableStringBuilder().apply {
                val red = getColor(R.color.red_check_out_merre_color)
                val colorSpan = ForegroundColorSpan(red)
                // start records the length before the append, so the red span covers only the
                // delete text. On this empty builder, start is 0 and the end is the text's length.
                val start = length
                append(getString(R.string.delete))
                setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }))
        }
    }

    private fun externalLinkClicked(
        link: DocumentExternalLink,
        longClick: Boolean,
        view: View
    ) {
        // A long press opens the edit/delete menu. A plain tap opens the link in another app.
        if (longClick) {
            view.openDropDownMenu(
                items = dropDownMenu
            ) {
                if (it == 0) openExternalLinkDialog(link) else {
                    val dialog = DialogAreYouSure.newInstance(
                        type = DialogAreYouSure.ActionType.DELETE,
                        title = link.name
                            .takeUnless { it.isBlank() }
                            ?: getString(R.string.document_external_link),
                    )
                    dialog.show(parentFragmentManager, "AreYouSureDialog.TAG")
                    // Removal happens only when the result bundle carries the confirmed key set to
                    // true. A missing key reads as false.
                    dialog.setFragmentResultListener("AreYouSureDialog.request_key") { _, args ->
                        if (args.getBoolean("AreYouSureDialog.confirmed_key"))
                            vm.removeExternalLink(link)
                    }
                }
            }
        } else openExternalLink(link)

    }

    private fun folderClicked(
        folder: DocumentContainer,
        view: View
    ) {
        view.openDropDownMenu(
            items = dropDownMenu
        ) {
            if (it == 0) openFolderDialog(folder) else {
                // The folder delete dialog has an extra option. Files are deleted only if the
                // result's OPTION flag is true, and it defaults to false when absent.
                val dialog = DialogAreYouSure.newInstance(
                    type = DialogAreYouSure.ActionType.DELETE,
                    title = folder.name,
                    option = getString(R.string.document_mass_delete_files_option)
                )
                dialog.show(parentFragmentManager, "AreYouSureDialog.TAG")
                dialog.setFragmentResultListener("AreYouSureDialog.request_key") { _, args ->
                    if (args.getBoolean("AreYouSureDialog.confirmed_key")) {
                        vm.removeDefaultKidFolder(
                            folder = folder,
                            deleteFiles = args.getBoolean("AreYouSureDialog.OPTION", false)
                        )
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Only the two add buttons are routed here. Both open their dialog with no existing item,
        // which means creating a new one.
        when (view) {
            binding.addExternalLinkButton -> openExternalLinkDialog()
            binding.addKidFolderButton -> openFolderDialog()
        }
    }

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (button) {
            // This listener is attached only to the folder creation switch, so no other button
            // reaches this branch.
            binding.folderCreationCheck -> vm.changeAllowFolderCreation(isChecked)
        }
    }

    private fun openExternalLinkDialog(link: DocumentExternalLink? = null) {
        DialogExternalLink.newInstance(link).apply {
            show(this@DocumentSettingsFragment.parentFragmentManager, "DialogExternalLink.TAG")
            // The old link, or null when adding, is passed with the new one so the view model can
            // tell a replacement from an addition. A result without a LINK parcelable is ignored.
            setFragmentResultListener("DialogExternalLink.REQUEST_KEY") { _, arg ->
                val new: DocumentExternalLink =
                    arg.getParcelable("DialogExternalLink.LINK") ?: return@setFragmentResultListener
                vm.updateExternalLinks(link, new)
            }
        }
    }

    private fun openFolderDialog(folder: DocumentContainer? = null) {
        // Only DocumentDefaultKidFolder instances can be edited; any other container type returns
        // without a dialog. A null folder opens an empty dialog for a new folder.
        if (folder != null && folder !is DocumentDefaultKidFolder) return
        DialogDefaultKidFolder.newInstance(folder as? DocumentDefaultKidFolder).apply {
            show(this@DocumentSettingsFragment.parentFragmentManager, "DialogDefaultKidFolder.TAG")
            setFragmentResultListener("DialogDefaultKidFolder.REQUEST_KEY") { _, arg ->
                val new: DocumentDefaultKidFolder =
                    arg.getParcelable("DialogDefaultKidFolder.LINK")
                        ?: return@setFragmentResultListener
                // As with links, the original folder or null is passed so updateFolder can tell an
                // edit from an addition.
                vm.updateFolder(folder as? DocumentDefaultKidFolder, new)
            }
        }
    }

    private fun openExternalLink(link: DocumentExternalLink) {
        // The view intent is wrapped in a chooser titled with the link's name. Uri.parse does not
        // validate the text, so a link that no app can handle ends in ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.link)).let {
            Intent.createChooser(it, link.name)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
            // The failure is logged and reported through the shared snack bar instead of crashing
            // the screen.
            vm.snackBar.showError()
        }
    }
}
