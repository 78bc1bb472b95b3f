package ska.model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.databinding.SkaUnsavedChangesDialogBinding

/**
 * Asked when the user leaves an SKA screen with unsaved changes: save them (positive action) or
 * discard them (negative action). The icon names the screen the changes belong to.
 */
class SkaUnsavedChangesDialog : ViewBindingDialogFragment<SkaUnsavedChangesDialogBinding>() {

    /**
     * Not kept in arguments, so a dialog the framework recreates runs no action.
     */
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setSafeBinding(SkaUnsavedChangesDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val icon = arguments?.getInt("icon", 0) ?: 0
        if (icon != 0) binding.skaUnsavedChangesIcon.setImageResource(icon)

        binding.skaUnsavedChangesActionBtn.setOnClickListener {
            // The action runs before the dismiss, while the fragment is still attached.
            positiveAction?.invoke()
            dismiss()
        }
        binding.skaUnsavedChangesDiscardBtn.setOnClickListener {
            negativeAction?.invoke()
            dismiss()
        }
    }

    /**
     * Returns this so the calls can be chained after newInstance.
     */
    fun setPositiveActionListener(action: () -> Unit): SkaUnsavedChangesDialog {
        positiveAction = action
        return this
    }

    fun setNegativeActionListener(action: () -> Unit): SkaUnsavedChangesDialog {
        negativeAction = action
        return this
    }

    companion object {
        fun newInstance(icon: Int): SkaUnsavedChangesDialog {
            val dialog = SkaUnsavedChangesDialog()
            dialog.arguments = Bundle().apply { putInt("icon", icon) }
            return dialog
        }
    }
}
