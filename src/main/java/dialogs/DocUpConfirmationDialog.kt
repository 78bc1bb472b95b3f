/*
 * Shows a confirmation dialog for uploading a named file and reports the user's choice through a
 * single OnClickListener callback. newInstance stores the file name and listener, onCreateView
 * inflates and binds the layout, and onViewCreated fills in the text and wires the buttons. The OK
 * button reports a confirmation and clears mDismissed before dismissing. Every other way of
 * closing the dialog reaches onDismiss with mDismissed still true, which reports a refusal. The
 * listener is called once per showing either way.
 */
package dialogs

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUploadDocumentLayoutBinding
import util.setDialogWindowWidthSize

class DocUpConfirmationDialog: ViewBindingDialogFragment<DialogUploadDocumentLayoutBinding>() {

    private var mFileName: String? = null
    private var mListener: OnClickListener? = null
    /**
     * Stays true unless OK was pressed, so onDismiss can tell a confirmed close from a cancelled
     * one.
     */
    private var mDismissed = true
    /**
     * Passed to setDialogWindowWidthSize on each resume; callers can change it before the dialog
     * is shown.
     */
    var windowWidth = 0.8

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.dialog_upload_document_layout, container)
        dialog?.window?.also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window feature is requested here, before the dialog's content is set, because
            // requestFeature is not accepted after that.
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        safeBinding = DialogUploadDocumentLayoutBinding.bind(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        setDialogWindowWidthSize(windowWidth)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initText()
        initButton()
    }

    private fun initText() {
        // When no file name was given, subText keeps whatever the layout defines.
        if (mFileName != null)
            binding.subText.text = mFileName ?: ""
    }

    private fun initButton() {
        binding.okButton.setOnClickListener {
            mListener?.onClick(true, binding.signCheckBox.isChecked())
            // Cleared before dismiss() so the onDismiss that follows does not send a second,
            // negative callback.
            mDismissed = false
            dismiss()
        }

        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if(mDismissed) {
            // safeBinding is read null-safely, so the sign flag falls back to false when no
            // binding is held.
            mListener?.onClick(false, safeBinding?.signCheckBox?.isChecked?: false)
        }
        super.onDismiss(dialog)
    }

    interface OnClickListener {
        fun onClick(confirm: Boolean, requireSign: Boolean)
    }

    companion object {
        fun newInstance(
            fileName: String,
            listener: OnClickListener
        ): DocUpConfirmationDialog {
            return DocUpConfirmationDialog().apply {
                mFileName = fileName
                mListener = listener
            }
        }
    }
}
