/*
 * A dialog that shows a title and a hinted text field prefilled with optional text, and returns
 * the edited text through the fragment result API. newInstance stores the title, hint and text in
 * the arguments, and onViewCreated reads them back. Save posts a result under REQUEST_KEY holding
 * the text under TEXT and then dismisses, while Cancel dismisses without posting anything. Callers
 * register a result listener for REQUEST_KEY on the fragment manager that showed the dialog.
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
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.databinding.DialogDefaultTextInputBinding

class DialogTextInput: ViewBindingDialogFragment<DialogDefaultTextInputBinding>()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        safeBinding = DialogDefaultTextInputBinding.inflate(inflater, container, false)
        // This requires the fragment to be shown as a dialog, because dialog is null otherwise;
        // the transparent window lets the layout's own background form the visible shape.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            binding.title.text = it.getString(TITLE)
            binding.input.hint = it.getString(HINT)
            // getString returns the "" default both when the key is missing and when newInstance
            // stored a null text, so append never receives null.
            binding.input.text.append(it.getString(TEXT, ""))
        }

        initListeners()
    }


    private fun initListeners()
    {
        binding.saveButton.setOnClickListener {
            setFragmentResult(REQUEST_KEY,
                              bundleOf(TEXT to binding.input.text.toString()))
            dismiss()
        }

        binding.cancelButton.setOnClickListener { dismiss() }
    }


    companion object
    {
        const val TAG = "DialogTextInput.TAG"
        const val REQUEST_KEY = "DialogTextInput.REQUEST_KEY"
        const val TITLE = "DialogTextInput.TITLE"
        const val HINT = "DialogTextInput.HINT"
        // TEXT is used both as the argument key for the initial text and as the result key for the
        // entered text.
        const val TEXT = "DialogTextInput.TEXT"

        fun newInstance(title: String, hint: String, text: String? = null)
        : DialogTextInput
        {
            return DialogTextInput().apply {
                arguments = bundleOf(TITLE to title,
                                     HINT to hint,
                                     TEXT to text)
            }
        }
    }
}
