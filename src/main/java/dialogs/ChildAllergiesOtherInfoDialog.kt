/*
 * Shows a titled text input, filled from the arguments, whose title and hint depend on the action:
 * ALLERGIES gets the allergy texts and every other action gets the other-info texts. The lazily
 * read action drives both the wording and what is passed to the target. Save posts the text as a
 * fragment result, also hands it to a ChildFragment target together with a flag saying whether it
 * is blank, and then closes the dialog.
 */
package dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import alvifen.ChildAction
import alvifen.ChildFragment
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogDefaultTextInputBinding

/**
 * Edits a child's allergies or other information. Save posts the text under TEXT_KEY and, when
 * opened from a child's page, hands it to that page as well; cancel closes without a result.
 */
class ChildAllergiesOtherInfoDialog : ViewBindingDialogFragment<DialogDefaultTextInputBinding>() {

    /**
     * A missing or non-ChildAction argument falls back to OTHER_INFO, so the dialog always has a
     * mode.
     */
    private val action: ChildAction by lazy {
        arguments?.getSerializable(ACTION) as? ChildAction ?: ChildAction.OTHER_INFO
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DialogFragment's style has to be set before its dialog is created, which is why this
        // is done in onCreate.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = DialogDefaultTextInputBinding.inflate(inflater, container, false)
        // The dialog already exists by the time onCreateView runs; the transparent window lets
        // only the layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (action == ChildAction.ALLERGIES) {
            binding.title.setText(R.string.child_allergies_header)
            binding.input.setHint(R.string.tyra_no_allergies_or_sickness)
        } else {
            binding.title.setText(R.string.child_other_info_header)
            binding.input.setHint(R.string.tyra_no_other_info)
        }
        // A null stored text becomes an empty string, so the field starts empty.
        binding.input.text.append(arguments?.getString(TEXT) ?: "")

        binding.saveButton.setOnClickListener {
            val text = binding.input.text.toString()
            // The result carries the raw text, whitespace included. The blank check goes only to
            // the target: "  " posts "  " and passes isBlank true.
            setFragmentResult(REQUEST_KEY, bundleOf(TEXT_KEY to text))
            (targetFragment as? ChildFragment)?.updateAllergyOrOtherInfo(action, text.isBlank(), text)
            dismiss()
        }
        // Cancel posts no result, so REQUEST_KEY listeners see nothing.
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    companion object {
        const val REQUEST_KEY = "ChildAllergiesOtherInfoDialog.request_key"
        const val TEXT_KEY = "ChildAllergiesOtherInfoDialog.text_key"
        private const val ACTION = "ChildAllergiesOtherInfoDialog.ACTION"
        private const val TEXT = "ChildAllergiesOtherInfoDialog.TEXT"

        /**
         * The action enum is stored as a Serializable, and a null text is stored as null.
         */
        fun newInstance(action: ChildAction, text: String?): ChildAllergiesOtherInfoDialog {
            return ChildAllergiesOtherInfoDialog().apply {
                arguments = bundleOf(ACTION to action, TEXT to text)
            }
        }
    }
}
