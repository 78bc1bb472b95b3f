/*
 * Shows a dialog for creating a new tag or editing an existing one: the user types a name, picks a
 * color from the buttons in colorLay, then saves or archives through BlogDocTagRepository.
 * onCreate reads the arguments written by newInstance, and onViewCreated builds the UI and wires
 * the buttons. Results go back to the target fragment through NewCreateEditTagClickListener. The
 * chosen color is kept as the Button in prevColorBtn, and that button's view tag string is the
 * color value sent on save, while a non-cancelable saving dialog covers the repository call.
 */
package admin.admin.tags_new

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import dialogs.UpdateDialog

import model.DocTagSubClass

import repositories.BlogDocTagRepository

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentNewCreateEditBinding

import util.ErrorUtils
import util.hideKeyboard
import util.setTintColor

class NewCreateEditTagDialogFragment : DialogFragment() {

    private val repo = BlogDocTagRepository()
    /**
     * Null means a new tag is being created; this decides the title, whether the archive button
     * shows, and what is passed to saveTag.
     */
    private var tag: DocTagSubClass? = null
    private var listener: NewCreateEditTagClickListener? = null
    private lateinit var mSavingDialog: UpdateDialog
    /**
     * The selected color button, or null when none is selected, in which case save refuses with a
     * toast.
     */
    private var prevColorBtn: Button? = null
    private var order: Int? = null
    private var _binding: FragmentNewCreateEditBinding? = null
    private lateinit var state: NewTagsState
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!


    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The cast throws if the target does not implement NewCreateEditTagClickListener.
        listener = fragment as NewCreateEditTagClickListener
    }

    companion object {
        fun newInstance(
            state: NewTagsState,
            tag: DocTagSubClass?,
            order: Int
        ): NewCreateEditTagDialogFragment {
            val newCreateEdit = NewCreateEditTagDialogFragment()
            val argument = Bundle()
            // These keys must match the ones onCreate reads back.
            argument.putParcelable("tag", tag)
            argument.putInt("order", order)
            argument.putSerializable("state", state)
            newCreateEdit.arguments = argument
            return newCreateEdit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? NewCreateEditTagClickListener)?.let { listener = it }
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        tag = arguments?.getParcelable("tag")
        order = arguments?.getInt("order")
        val s = arguments?.getSerializable("state")
        // A missing or unexpected value falls back to Add.
        state = when (s) {
            is NewTagsState -> s
            else -> NewTagsState.Add
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_new_create_edit, container, false)
        _binding = FragmentNewCreateEditBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the inflated layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        initUi()
        initListeners()
        // Called only after initUi and initListeners, so the listener is told once the dialog's
        // views are ready.
        listener?.onCreateDialogAttached()
    }

    private fun initUi() {
        binding.newCreateEditTagTitle.text = getString(if (tag == null) R.string.tyra_create else R.string.edit_note_str)
        binding.newCreateEditArchiveBtn.isVisible = tag != null

        // Animates the selector view moving between buttons when its constraints change in
        // selectColorAnimation.
        binding.colorLay.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        mSavingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
        mSavingDialog.isCancelable = false

        tag?.let {
            binding.newCreateEditTagEditText.setText(it.name)
            // With a null view, the button is found by matching the tag's color string to the
            // button tags; if none matches, the selector stays hidden and prevColorBtn stays null,
            // so save will ask for a color.
            clickedColor(null, it.color)
        }
    }

    private fun initListeners() {
        binding.newCreateEditTagCancelBtn.setOnClickListener {
            hideKeyboard()
            dismiss()
        }
        binding.newCreateEditTagSaveBtn.setOnClickListener {
            hideKeyboard()
            save()
        }

        binding.newCreateEditArchiveBtn.setOnClickListener {
            hideKeyboard()
            showArchiveDialog()
        }
    }

    private fun showArchiveDialog() {
        val msg = "${getString(R.string.new_create_edit_tag_archive)}?"
        val d = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(msg)
            .setPositiveButton(R.string.tyra_archive) { _, _ -> archive() }
            .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
        d.show()
        d.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.new_tag_red_4))
        d.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }

    /**
     * A tapped Button becomes prevColorBtn directly; otherwise the button is looked up by color.
     * Example: tapping a second button deselects the first, selects the second and moves the
     * selector onto it.
     */
    fun clickedColor(v: View?, color: String?) {
        hideKeyboard(v)
        prevColorBtn?.isSelected = false
        prevColorBtn = when (v) {
            is Button -> v
            else -> {
                binding.newCreateTagSelectorView.isVisible = false
                binding.colorLay.children.filterIsInstance(Button::class.java)
                    .find { it.tag as? String == color }?.also {
                        it.isSelected = true
                        selectColorAnimation(it)
                    }
            }
        }

        when (v) {
            is Button -> {
                v.isSelected = true
                // prevColorBtn was just set to v, so the selector moves onto the tapped button.
                selectColorAnimation(prevColorBtn!!)
            }
        }

        // Tints with the selected button's tag, or with the passed color when no button was found;
        // nothing is tinted unless a String is available.
        val tintC = (prevColorBtn?.tag ?: color) as? String
        if (tintC != null) {
            binding.newCreateEditTagTagLay.setTintColor(tintC)
        }
    }

    private fun selectColorAnimation(v: View) {
        binding.newCreateTagSelectorView.isVisible = true
        // Anchoring all four sides to the button centres the selector over it.
        binding.newCreateTagSelectorView.layoutParams = (binding.newCreateTagSelectorView.layoutParams as ConstraintLayout.LayoutParams).apply {
            startToStart = v.id
            endToEnd = v.id
            topToTop = v.id
            bottomToBottom = v.id
        }
    }

    private fun save() {
        // The color is checked before the name, so only one toast shows per tap.
        if (prevColorBtn == null) {
            Toast.makeText(requireContext(), getString(R.string.new_create_edit_tag_no_color), Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.newCreateEditTagEditText.text.trim().isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.admin_need_text), Toast.LENGTH_SHORT).show()
            return
        }
        showLoading(true)
        // The name is trimmed before sending, and the existing tag, or null, is passed along; the
        // loading dialog is hidden before either outcome is handled.
        repo.saveTag(order, prevColorBtn?.tag as String, binding.newCreateEditTagEditText.text.toString().trim(), tag) { pObj, e ->
            showLoading(false)
            if (e == null) {
                // Forwards the state from the arguments, so the caller learns whether this was an
                // Add or an Edit.
                listener?.onCreateEditTagDone(pObj, state)
                dismiss()
            } else {
                showSnack(ErrorUtils.getErrorMsg(requireContext(), e))
            }
        }
    }

    private fun archive() {
        // Does nothing for a new tag; the archive button is hidden in that case anyway.
        tag?.let {
            repo.archiveTag(it) { e ->
                if (e == null) {
                    // Reported as Remove whatever state the dialog was opened with.
                    listener?.onCreateEditTagDone(it, NewTagsState.Remove)
                    dismiss()
                } else {
                    showSnack(ErrorUtils.getErrorMsg(requireContext(), e))
                }
            }
        }
    }

    private fun showSnack(string: String) {
        val snackbar = Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT)
        val snackBarView = snackbar.view
        snackBarView.setBackgroundResource(R.color.red_check_out_picker_color)
        val parentParams = snackBarView.layoutParams
        // Stretches the snackbar to the full width of its parent.
        parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        snackBarView.layoutParams = parentParams
        snackbar.show()
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // show our progress dialog in case its not already visible.
            if (!mSavingDialog.isVisible && !mSavingDialog.isAdded) {
                mSavingDialog.show(parentFragmentManager, "new_create_saving_dialog")
            }
        } else {
            if (mSavingDialog.isVisible && mSavingDialog.isAdded) {
                mSavingDialog.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held past the view's lifetime.
        _binding = null
    }
}
