/*
 * Shows a dialog where the user writes a pinned, temporary or hidden note for one kid and returns
 * the text to whoever listens for REQUEST_KEY. The kid and the allowed note types come in through
 * the arguments bundle. With one allowed type the note editor opens directly. With more, a radio
 * choice comes first, and picking a radio switches to the editor. The save button posts the chosen
 * type and the typed text as a fragment result and closes the dialog.
 */
package check_in_out.comment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogCheckCommentInputBinding
import util.getColor
import util.hideKeyboard
import util.setTint

class DialogCheckCommentInput : ViewBindingDialogFragment<DialogCheckCommentInputBinding>(), View.OnClickListener {
    companion object {
        const val TAG = "DialogCheckCommentInput.TAG"
        const val REQUEST_KEY = "DialogCheckCommentInput.REQUEST_KEY"
        const val TEXT = "DialogCheckCommentInput.TEXT"
        const val KID = "DialogCheckCommentInput.KID"
        /**
         * This key holds an IntArray of allowed options in the arguments, but a single Int (the
         * chosen option) in the saved result.
         */
        const val OPTION = "DialogCheckCommentInput.STARTING_OPTION"

        /**
         * Option codes shared by the arguments, selectedOption and the result bundle; 0 is not
         * among them.
         */
        const val OP_PINNED = 1
        const val OP_TEMP = 2
        const val OP_HIDDEN = 3
        /**
         * By default only note types the kid does not have yet are offered. For example, a kid
         * with a pinned note and showHidden = false gets [OP_TEMP], which opens the editor
         * straight away.
         */
        @JvmStatic
        fun newInstance(
            kid: KidSubClassKotlin,
            showHidden: Boolean = true,
            availableOptions: IntArray = listOfNotNull(
                OP_PINNED.takeIf { kid.pinnedNote == null },
                OP_TEMP.takeIf { kid.tempNote == null },
                OP_HIDDEN.takeIf { showHidden && kid.hiddenNote == null },
            ).toIntArray()): DialogCheckCommentInput {
            val input = DialogCheckCommentInput()
            input.arguments = bundleOf(
                KID to kid,
                OPTION to availableOptions
            )
            return input
        }
    }

    /**
     * Stays 0 until loadInputView runs, so a save before any choice would report option 0.
     */
    private var selectedOption = 0

    private val kid: KidSubClassKotlin by lazy {
        // Read lazily from the arguments on first use; a missing or wrongly typed value throws
        // with the key as its message.
        arguments?.get(KID) as? KidSubClassKotlin ?: throw IllegalArgumentException(KID)
    }

    private val availableOptions: IntArray by lazy {
        arguments?.get(OPTION) as? IntArray ?: throw IllegalArgumentException(OPTION)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onStart() {
        super.onStart()
        // Asks for the keyboard to show when the window appears, and clears the window background
        // so only the layout's own background is drawn.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        safeBinding = DialogCheckCommentInputBinding.inflate(inflater, container, false)
        // Runs before onViewCreated, so the radio labels are set before either view is chosen.
        setChoiceText(safeBinding)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A single option opens the input directly, otherwise the user picks one first.
        availableOptions.singleOrNull()?.let {
            loadInputView(it)
        } ?: loadChoiceView()
        binding.cancelButton.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
    }

    private fun setChoiceText(views: DialogCheckCommentInputBinding?) {
        views ?: return
        // Each radio label has two lines: a bold dark title, then a lighter explanation.
        views.pinnedRadio.text = buildSpannedString {
            bold {
               color(getColor(R.color.text_dark)) {
                   append(getString(R.string.tyra_pinned_note))
                   appendLine()
               }
            }
            color(getColor(R.color.text_medium)) {
                append(getString(R.string.tyra_pinned_note_explanation))
                appendLine()
            }
        }
        views.tempRadio.text = buildSpannedString {
            bold {
                color(getColor(R.color.text_dark)) {
                    append(getString(R.string.tyra_temporary_note))
                    appendLine()
                }
            }
            color(getColor(R.color.text_medium)) {
                append(getString(R.string.tyra_temporary_note_explanation))
                appendLine()
            }
        }
        views.hiddenRadio.text = buildSpannedString {
            bold {
                color(getColor(R.color.text_dark)) {
                    append(getString(R.string.tyra_hidden_note))
                    appendLine()
                }
            }
            color(getColor(R.color.text_medium)) {
                append(getString(R.string.tyra_hidden_note_explanation))
                appendLine()
            }
        }
    }

    private fun loadInputView(option: Int) {
        selectedOption = option
        binding.apply {
            // An option outside the three codes matches no branch, yet the editor is still shown,
            // with whatever title and text it already had.
            when (option) {
                OP_PINNED -> {
                    title.setText(R.string.tyra_pinned_note)
                    noteIcon.setImageResource(R.drawable.ic_thumbtack_solid)
                    noteIcon.setTint(R.color.note_pinned)
                    // Clearing before appending keeps each option's existing note from being added
                    // to text left by another option.
                    input.text = null
                    kid.pinnedNote?.let { input.append(it) }
                }
                OP_TEMP -> {
                    title.setText(R.string.tyra_temporary_note)
                    noteIcon.setImageResource(R.drawable.ic_hourglass_half_regular)
                    noteIcon.setTint(R.color.note_temp)
                    input.text = null
                    kid.tempNote?.let { input.append(it) }
                }
                OP_HIDDEN -> {
                    title.setText(R.string.tyra_hidden_note)
                    noteIcon.setImageResource(R.drawable.ic_eye_slash_solid)
                    noteIcon.setTint(R.color.note_staff)
                    input.text = null
                    kid.hiddenNote?.let { input.append(it) }
                }
            }
            inputGroup.isVisible = true
            choiceGroup.isVisible = false
        }
    }

    private fun loadChoiceView() {
        // Only allowed options are made visible here; the others keep the visibility set in the
        // layout.
        if (OP_PINNED in availableOptions) {
            binding.pinnedRadio.isVisible = true
        }
        if (OP_TEMP in availableOptions) {
            binding.tempRadio.isVisible = true
        }
        if (OP_HIDDEN in availableOptions) {
            binding.hiddenRadio.isVisible = true
        }
        binding.inputGroup.isVisible = false
        binding.choiceGroup.isVisible = true
        // A checked radio immediately swaps the choice group for the editor of that option.
        binding.choiceGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.pinned_radio -> {
                    loadInputView(OP_PINNED)
                }
                R.id.temp_radio -> {
                    loadInputView(OP_TEMP)
                }
                R.id.hidden_radio -> {
                    loadInputView(OP_HIDDEN)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // The keyboard is hidden for either button before the dialog closes.
        hideKeyboard(view)
        when (view?.id) {
            R.id.cancel_button -> {
                dismiss()
            }
            R.id.save_button -> {
                save()
            }
        }
    }

    private fun save() {
        // The text is sent as typed, even if empty; nothing here checks it against the option or
        // the kid's current note.
        val bundle = bundleOf(
            OPTION to selectedOption,
            TEXT to binding.input.text.toString())
        setFragmentResult(REQUEST_KEY, bundle)
        dismiss()
    }

}
