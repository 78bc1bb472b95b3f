/*
 * Lets the user browse a folder tree and pick a target folder for one document, then reports the
 * choice to the caller through a fragment result under REQUEST_KEY. newInstance packs the role,
 * the moved object, the tree, the start folder id and an optional save label into the arguments.
 * The lazily built view model reads those arguments, and the adapter forwards taps to it.
 * Observers mirror the view model's folder contents, path and action state into the views. The
 * exit button sets MOVE to false and closes the dialog, as does going back from a level where
 * vm.back() returns false, while save sets MOVE to true.
 */
package document.dialog.move

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import document.adapter.small_folder.SmallDocumentFolderAdapter
import document.models.DocumentContainer
import document.models.DocumentInterface
import model.UserRole
import se.weltalor.android.tyra.databinding.DialogDocumentSelectFolderBinding

class DialogDocumentSelectFolder :
    ViewBindingDialogFragment<DialogDocumentSelectFolderBinding>(),
    View.OnClickListener {

    /**
     * The factory reads the arguments on first access, so the arguments must already be set, as
     * newInstance does. A missing or wrongly typed USER_ROLE or TREE throws IllegalStateException.
     */
    private val vm: DialogDocumentSelectFolderViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    val role =
                        arguments?.get(USER_ROLE) as? UserRole ?: throw IllegalStateException()
                    @Suppress("UNCHECKED_CAST")
                    val tree =
                        arguments?.get(TREE) as? List<DocumentInterface> ?: throw IllegalStateException()
                    // Holds the start folder's objectId, or null when no start folder was given.
                    val startFolder = arguments?.get(START_FOLDER) as? String

                    @Suppress("UNCHECKED_CAST")
                    return DialogDocumentSelectFolderViewModel(role, tree, startFolder) as T
                }
            },
        )[DialogDocumentSelectFolderViewModel::class.java]
    }

    /**
     * Building the adapter reads vm.selectedFolder, so its first access also creates the view
     * model.
     */
    private val adapter: SmallDocumentFolderAdapter by lazy {
        SmallDocumentFolderAdapter(
            lifecycleScope,
            vm::folderSelected,
            vm.selectedFolder,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the style must be set before the dialog is created.
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setSafeBinding(DialogDocumentSelectFolderBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the observers so the first submitList reaches the list.
        // The dialog already exists here, so its key listener can be set.
        initAdapter()
        initObservers()
        initListeners()
        (arguments?.get(SAVE_BUTTON_TEXT) as? String)?.let { text ->
            binding.saveButton.text = text
        }
        // MOVE_OBJECT is required; without it this throws IllegalStateException.
        binding.fileName.text = (arguments?.get(MOVE_OBJECT) as? DocumentInterface
            ?: throw IllegalStateException()).name
    }

    /*
    Setzt folgende Listeners
        die speziellen Buttons
        den Zurück-Buttons des Androiden
     */
    private fun initListeners() {
        binding.saveButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.exitButton.setOnClickListener(this)
        // Only the back key's ACTION_UP is handled, so one press moves up only once. When
        // vm.back() returns false, the press cancels with MOVE = false as the back button does.
        // Every other key is passed on.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (!vm.back()) {
                    setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(MOVE to false),
                    )
                    dismiss()
                }
                true
            } else {
                false
            }
        }
    }

    private fun initAdapter() {
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initObservers() {
        // Null emissions are ignored. For an empty folder, the inFolder label shows the target's
        // name, or an empty string when getTarget() is null.
        vm.folderItemsContained.asLiveData().observe(this) {
            it?.let { list ->
                adapter.submitList(list)
                if (list.isEmpty()) {
                    binding.inFolder.setText(vm.getTarget()?.name ?: "")
                    binding.inFolder.isVisible = true
                } else {
                    binding.inFolder.isVisible = false
                }
            }
        }
        vm.path.asLiveData().observe(this) {
            it?.let { binding.path.text = it }
        }
        // The save button is enabled or disabled only through isActionPossible.
        vm.isActionPossible.asLiveData().observe(this) {
            it?.let { binding.saveButton.isEnabled = it }
        }
    }

    override fun onClick(v: View) {
        // Matches the clicked view by comparing it with the bound views.
        when (v) {
            binding.exitButton -> {
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(MOVE to false),
                )
                dismiss()
            }

            binding.backButton -> {
                // vm.back() returns false when there is no level to go back to, and then the
                // dialog cancels like the exit button.
                if (!vm.back()) {
                    // abbruch
                    setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(MOVE to false),
                    )
                    dismiss()
                }
            }

            binding.saveButton -> {
                // SELECTED_FOLDER is the current vm.getTarget(), which may be null. The moved
                // object is passed back from the arguments unchanged.
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        MOVE to true,
                        MOVE_OBJECT to arguments?.get(MOVE_OBJECT),
                        SELECTED_FOLDER to vm.getTarget(),
                    ),
                )
                dismiss()
            }
        }
    }


    companion object {
        const val TAG = "DialogDocumentMoveSelectFolder.TAG"

        /**
         * Callers listen for results on this key. MOVE is true only after save, and only that
         * result carries SELECTED_FOLDER.
         */
        const val REQUEST_KEY = "DialogDocumentMoveSelectFolder.REQUEST_KEY"

        const val MOVE = "DialogDocumentMoveSelectFolder.MOVE"
        const val SELECTED_FOLDER = "DialogDocumentMoveSelectFolder.SELECTED_FOLDER"
        private const val MOVE_OBJECT = "DialogDocumentMoveSelectFolder.MOVE_OBJECT"

        private const val USER_ROLE = "DialogDocumentMoveSelectFolder.USER_ROLE"
        private const val TREE = "DialogDocumentMoveSelectFolder.TREE"
        private const val START_FOLDER = "DialogDocumentMoveSelectFolder.START_FOLDER"

        private const val SAVE_BUTTON_TEXT = "DialogDocumentMoveSelectFolder.SAVE_BUTTON_TEXT"

        fun newInstance(
            role: UserRole,
            moveObject: DocumentInterface,
            tree: List<DocumentInterface>,
            startFolder: DocumentContainer?,
            saveButtonString: String? = null,
        ): DialogDocumentSelectFolder {
            val dialog = DialogDocumentSelectFolder()
            dialog.arguments =
                bundleOf(
                    USER_ROLE to role,
                    MOVE_OBJECT to moveObject,
                    TREE to tree,
                    START_FOLDER to startFolder?.objectId,
                    SAVE_BUTTON_TEXT to saveButtonString,
                )
            return dialog
        }
    }
}
