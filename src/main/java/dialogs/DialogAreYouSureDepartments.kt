/*
 * Shows a confirmation dialog that lists departments with checkboxes and reports which ones the
 * user checked. newInstance packs the action type, title, content and departments into the
 * arguments, and the lazy properties read them back once the view is being set up. onViewCreated
 * fills the title and content, styles the action button for the type, fills the list and wires
 * both buttons. If a listener was set through setActionListener, the checked departments go to it;
 * otherwise the outcome is sent as a fragment result under REQUEST_KEY, with CONFIRMED_KEY and
 * DEPARTMENTS.
 */
package dialogs

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import custom.adapter.check_list.CheckListAdapter
import custom.adapter.check_list.CheckListItem
import custom.viewbinding.ViewBindingDialogFragment
import model.DepartmentSubClass
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AreYouSureDialogDepartmentPickerBinding
import util.dismissOnMultiUserPin

/**
 * Generic dialog that has action buttons to either continue with an action, such as a destructive action,
 * or cancelling the current action.
 */
class DialogAreYouSureDepartments : ViewBindingDialogFragment<AreYouSureDialogDepartmentPickerBinding>() {

    /**
     * Dialog action type that determines the UI.
     */
    enum class ActionType {
        DELETE
    }

    /**
     * Listener that, when set, receives the checked departments instead of a fragment result.
     */
    private var action: ((List<DepartmentSubClass>) -> Unit)? = null

    /**
     * Falls back to DELETE when the argument is missing or is not an ActionType.
     */
    private val actionType by lazy {
        arguments?.get(ACTION) as? ActionType ?: ActionType.DELETE
    }

    private val title by lazy {
        arguments?.get(TITLE) as? String ?: ""
    }

    private val content by lazy {
        arguments?.get(CONTENT) as? String
    }

    /**
     * This argument is required: if the arguments are absent or the value is not a List, the first
     * read throws IllegalArgumentException with the key as its message. That first read happens in
     * onViewCreated.
     */
    private val departments by lazy {
        arguments?.get(DEPARTMENTS) as? List<DepartmentSubClass> ?: throw IllegalArgumentException(DEPARTMENTS)
    }

    /**
     * Built lazily because it needs requireContext(), which only works once the fragment is
     * attached. It is first touched in onViewCreated.
     */
    private val adapter by lazy {
        CheckListAdapter(
            context = requireContext(),
            checkBoxTint = R.color.ska_delete_text_color_red,
            showImages = true,
            missingImageRes = R.drawable.blank_department_small_round
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnMultiUserPin()
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setSafeBinding(AreYouSureDialogDepartmentPickerBinding.inflate(inflater, container, false))
        AlertDialog.Builder(activity).apply {
            setView(binding.root)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleLabel.text = title

        binding.content.text = content

        // The when covers every ActionType constant, so adding a constant means adding a branch
        // here.
        when (actionType) {
            ActionType.DELETE -> setDeleteBtnUI()
        }

        binding.departmentSelector.adapter = adapter
        binding.departmentSelector.layoutManager = LinearLayoutManager(requireContext())
        // Each department becomes one row that starts unchecked, keyed by objectId, labelled with
        // depName or blank, and showing thumbImage. The department is kept as the row's origin so
        // that checked rows can be mapped back later.
        adapter.submitList(departments.map {
            CheckListItem(
                it,
                it.objectId,
                it.depName ?: "",
                false,
                it.thumbImage
            )
        })

        binding.actionBtn.setOnClickListener {
            // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null
            // in the else branch.
            val action = action
            if (action == null) {
                // Sends confirmed true together with the checked departments. mapNotNull drops any
                // row whose origin is not a DepartmentSubClass, so with three rows of which two
                // are checked, the result holds two departments. If nothing is checked, the result
                // is still confirmed but with an empty list.
                setFragmentResult(REQUEST_KEY, bundleOf(
                    CONFIRMED_KEY to true,
                    DEPARTMENTS to adapter.checkedList.mapNotNull { it.origin as? DepartmentSubClass }
                ))
            } else {
                // The listener receives the same checked list, and no fragment result is sent.
                action(adapter.checkedList.mapNotNull { it.origin as? DepartmentSubClass })
            }
            dismiss()
        }

        binding.cancelBtn.setOnClickListener {
            // When a listener is set, cancelling only dismisses the dialog and neither the
            // listener nor a fragment result is notified.
            if (action == null) {
                setFragmentResult(REQUEST_KEY, bundleOf(CONFIRMED_KEY to false))
            }
            dismiss()
        }
    }

    @Suppress("unused")
    private fun setArchiveBtnUI() {
        binding.actionBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
        binding.titleLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
        binding.actionBtn.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
        binding.actionBtn.setIconResource(R.drawable.ic_archive_solid)
        binding.actionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
        binding.actionBtn.setText(R.string.tyra_archive)
    }

    /**
     * Applies the delete look: red button text and title background, grey button tint, a trash
     * icon tinted red and the delete label.
     */
    private fun setDeleteBtnUI() {
        binding.actionBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
        binding.titleLabel.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ska_delete_text_color_red))
        binding.actionBtn.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
        binding.actionBtn.setIconResource(R.drawable.ic_trash_duotone_grey)
        binding.actionBtn.setText(R.string.delete)
        binding.actionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
    }

    /**
     * Sets the listener that receives the checked departments when the action button is pressed.
     * @param action
     * @return this dialog
     */
    fun setActionListener(action: (List<DepartmentSubClass>) -> Unit) = apply {
        // The listener is kept only in this instance's field, not in the arguments bundle. The
        // function returns the dialog, so the call can be chained after newInstance.
        this.action = action
    }

    companion object {
        const val TAG = "DialogAreYouSureDepartments.TAG"
        const val REQUEST_KEY = "DialogAreYouSureDepartments.request_key"
        const val CONFIRMED_KEY = "DialogAreYouSureDepartments.confirmed_key"

        const val DELETE_KEY = "DialogAreYouSureDepartments.DELETE_KEY"
        const val DEPARTMENTS = "DialogAreYouSureDepartments.DEPARTMENTS"

        private const val ACTION = "DialogAreYouSureDepartments.ACTION"
        private const val TITLE = "DialogAreYouSureDepartments.TITLE"
        private const val CONTENT = "DialogAreYouSureDepartments.CONTENT"

        /**
         * Generates DialogAreYouSureDepartments instance with necessary parameters.
         * @param type
         * @param title
         * @param content
         * @param departments
         * @return DialogAreYouSureDepartments
         */
        fun newInstance(
            type: ActionType,
            title: String,
            content: String?,
            departments: List<DepartmentSubClass>
        ) = DialogAreYouSureDepartments().apply {
            // The values go through bundleOf, so the department list must be a type a Bundle can
            // store, or bundleOf throws IllegalArgumentException.
            arguments = bundleOf(
                ACTION to type,
                TITLE to title,
                CONTENT to content,
                DEPARTMENTS to departments
            )
        }
    }
}
